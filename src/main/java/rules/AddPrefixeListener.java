/*
 * Handles the positive button of the canvassing-prefix dialog by queuing one block rule per
 * prefix. It reaches the repository from the dialog's context.
 */
package rules;

import android.app.Dialog;
import android.content.DialogInterface;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import app.callfilter.ui.ContactCardViewHolder;
import app.core.MultiTypeHolder;
import app.core.RuleWriteTask;
import entity.RuleEntry;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;

/**
 * Adds one rule blocking each canvassing prefix.
 */
public final class AddPrefixeListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog's context is used to get the database and its repository.
        MultiTypeHolder repository = MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(((Dialog) dialog).getContext()));
        // Each prefix gets its own task. The single-thread executor runs the inserts one after
        // another, in list order.
        for (Object prefix : ContactCardViewHolder.PREFIXES) {
            // Each element of PREFIXES must be a String for the cast to succeed; the rule is
            // global, on SIM1, enabled, with order 0.
            RuleEntry rule = new RuleEntry(null, RuleType.AREA_CODE, RuleAction.BLOCK, RuleCategory.SIM1, RuleOption.CALL, (String) prefix, null, true, 0);
            CallFilterDatabase.executor.execute(new RuleWriteTask(repository, rule, 1));
        }
    }
}
