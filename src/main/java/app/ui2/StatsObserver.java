/*
 * Updates OverviewFragment's three call-count labels when the call list changes, but only while
 * the "display_total" preference is true; otherwise the labels keep their previous text.
 */
package app.ui2;

import android.content.SharedPreferences;

import androidx.lifecycle.Observer;

import entity.CallEntry;
import enums.LogAction;

import java.util.List;

public final class StatsObserver implements Observer {

    public final OverviewFragment fragment;

    public StatsObserver(OverviewFragment fragment) {
        this.fragment = fragment;
    }

    public void onChanged(Object changed) {

        List<CallEntry> changedList = (List)changed;

        SharedPreferences prefs = fragment.prefs;

        if (prefs.getBoolean("display_total", false) && changedList != null) {

            int blockedCount = 0;

            int allowedCount = 0;

            for(CallEntry entry : changedList) {

                // Actions other than BLOCKED and ALLOWED are counted in neither total.
                if (entry.getAction() == LogAction.BLOCKED) {
                    ++blockedCount;
                } else if ( entry.getAction() == LogAction.ALLOWED) {
                    ++allowedCount;
                }
            }

            fragment.blockedView.setText(blockedCount +"\n Appels Bloqués");

            fragment.allowedView.setText(allowedCount+"\n Appels Acceptés");

            // The int addition is evaluated before the string concatenation, so 3 blocked and 2
            // allowed show "5" rather than "32".
            fragment.totalView.setText(blockedCount+allowedCount+"\n Total appels");
        }
    }
}
