/*
 * Second step of the rule dialog chain. After the user picks Bloquer, Débloquer or Protéger, it
 * offers the scope, which is full number, prefix or country code, and passes the choice to
 * PrefixChoiceListener. The flags computed by ListObserver limit unblocking to scopes that already
 * have a matching rule.
 */
package app.callfilter.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import enums.RuleAction;
import app.util.RuleDialogCallback;

import java.util.ArrayList;
import java.util.List;

public final class RuleOptionsClickListener implements DialogInterface.OnClickListener {

    public final CallDetailFragment screen;
    public final List options;
    public final boolean hasFullNumber;
    public final boolean hasPrefix;
    public final boolean hasCountryCode;
    public final RuleDialogCallback callback;
    public final String number;
    /**
     * ListObserver passes its prefix candidates into optionNames, the rule list into rules, and
     * the country-code prefix into label.
     */
    public final String[] optionNames;
    public final List rules;
    public final String label;

    public RuleOptionsClickListener(CallDetailFragment screen, ArrayList options, boolean hasFullNumber, boolean hasPrefix, boolean hasCountryCode, RuleDialogCallback callback, String number, String[] optionNames, List rules, String label) {
        this.screen = screen;
        this.options = options;
        this.hasFullNumber = hasFullNumber;
        this.hasPrefix = hasPrefix;
        this.hasCountryCode = hasCountryCode;
        this.callback = callback;
        this.number = number;
        this.optionNames = optionNames;
        this.rules = rules;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        CallDetailFragment fragment = this.screen;
        // which indexes the same list that labelled the previous dialog, so the chosen label is
        // recovered by position.
        String action = (String) this.options.get(which);
        boolean isUnblocking = 
            "Débloquer".equals(action);
        // Any label other than Bloquer maps to ALLOW, including Débloquer. isUnblocking is passed
        // on separately so that Débloquer and Protéger stay distinguishable.
        RuleAction type = 
            "Bloquer".equals(action) ? RuleAction.BLOCK : RuleAction.ALLOW;
        ArrayList<String> options = new ArrayList<>();
        // For example, with only hasPrefix true, the next dialog shows the single item Préfixe.
        if (isUnblocking) {
            // Si on débloque, on propose seulement les options existantes
            if (this.hasFullNumber) options.add("Numéro complet");
            if (this.hasPrefix) options.add("Préfixe");
            if (this.hasCountryCode) options.add("Indicatif de pays");
            // With no flag set there is no rule to remove, so no second dialog opens.
            if (options.isEmpty()) {
                Toast.makeText(fragment.context, 
                "Aucune règle à débloquer pour ce numéro", 
                Toast.LENGTH_SHORT)
                    .show();
                return;
            }
        } else {
            // Si on bloque ou autorise, on propose toutes les options lvls de filtration disponible
            options.add("Numéro complet");
            options.add("Préfixe");
            options.add("Indicatif de pays");
        }

        new AlertDialog.Builder(fragment.context)
                .setTitle("Appliquer sur\u00a0?")
                .setItems(options.toArray(new String[0]), new PrefixChoiceListener(fragment, options, callback, number, type,
                        isUnblocking, optionNames, rules, label))
                .show();

        }

}
