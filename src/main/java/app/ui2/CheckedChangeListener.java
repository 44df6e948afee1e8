/*
 * Reacts to a toggle in one of three ways chosen by kind. Kind 0 stores the checked state on an
 * ItemState and refreshes the OverviewFragment's list. Kind 1 reads the rule from a
 * SwitchViewHolder and other kinds from a RuleViewHolder, but both apply one rule: switching on an
 * INTERNATIONAL rule without premium shows a dialog offering the premium version and posts a
 * runnable against the button, while any other change goes to an ApplyRunnable 700 ms later.
 */
package app.ui2;

import entity.RuleEntry;
import app.rules.OpenBlockedClickListener;
import app.rules.ApplyRunnable;
import app.rules.DialogButtonColorListener;
import app.rules.RuleViewHolder;
import app.rules.SwitchViewHolder;
import app.rules.UncheckRunnable;
import app.util.AppUtils;
import androidx.appcompat.app.AlertDialog;

import android.view.View;
import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;

    /**
     * host and target are cast per kind in onCheckedChanged, so a mismatched pair throws
     * ClassCastException on the first toggle.
     */
    public final Object host;

    public final Object target;

    public CheckedChangeListener(Object host, Object target, int kind) {
        this.kind = kind;
        this.host = host;
        this.target = target;
    }
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch(this.kind) {
            case 0:

                OverviewFragment fragment = (OverviewFragment) this.host;
                ItemState itemState = (ItemState) this.target;
                // The state is written before refreshList so the refresh can read the new value.
                itemState.selected = isChecked;
                fragment.refreshList();
                return;

            case 1:

                SwitchViewHolder holder = (SwitchViewHolder) this.host;

                RuleEntry ruleNumber = holder.item;
                View view = (View) this.target;

                // Premium status comes from AppUtils, keyed on the package name of the view's
                // context.
                boolean isPremium = AppUtils.isPremium(view.getContext().getPackageName());

                // Only switching on is gated; switching an INTERNATIONAL rule off, or any change
                // by a premium user, falls to the else branch.
                if (isChecked && ruleNumber.getType().toString().equals("INTERNATIONAL") && ! isPremium) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getContext());
                    dialogBuilder.setTitle("Fonctionnalité Premium");
                    dialogBuilder.setMessage("Cette option est disponible uniquement avec la version Premium.\nSouhaitez-vous voir ce que la version Premium propose ?");
                    dialogBuilder.setPositiveButton("Oui",new OpenBlockedClickListener(view, 0));
                    dialogBuilder.setNegativeButton("Non", null);
                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.setOnShowListener( new DialogButtonColorListener(alertDialog, view, 1));
                    alertDialog.show();
                    // Posted rather than run now, so it executes after this callback returns
                    // instead of inside the current check change.
                    button.post(new UncheckRunnable(button, 1));
                } else {
                    // The rule, the new state and code 0 go to ApplyRunnable, which runs 700 ms
                    // later on the holder's handler.
                    holder.handler.postDelayed(new ApplyRunnable(holder, ruleNumber, isChecked, 0), 700L);
                }
                return;

            default:

                RuleViewHolder ruleViewHolder = (RuleViewHolder) this.host;

                RuleEntry rule = ruleViewHolder.rule;
                View view2 = (View) this.target;

                boolean isPremium2 = AppUtils.isPremium(view2.getContext().getPackageName());

                // Same gate as kind 1, using code 1 for the dialog's positive button and
                // ApplyRunnable, and code 2 for the button colouring and the posted runnable.
                if (isChecked && rule.getType().toString().equals("INTERNATIONAL") && ! isPremium2) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view2.getContext());
                    dialogBuilder.setTitle("Fonctionnalité Premium");
                    dialogBuilder.setMessage("Cette option est disponible uniquement avec la version Premium.\nSouhaitez-vous voir ce que la version Premium propose ?");
                    dialogBuilder.setPositiveButton("Oui",new OpenBlockedClickListener(view2, 1));
                    dialogBuilder.setNegativeButton("Non", null);
                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.setOnShowListener( new DialogButtonColorListener(alertDialog, view2, 2));
                    alertDialog.show();
                    button.post(new UncheckRunnable(button, 2));
                } else {
                    ruleViewHolder.mainHandler.postDelayed(new ApplyRunnable(ruleViewHolder, rule, isChecked, 1), 700L);
                }
                return;
        }
    }
}
