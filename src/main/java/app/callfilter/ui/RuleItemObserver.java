/*
 * Receives a list of rules and acts on it by kind. Kind 2 compares rules read from an import file,
 * held in payload, with the stored rules it receives. It then starts a RuleBatchTask thread with
 * the new rules and a count of those skipped. Any other kind stores the list on the RuleGroup in
 * target and redraws the ScheduleAdapter held in payload.
 */
package app.callfilter.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.rules.ScheduleAdapter;
import entity.RuleEntry;
import entity.RuleGroup;
import ui.rules.ImportRulesFragment;
import ui.rules.RuleBatchTask;

/**
 * Kind 2: checks rules read from an import file against the stored ones. Kind 3: receives the rules of one schedule, keeps them on that schedule and redraws the schedule
 * list, whose expanded rows show them.
 */
public final class RuleItemObserver implements Observer<List> {
    public final int kind;
    public final Object target;
    public final Object payload;

    public RuleItemObserver(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onChanged(List rules) {
        if (kind == 2) {
            // Once, with the rules already stored: imports only the ones not among them.
            ImportRulesFragment fragment = (ImportRulesFragment) target;
            ((LiveData) fragment.viewModel.holder.secondary).removeObserver(this);
            ArrayList<RuleEntry> fresh = new ArrayList<>();
            // The list is copied, so adding imported rules below never changes the list the
            // LiveData emitted.
            ArrayList<RuleEntry> known = new ArrayList<>((List<RuleEntry>) rules);
            for (RuleEntry rule : (List<RuleEntry>) payload) {
                boolean exists = false;
                for (RuleEntry entry : known) {
                    // Two rules match when type, action and value are equal. Objects.equals treats
                    // two null values as equal, and every other field, such as enabled, is
                    // ignored.
                    if (entry.getType() == rule.getType() && entry.getAction() == rule.getAction() && Objects.equals(entry.value, rule.value)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    fresh.add(rule);
                    // Each accepted rule joins known, so a rule repeated within the file is kept
                    // only once. For example, with nothing stored, a file holding the same rule
                    // twice keeps one copy and skips one.
                    known.add(rule);
                }
            }
            // The third argument is the skipped count. For example, 5 rules with 2 new gives 3.
            // The task runs on its own thread, not the observer's.
            new Thread(new RuleBatchTask(fragment, fresh, ((List) payload).size() - fresh.size())).start();
            return;
        }
        RuleGroup group = (RuleGroup) target;
        // This path runs for every kind other than 2. The adapter is read from slot 0 of the array
        // when the callback runs, so whatever the array holds at that moment is redrawn.
        group.setRules(rules);
        ((ScheduleAdapter[]) payload)[0].notifyDataSetChanged();
    }
}
