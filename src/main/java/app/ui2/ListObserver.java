/*
 * Observer for LastSevenDaysChartFragment. Kind 0 hands a changed list straight to a
 * BackgroundTask with code 6 on the fragment's executor. Any other kind reacts to a String change
 * by rereading the current call list from the view model and running the same task on it.
 */
package app.ui2;

import app.task.BackgroundTask;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ListObserver implements Observer {

    public final int kind;
    public final LastSevenDaysChartFragment owner;

    public ListObserver(LastSevenDaysChartFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    public void onChanged(Object input) {

        switch(this.kind) {

            case 0:

                List stats = (List) input;

                BackgroundTask task = new BackgroundTask(owner, stats, 6);

                owner.executor.execute(task);
                return;

            default:

                String dateStr = (String) input;

                List entries = (List) owner.viewModel
                        .getCalls(owner.requireContext()).getValue();
                if (entries != null) {

                    BackgroundTask refreshTask = new BackgroundTask(owner, entries, 6);

                    owner.executor.execute(refreshTask);
                }
                return;

        }
    }

}
