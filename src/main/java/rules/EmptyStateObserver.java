/*
 * Keeps the rule list and its empty message in step with every new rule list that the LiveData
 * delivers.
 */
package rules;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.RuleAdapter;
import entity.RuleEntry;

/**
 * Hands each new rule list to the adapter and shows the empty view instead of the list while
 * there are no rules.
 */
public final class EmptyStateObserver implements Observer<List<RuleEntry>> {
    public final int kind;
    public final RuleAdapter adapter;
    public final RecyclerView listView;
    public final TextView emptyView;

    public EmptyStateObserver(RuleAdapter adapter, RecyclerView listView, TextView emptyView, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    @Override
    public void onChanged(List<RuleEntry> rules) {
        // The adapter gets the new list before visibility changes, so the list is up to date when
        // it becomes visible.
        adapter.setRules(rules);
        boolean empty = rules.isEmpty();
        // With no rules the list is removed from the layout (GONE), and only the empty view shows.
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
