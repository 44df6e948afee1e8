/*
 * Runs one of three UI refresh steps for a RuleListFragment, chosen by step. Step 0 leaves
 * selection mode and sets the add button's listener again. Step 1 switches which controls are
 * visible, according to the adapter's selection mode. Both then run step 2, which counts the
 * selected rules and passes the label to BackgroundTask code 19 on the UI thread.
 */
package app.rules;

import android.view.View;

import app.task.BackgroundTask;
import java.util.ArrayList;
import entity.RuleEntry;

public final class FragmentUpdater implements Runnable {

    public final RuleListFragment owner;
    public final int step;

    public FragmentUpdater(RuleListFragment owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                RuleListFragment ruleListFragment = owner;
                // setSelectionMode also runs the adapter's onSelectionChanged, which
                // RuleListFragment sets to step 1. The visibility switch therefore happens before
                // the count below.
                ruleListFragment.adapter.setSelectionMode(false);
                ruleListFragment.addButton.setOnClickListener(new ToolbarClickListener(ruleListFragment, 1));
                // Both UI steps end with the counting step, on the UI thread that alone changes
                // the selection. Its label goes through runOnUiThread, which runs it at once.
                new FragmentUpdater(ruleListFragment, 2).run();
                return;
            case 1:
                owner.addButton.setEnabled(true);
                boolean selectionModeOn = owner.adapter.selectionMode;
                // In selection mode the normal controls are hidden and the count and clear
                // controls shown. Outside it, the reverse.
                int normalVisibility = !selectionModeOn ? View.VISIBLE : View.GONE;
                int editVisibility = selectionModeOn ? View.VISIBLE : View.GONE;

                owner.matchButton.setVisibility(normalVisibility);
                owner.areaButton.setVisibility(normalVisibility);
                owner.indicatorCard.setVisibility(normalVisibility);
                owner.headerView.setVisibility(normalVisibility);
                owner.clearButton.setVisibility(editVisibility);
                owner.countText.setVisibility(editVisibility);

                new FragmentUpdater(owner, 2).run();
                return;
            default:
                int count = 0;
                // The count equals the number of selected positions. With none selected the label
                // reads 0.
                for (RuleEntry rule : (ArrayList<RuleEntry>) owner.adapter.getSelectedRules()) {
                    count++;
                }
                String text = count + " règle(s)";
                owner.requireActivity().runOnUiThread(new BackgroundTask(owner, text, 19));
        }
    }
}
