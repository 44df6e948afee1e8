/*
 * Rebuilds the LastFiveWeeksChartFragment chart whenever its call list or its selected tab
 * changes. It does this by queuing a BackgroundTask with mode 10 on the fragment's single-thread
 * executor.
 */
package app.ui2;

import androidx.lifecycle.Observer;

import java.util.List;

import app.task.BackgroundTask;

public final class RangeChartObserver implements Observer {
    // 0: the call list changed, otherwise: the selected tab changed
    public final int kind;
    /**
     * Supplies both the executor and the view model that the rebuild reads from.
     */
    public final LastFiveWeeksChartFragment fragment;

    public RangeChartObserver(LastFiveWeeksChartFragment lastFiveWeeksChartFragment, int kind) {
        this.kind = kind;
        this.fragment = lastFiveWeeksChartFragment;
    }

    @Override
    public final void onChanged(Object object) {
        switch (kind) {
            case 0:
                {
                    List list = (List) object;
                    // The emitted list is passed on as it is, without a null check.
                    BackgroundTask task = new BackgroundTask(fragment, list, 10);
                    fragment.executor.execute(task);
                    return;
                }
            default:
                {
                    // The tab value itself is unused: the current call list is read instead, and
                    // nothing is queued until that list has loaded.
                    List value = (List) fragment.viewModel.getCalls(fragment.requireContext()).getValue();
                    if (value != null) {
                        BackgroundTask task = new BackgroundTask(fragment, value, 10);
                        fragment.executor.execute(task);
                    }
                    return;
                }
        }
    }
}
