/*
 * Handles a pick from the display-mode dropdown: it saves the lowercased choice under
 * "display_mode", passes it to the adapter as its filter, empties the rule grid, sets one or three
 * columns and lets OverviewFragment.bindRules fill the grid again.
 */
package app.ui2;

import app.rules.RuleListAdapter;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridLayout;

import com.sytanex.prefixebloqueur.R;

public final class DisplayModeItemListener implements AdapterView.OnItemClickListener {
    public final View rootView;
    public final RuleListAdapter adapter;
    public final OverviewFragment fragment;
    public final AutoCompleteTextView modeInput;

    public DisplayModeItemListener(OverviewFragment fragment, AutoCompleteTextView modeInput, RuleListAdapter adapter, View rootView) {
        this.fragment = fragment;
        this.modeInput = modeInput;
        this.adapter = adapter;
        this.rootView = rootView;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String selectedMode = modeInput.getText().toString().toLowerCase();
        SharedPreferences prefs = fragment.prefs;
        prefs.edit().putString("display_mode", selectedMode).apply();
        // Example: "Réduit" lowercases to "réduit" and gives 3 columns; any other text gives 1.
        boolean isReduced = "réduit".equals(selectedMode);
        int columns = isReduced ? 3 : 1;
        adapter.filter = selectedMode;
        adapter.notifyDataSetChanged();
        GridLayout grid = rootView.findViewById(R.id.gridLayout);
        // Clearing first means the grid holds only what bindRules adds next.
        grid.removeAllViews();
        grid.setColumnCount(columns);
        fragment.bindRules(rootView, adapter);
    }


}
