/*
 * Routes a click on a rule row's button to the row's callback or handler, with the path chosen by
 * the action code fixed at construction. Every path first checks that the holder has a rule bound,
 * so a click on an unbound row does nothing. Codes 0 and 1 call the callback at once. Code 2 and
 * any other value post a ScheduleToggleTask on the holder's handler 250 ms later, with argument 1
 * or 0.
 */
package app.rules;

import android.view.View;

import enums.RuleType;
import app.util.RuleDialogCallback;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 acts on the rule, 1 opens its detail, 2 posts a toggle task
     * with argument 1, and any other value posts one with argument 0.
     */
    public final int action;
    public final RuleHolder holder;

    public ButtonClickListener(RuleHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                RuleHolder baseHolder = this.holder;
                if (baseHolder.rule != null) {
                    baseHolder.callback.onRuleAction(baseHolder.rule);
                }
                return;
            case 1:
                RuleHolder actionHolder = this.holder;
                if (actionHolder.rule != null) {
                    RuleDialogCallback callback = actionHolder.callback;

                    String pattern = actionHolder.rule.value;
                    // Here `action` is a local holding the string form of the rule's action, and
                    // it shadows the field of the same name.
                    String action = String.valueOf(actionHolder.rule.getAction());
                    int ruleId = actionHolder.rule.getId();
                    // The type goes to openRuleDetail as a fixed string. A rule of any other type,
                    // such as UNMATCHED, opens nothing.
                    if (actionHolder.rule.getType() == RuleType.MATCH) {
                        callback.openRuleDetail(ruleId, pattern, "MATCH", action);
                    } else if (actionHolder.rule.getType() == RuleType.AREA_CODE) {
                        callback.openRuleDetail(ruleId, pattern, "AREA_CODE", action);
                    } else if (actionHolder.rule.getType() == RuleType.INDICATOR) {
                        callback.openRuleDetail(ruleId, pattern, "INDICATOR", action);
                    }
                }
                return;
            case 2:
                RuleHolder deferredHolder = this.holder;
                if (deferredHolder.rule != null) {
                    // The toggle runs on the holder's handler 250 ms after the click, not inside
                    // this callback.
                    deferredHolder.handler.postDelayed(new ScheduleToggleTask(deferredHolder, 1), 250L);
                }
                return;
            default:
                RuleHolder negativeHolder = this.holder;
                if (negativeHolder.rule != null) {
                    negativeHolder.handler.postDelayed(new ScheduleToggleTask(negativeHolder, 0), 250L);
                }
        }
    }
}
