/*
 * Keeps the log list and its empty message in step with every new log list that the LiveData
 * delivers.
 */
package logs;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.sytanex.prefixebloqueur.ui.loglist.LogListActivity;

import java.util.List;

import entity.CallEntry;

/**
 * Hands each new log to the adapter and shows the empty view instead of the list while the log
 * is empty.
 */
public final class LogObserver implements Observer<List<CallEntry>> {
    public final int kind;
    public final LogListActivity activity;
    public final LogAdapter adapter;
    public final TextView emptyView;

    public LogObserver(LogListActivity activity, LogAdapter adapter, TextView emptyView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.adapter = adapter;
        this.emptyView = emptyView;
    }

    @Override
    public void onChanged(List<CallEntry> entries) {
        // The adapter gets the new list before visibility is set, so the list is already up to
        // date when it becomes visible.
        adapter.setEntries(entries);
        boolean empty = entries.isEmpty();
        // With no rows the list is removed from the layout (GONE), not just hidden, and only the
        // empty view shows.
        activity.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
