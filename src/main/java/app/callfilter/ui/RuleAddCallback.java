/*
 * Gets a yes/no answer on whether a pending rule already exists. If it does, only a duplicate
 * toast is shown; if not, the rule is inserted through the RuleRepository held by ruleStore, and a
 * toast names the label and number.
 */
package app.callfilter.ui;

import android.widget.Toast;

import app.util.RuleDialogCallback;

import entity.RuleEntry;

import app.data.RuleRepository;

public final class RuleAddCallback implements ExistenceCallback {
    public final CallDetailFragment host;
    public final RuleDialogCallback ruleStore;
    public final RuleEntry rule;
    public final String prefix;
    public final String number;

    public RuleAddCallback(CallDetailFragment host, RuleDialogCallback ruleStore,
                    RuleEntry rule, String prefix, String number) {
        this.host = host;
        this.ruleStore = ruleStore;
        this.rule = rule;
        this.prefix = prefix;
        this.number = number;
    }

    @Override
    public final void onResult(boolean exists) {
        CallDetailFragment fragment = this.host;
        if (exists) {
            Toast.makeText(fragment.context, "Cette règle existe déjà", Toast.LENGTH_SHORT).show();
            return;
        }
        ((RuleRepository) this.ruleStore.repository).insert(this.rule);
        // prefix can be an empty label when no country entry matched, leaving just the number in
        // parentheses.
        Toast.makeText(fragment.context, "Règle ajoutée pour " + this.prefix + " (" + this.number + ")", Toast.LENGTH_SHORT).show();
    }
}
