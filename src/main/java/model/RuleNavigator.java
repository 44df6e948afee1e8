/*
 * Links a tap on a rule row to the controller's toggle and tells the user the result.
 */
package model;

import android.app.Activity;
import android.widget.Toast;

import com.sytanex.prefixebloqueur.R;

import control.RuleController;
import entity.RuleEntry;

/**
 * A tap on a rule row enables or disables the rule.
 */
public final class RuleNavigator {
    public final Activity activity;
    public final RuleController controller;

    public RuleNavigator(Activity activity, RuleController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    public void open(RuleEntry rule) {
        controller.toggle(rule);
        // Reads enabled after toggle has flipped it, so the toast names the rule's new state.
        Toast.makeText(activity, rule.enabled ? R.string.rule_enabled : R.string.rule_disabled, Toast.LENGTH_SHORT).show();
    }
}
