/*
 * Forces a rule row fully off in mode 0, or fully on in any other mode. It updates the rule only
 * when the stored state differs, then sets both the panel and the switch to match.
 */
package app.rules;

import app.data.RuleRepository;
import entity.RuleEntry;
import app.util.RuleDialogCallback;

public final class ScheduleToggleTask implements Runnable {

    public final int mode;
    public final RuleHolder holder;

    public ScheduleToggleTask(RuleHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                RuleHolder ruleHolder = this.holder;
                RuleEntry rule = ruleHolder.rule;
                RuleDialogCallback callback = ruleHolder.callback;
                if(rule.enabled) {
                    rule.enabled = false;
                    ((RuleRepository)callback.repository).update(rule);
                }

                ruleHolder.setExpanded(false);
                // The model is changed before the switch, so anything reacting to the switch
                // change finds the rule already in its new state.
                ruleHolder.enabledSwitch.setChecked(false);
                return;
            }
        }

        // Reached for every mode other than 0, which enables the rule.
        RuleHolder ruleHolder = this.holder;
        RuleEntry rule = ruleHolder.rule;
        RuleDialogCallback callback = ruleHolder.callback;
        if(!rule.enabled) {
            rule.enabled = true;
            ((RuleRepository)callback.repository).update(rule);
        }

        ruleHolder.setExpanded(true);
        ruleHolder.enabledSwitch.setChecked(true);
    }
}
