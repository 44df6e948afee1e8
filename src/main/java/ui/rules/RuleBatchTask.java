/*
 * Inserts a batch of imported rules through the fragment's RuleRepository, then posts an
 * AddedRulesToast to the main thread. The only constructor sets mode 0, so run always takes the
 * insertion branch.
 */
package ui.rules;

import android.os.Handler;
import android.os.Looper;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.RuleEntry;

/** @noinspection ALL*/
public final class RuleBatchTask implements Runnable {

    // 0 = insertion des règles importées, 1 = transmission au listener
    public final int mode;

    public final Object owner, items;
    /**
     * Passed straight to the toast as the number of rules ignored as duplicates.
     */
    public final int count;

    public RuleBatchTask(ImportRulesFragment owner, ArrayList items, int count) {
        this.mode = 0;
        this.owner = owner;
        this.items = items;
        this.count = count;
    }


    @Override
    public final void run() {

        switch (this.mode) {

            case 0 -> {
                ImportRulesFragment fragment = (ImportRulesFragment) this.owner;
                List<RuleEntry> rules = (List<RuleEntry>) this.items;
                Map<RuleEntry, String> stableIds = new HashMap<>();
                List<RuleEntry> existingRules = new ArrayList<>();

                // 1. Copie des règles à insérer
                List<RuleEntry> finalToInsert = new ArrayList<>();
                List<RuleEntry> inserted = new ArrayList<>();
                for (RuleEntry r:rules){
                    finalToInsert.add(r);
                }
                for (RuleEntry r:finalToInsert){
                    // 2. Insertion de la règle
                    fragment.viewModel.insert(r);
                    inserted.add(r);
                }

                // Each rule is added to inserted right after its insert call, so this equals the
                // input size, and if an insert throws the loop stops and no toast is posted. For
                // example, 5 rules with count 2 report 5 added and 2 ignored.
                int nbAdded = inserted.size();

                // 3. Affiche le bilan sur le thread principal
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable toastRunnable = new AddedRulesToast(fragment, nbAdded, count);
                mainHandler.post(toastRunnable);
            }


        }
    }
}
