/*
 * Reacts to a switch or checkbox changing state on one of three kinds of row. It hands the new
 * state to a DeferredAction posted 250 ms later on that row's handler. The target is cast
 * according to kind, so kind and target class must agree or the cast throws ClassCastException.
 * Rows with no bound rule or calendar are ignored. On rule item rows, turning on an INTERNATIONAL
 * rule outside the premium package shows a premium dialog instead, and the button is reverted.
 */
package app.rules;

import android.content.Context;
import android.content.DialogInterface.OnShowListener;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;


import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;

/**
 * kind picks the target type: 0 is RuleHolder, 1 is RuleItemHolder, 2 is CalendarItemViewHolder.
 */
public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    /**
     * Held as Object and cast inside onCheckedChanged, so its class must match kind.
     */
    public final Object target;
    public final int kind;

    public CheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A kind outside 0 to 2 matches no case and does nothing.
        switch (kind) {
            case 0:
                RuleHolder ruleHolder = (RuleHolder) target;
                if (ruleHolder.rule != null) {
                    Runnable listener =
                            new DeferredAction(ruleHolder, isChecked, 0);
                    ruleHolder.handler.postDelayed(listener, 250L);
                }
                return;
            case 1:
                RuleItemHolder ruleItemHolder = (RuleItemHolder) target;
                if (ruleItemHolder.rule != null) {
                    Log.d("DEBUG", "Type de règle : " + ruleItemHolder.rule.getType());
                    View itemView = ruleItemHolder.itemView;
                    // Premium status is looked up from the package name of the row's context on
                    // every change.
                    boolean isPremiumApp = AppUtils.isPremium(itemView.getContext().getPackageName());
                    Log.d("DEBUG", "App Premium ? " + isPremiumApp);

                    // The type is compared by its string form, so this holds only while the
                    // constant's toString gives "INTERNATIONAL". Turning the switch off never
                    // shows the dialog.
                    if (isChecked && ruleItemHolder.rule.getType().toString().equals("INTERNATIONAL") && !isPremiumApp) {
                        Log.d("DEBUG", "Affichage de l’alerte Premium");

                        Context context = itemView.getContext();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Fonctionnalité Premium");
                        builder.setMessage("Cette option est disponible uniquement avec la version Premium.\nSouhaitez-vous voir ce que la version Premium propose ?");
                        // The positive button hands the row to DialogChoiceListener with code 2.
                        // The negative button has no listener and only closes the dialog.
                        builder.setPositiveButton("Oui", new DialogChoiceListener(ruleItemHolder, 2));
                        builder.setNegativeButton("Non", null);
                        AlertDialog dialog = builder.create();
                        OnShowListener styleListener = new DialogStyleListener(ruleItemHolder, dialog, 0);
                        dialog.setOnShowListener(styleListener);
                        dialog.show();
                        // UncheckRunnable code 0 is posted to the button, so it runs after this
                        // listener returns. This branch posts no DeferredAction for the change.
                        Runnable uncheckRunnable = new UncheckRunnable(button, 0);
                        button.post(uncheckRunnable);
                    } else {
                        // DeferredAction kind 1 carries isChecked to the rule item holder 250 ms
                        // later.
                        Runnable listener =
                                new DeferredAction(ruleItemHolder, isChecked, 1);
                        ruleItemHolder.handler.postDelayed(listener, 250L);
                    }
                }
                return;
            case 2:
                CalendarItemViewHolder calendarItemViewHolder = (CalendarItemViewHolder) target;
                if (calendarItemViewHolder.calendar != null) {
                    Runnable listener =
                            new DeferredAction(calendarItemViewHolder, isChecked, 2);
                    calendarItemViewHolder.handler.postDelayed(listener, 250L);
                }
                return;
        }
    }
}
