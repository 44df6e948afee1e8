package app.ui2;

import app.task.BackgroundTask;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ListObserver implements Observer {

    public final int kind;
    public final LastSevenDaysChartFragment owner;

    public ListObserver(LastSevenDaysChartFragment owner, int type) {
        this.kind = type;
        this.owner = owner;
    }
    public void onChanged(Object input) {

        switch(this.kind) {

            // Kind 0 rebuilds the chart from the delivered list on the fragment's executor.
            case 0:

                List stats = (List) input;

                LastSevenDaysChartFragment fragment = owner;

                BackgroundTask task = new BackgroundTask(fragment, stats, 6);

                fragment.executor.execute(task);
                return;

            default:

                // The string itself is not used. It only triggers re-reading the current summary
                // value.
                String dateStr = (String) input;

                LastSevenDaysChartFragment lastSevenDaysChartFragment = owner;

                List entries = (List) lastSevenDaysChartFragment.viewModel
                        .getCalls(lastSevenDaysChartFragment.requireContext()).getValue();
                // Nothing is scheduled while the summary has no value yet.
                if (entries != null) {

                    LastSevenDaysChartFragment chartFragment = owner;

                    BackgroundTask refreshTask = new BackgroundTask(chartFragment, entries, 6);

                    chartFragment.executor.execute(refreshTask);
                }
                return;

        }
    }

}
