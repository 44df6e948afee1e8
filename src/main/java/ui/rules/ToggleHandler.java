/*
 * Reacts to a country being checked in the editor by adding a rule for its dial code, and to one
 * being unchecked by queuing deletion of the stored rule. It can also queue a save of the editor's
 * current rule.
 */
package ui.rules;

import enums.RuleAction;

import entity.RuleEntry;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

/** @noinspection ALL*/
public final class ToggleHandler implements RuleToggleListener {

    public final int mode;

    public final RuleAdapterHolder editor;

    public ToggleHandler(RuleAdapterHolder editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public void onToggle(CountryEntry entry, boolean selected) {
        RuleAdapterHolder editor = this.editor;
            // The flag is updated before any database work, so the list shows the new state even
            // when no stored rule is found.
            entry.selected = selected;
        String dialCode = entry.dialCode;
        // Ajoute la règle si l'indicatif est coché, sinon la supprime
            if (selected) {
                RuleAction action = RuleAction.valueOf(editor.actionName);
                editor.addRule(dialCode, action);
            } else {
                RuleEntry rule = (RuleEntry) editor.rulesByDialCode.get(dialCode);
                // Unchecking a code that has no entry in rulesByDialCode changes only the flag.
                if (rule != null) {
                    DatabaseRunnable task = new DatabaseRunnable(editor, rule, 0);
                    CallFilterDatabase.executor.execute(task);
                }
            }
    }

    public void reloadRule() {
        // Every mode takes the same path.
        switch (this.mode) {
            // Utilisation de new DatabaseRunnable(editor, rule, 1) pour le processus de sauvegarde
            default -> {
                CallFilterDatabase.executor.execute(new DatabaseRunnable(this.editor, this.editor.currentRule, 1));
            }
        }
    }
}
