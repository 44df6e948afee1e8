package app.rules;

import android.view.View;

import app.task.BackgroundTask;
import java.util.ArrayList;
import entity.RuleEntry;

/**
 * The step value picks the work. Step 0 resets selection mode and rebinds the add button. Step 1
 * swaps the toolbar controls. Any other step counts the selection off the UI thread.
 */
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
                ruleListFragment.adapter.setSelectionMode(false);
                ruleListFragment.addButton.setOnClickListener(new ToolbarClickListener(ruleListFragment, 1));
                // Both UI steps end with the counting step, on the UI thread that alone changes
                // the selection. Its label goes through runOnUiThread, which runs it at once.
                new FragmentUpdater(ruleListFragment, 2).run();
                return;
            case 1:
                RuleListFragment ruleListFragment2 = owner;
                ruleListFragment2.addButton.setEnabled(true);
                boolean selectionModeOn = ruleListFragment2.adapter.selectionMode;
                // The normal and selection control groups are exclusive: one group is VISIBLE and
                // the other GONE.
                int normalVisibility = !selectionModeOn ? View.VISIBLE : View.GONE;
                int editVisibility = selectionModeOn ? View.VISIBLE : View.GONE;

                ruleListFragment2.matchButton.setVisibility(normalVisibility);
                ruleListFragment2.areaButton.setVisibility(normalVisibility);
                ruleListFragment2.indicatorCard.setVisibility(normalVisibility);
                ruleListFragment2.headerView.setVisibility(normalVisibility);
                ruleListFragment2.clearButton.setVisibility(editVisibility);
                ruleListFragment2.countText.setVisibility(editVisibility);

                new FragmentUpdater(ruleListFragment2, 2).run();
                return;
            default:
                RuleListFragment ruleListFragment3 = owner;
                int count = 0;
                // Each selected position yields one rule, so count equals the number of selected
                // positions.
                for (RuleEntry rule : (ArrayList<RuleEntry>) ruleListFragment3.adapter.getSelectedRules()) {
                    count++;
                }
                String text = count + " règle(s)";
                ruleListFragment3.requireActivity().runOnUiThread(new BackgroundTask(ruleListFragment3, text, 19));
        }
    }
}
