/*
 * Handles the choice of rule kind in a dialog for one call. The tapped label is matched against
 * three fixed texts and turned into an index. A country-code choice either calls blockOrLog
 * directly or builds a new RuleEntry and observes the database's secondary LiveData through
 * ListObserver, with RuleAddCallback ready to insert it. A full-number choice goes to blockOrLog
 * with RuleType.MATCH. A prefix choice opens a second dialog whose taps reach
 * AreaCodeClickListener; in block mode only the prefixes that pass the filter below are offered.
 */
package app.callfilter.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.core.MultiTypeHolder;

import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;

import app.util.RuleDialogCallback;

import entity.RuleEntry;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.ArrayList;
import java.util.List;

public final class PrefixChoiceListener implements DialogInterface.OnClickListener {
    public final CallDetailFragment host;
    public final List items;
    public final RuleDialogCallback ruleStore;
    public final String number;
    public final RuleAction matchMode;
    public final boolean blockMode;
    public final String[] prefixArray;
    public final List prefixes;
    public final String phone;

    public PrefixChoiceListener(CallDetailFragment host, ArrayList items, RuleDialogCallback ruleStore,
                         String number, RuleAction matchMode, boolean blockMode,
                         String[] prefixArray, List prefixes, String phone) {
        this.host = host;
        this.items = items;
        this.ruleStore = ruleStore;
        this.number = number;
        this.matchMode = matchMode;
        this.blockMode = blockMode;
        this.prefixArray = prefixArray;
        this.prefixes = prefixes;
        this.phone = phone;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        CallDetailFragment fragment = this.host;
        String selection = (String) this.items.get(n);
        // Stays -1 when the label matches none of the three texts; the second switch has no branch
        // for -1, so the tap does nothing.
        int indicatorIndex = -1;
        // The hash only narrows the case; equals confirms the text, because different strings can
        // share a hash code.
        switch (selection.hashCode()) {
            case 1467897463: {
                if (!selection.equals("Préfixe")) break;
                indicatorIndex = 2;
                break;
            }
            case -445840308: {
                if (!selection.equals("Numéro complet")) break;
                indicatorIndex = 1;
                break;
            }
            case -483380973: {
                if (!selection.equals("Indicatif de pays")) break;
                indicatorIndex = 0;
                break;
            }
        }
        RuleDialogCallback ruleStore = this.ruleStore;
        RuleAction mode = this.matchMode;
        boolean blockMode = this.blockMode;
        switch (indicatorIndex) {
            case 0: {
                RuleType type = RuleType.INDICATOR;
                // The country-code rule uses phone, while the full-number branch uses number.
                String number = this.phone;
                if (blockMode) {
                    fragment.blockOrLog(ruleStore, number, mode, type, true);
                    return;
                }
                // Entries look like "Country (code)": find the label whose code matches.
                String[] countries = fragment.getResources().getStringArray(R.array.indicator_entries);
                String indicatorLabel = "";
                int i = 0;
                for (int length = countries.length; i < length; ++i) {
                    String country = countries[i];
                    int nameEnd = country.indexOf('(');
                    int priceStart = country.indexOf(')');
                    // Skips entries without '(' and entries whose ')' is missing or comes before
                    // '('. For example, "Name (12)" with number "12" gives nameEnd 5, a trimmed
                    // code "12", and the label "Name".
                    if (nameEnd < 0 || priceStart <= nameEnd || !country.substring(nameEnd + 1, priceStart).trim().equals(number))
                        continue;
                    indicatorLabel = country.substring(0, nameEnd).trim();
                    break;
                }
                // Fixed defaults for a new rule: no schedule, SIM1, CALL, empty description,
                // enabled, order 0, with the code as the value.
                RuleEntry rule = new RuleEntry(null, type, mode, RuleCategory.SIM1, RuleOption.CALL, number, "", true,  0);
                RuleAddCallback callback = new RuleAddCallback(fragment, ruleStore, rule, indicatorLabel, number);
                // fragment.context is cast to LifecycleOwner for observe, so it must be one or
                // this throws ClassCastException.
                LiveData source = (LiveData) MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(fragment.context)).secondary;
                // The callback and the observed LiveData are both handed to ListObserver, so
                // nothing is inserted here directly.
                source.observe((LifecycleOwner) fragment.context, new ListObserver(fragment, rule, callback, source, 1));
                break;
            }
            case 1: {
                RuleType type = RuleType.MATCH;
                fragment.blockOrLog(ruleStore, this.number, mode, type, blockMode);
                break;
            }
            case 2: {
                String[] prefixArray = this.prefixArray;
                if (blockMode) {
                    List prefixes = this.prefixes;
                    ArrayList matchingPrefixes = new ArrayList();
                    for (String prefix : prefixArray) {
                        // Keeps a prefix only when at least one entry of prefixes satisfies
                        // BlockFilterPredicate(prefix, 8).
                        if (!prefixes.stream().anyMatch(new BlockFilterPredicate(prefix, 8))) continue;
                        matchingPrefixes.add(prefix);
                    }
                    // With nothing left after filtering, a toast replaces the dialog and no
                    // listener is made.
                    if (matchingPrefixes.isEmpty()) {
                        Toast.makeText(fragment.context, "Aucun préfixe à débloquer pour ce numéro", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The same array feeds both setItems and the listener, so a tapped index maps
                    // back to the prefix that was shown.
                    String[] dialogItems = (String[]) matchingPrefixes.toArray(new String[0]);
                    new AlertDialog.Builder(fragment.context).setTitle("Choisissez un préfixe").setItems(dialogItems, new AreaCodeClickListener(fragment, dialogItems, ruleStore, mode, blockMode)).show();
                    break;
                }
                // Outside block mode, every entry of prefixArray is offered unfiltered.
                new AlertDialog.Builder(fragment.context).setTitle("Choisissez un préfixe").setItems(prefixArray, new AreaCodeClickListener(fragment, prefixArray, ruleStore, mode, blockMode)).show();
            }
        }
    }
}
