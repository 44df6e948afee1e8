/*
 * Observes the list of call rows and hands it to a screen chosen by kind. The fragment and target
 * fields are untyped and are cast per kind. For kind 0, target is a CallHistoryAdapter. For any
 * other kind, fragment is a CallLogFragment and target is its LinearLayout.
 */
package app.callfilter.ui;

import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import entity.CallEntry;

/**
 * Receives the log rows, newest first. Kind 0 fills the call detail's history list under one
 * header; kind 1 feeds the call log screen and shows its empty text when there is no call.
 */
public final class LogListObserver implements Observer<List<CallEntry>> {
    public final int kind;
    public final Object fragment;
    public final Object target;

    public LogListObserver(Object fragment, Object target, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void onChanged(List<CallEntry> calls) {
        // A null emission is treated as an empty list, so both kinds still clear or update their
        // views.
        List<CallEntry> list = calls != null ? calls : new ArrayList<>();
        switch (kind) {
            case 0: {
                CallHistoryAdapter adapter = (CallHistoryAdapter) target;
                adapter.items.clear();
                // The adapter's items mix one String header at index 0 with CallEntry rows after
                // it. With no calls the list stays empty, so no header is shown.
                if (!list.isEmpty()) {
                    adapter.items.add("Historique des appels");
                    adapter.items.addAll(list);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                CallLogFragment logFragment = (CallLogFragment) fragment;
                logFragment.entries = list;
                // menuMode is set to the number of calls, for example 3 for three entries and 0
                // for none.
                logFragment.menuMode = list.size();
                logFragment.adapter.setCalls(list);
                // The fragment stores the list before the adapter gets it, so updateVisibility
                // sees the new state.
                logFragment.updateVisibility(logFragment.adapter, (LinearLayout) target);
            }
        }
    }
}
