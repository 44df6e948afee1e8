/*
 * Sends a click on the add button to the controller's add-prefix dialog.
 */
package listener;

import android.view.View;

import control.RuleController;

/**
 * The rule list's add button.
 */
public final class AddButtonListener implements View.OnClickListener {
    public final int kind;
    public final RuleController controller;

    public AddButtonListener(int kind, RuleController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // The click only opens the dialog; adding the rule and checking for duplicates happen in
        // RuleController.
        controller.showAddDialog();
    }
}
