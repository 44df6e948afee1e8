/*
 * Handles the save button of a rule editor. It reads the typed value and stops if the editor's
 * checkValue refuses it. It then either queues an update of the rule being edited, or builds a new
 * enabled rule for SIM1 and calls and hands it to saveRule. Mode 0 creates AREA_CODE rules and
 * every other mode creates MATCH rules; apart from that the two branches follow the same steps.
 */
package ui.rules;

import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;

import entity.RuleEntry;

import app.callfilter.ui.DbTask;

import android.view.View;
import android.widget.EditText;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

/** @noinspection ALL*/
public final class AddRuleClickListener implements View.OnClickListener {

    // 0 = règle AREA_CODE, sinon règle MATCH
    public final int mode;

    public final RuleAdapterHolder editor;
    public final EditText input;

    public AddRuleClickListener(RuleAdapterHolder editor, EditText input, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {

            case 0 -> {
                RuleAdapterHolder dialog = this.editor;
                // The text is used exactly as typed, with no trimming. Empty or invalid input
                // is refused.
                String value = this.input.getText().toString();
                if (!dialog.checkValue(value)) {
                    return;
                }
                // valueOf throws IllegalArgumentException if actionName is not the exact name of a
                // RuleAction constant, so the editor must keep it in step with the enum.
                RuleAction action = RuleAction.valueOf(dialog.actionName);

                // editingId is tested for null before the comparison with -1, so it never unboxes
                // null; both null and -1 mean no rule is being edited.
                if (dialog.editingId != null && dialog.editingId != -1) {
                    // EDITION d'une règle existante
                    Integer idToUpdate = dialog.editingId;
                    DbTask task = new DbTask(dialog, idToUpdate, value, 2);
                    // The update runs on the database executor rather than on the thread handling
                    // the click.
                    CallFilterDatabase.executor.execute(task);

                } else {
                    // AJOUT d'une nouvelle règle de type AREA_CODE
                    RuleEntry rule = new RuleEntry(
                            null,
                            RuleType.AREA_CODE,
                            action,
                            RuleCategory.SIM1,
                            RuleOption.CALL,
                            value,
                            null,
                            true,
                            0
                    );
                    // currentRule is stored before saveRule because ToggleHandler.reloadRule reads
                    // it from the editor instead of receiving the rule as an argument.
                    dialog.currentRule = rule;
                    dialog.saveRule(rule, new ToggleHandler(dialog, 1));
                }
            }

            default -> {
                RuleAdapterHolder dialog = this.editor;

                // 1. Préparation des données
                String value = input.getText().toString();
                if (!dialog.checkValue(value)) {
                    return;
                }
                RuleAction action = RuleAction.valueOf(dialog.actionName);

                if (dialog.editingId != null && dialog.editingId != -1) {
                    // EDITION d'une règle existante
                    Integer idToUpdate = dialog.editingId;
                    DbTask task = new DbTask(dialog, idToUpdate, value, 2);
                    CallFilterDatabase.executor.execute(task);

                } else {
                    // AJOUT d'une nouvelle règle
                    RuleEntry rule = new RuleEntry(null, RuleType.MATCH, action, RuleCategory.SIM1, RuleOption.CALL, value, null, true, 0);
                    dialog.currentRule = rule;
                    dialog.saveRule(rule, new ToggleHandler(dialog, 2));
                }
            }
        }
    }
}
