/*
 * Handles choices from two popup menus on the rule list, chosen by mode. Mode 0 is a filter menu:
 * it stops observing the list shown so far and observes all rules, prefix rules or full-number
 * rules instead. Any other mode is the action menu. Its cancel, delete, export, select and import
 * items act on the adapter's current selection or open the import screen. Returning true marks an
 * item as handled, and an unknown id returns false.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.task.BackgroundTask;
import app.ui2.DispatchObserver;
import java.util.ArrayList;
import ui.rules.ImportRulesFragment;
import entity.RuleEntry;

public final class MenuClickListener implements android.widget.PopupMenu.OnMenuItemClickListener {

    public final int mode;
    public final RuleListFragment owner;

    public MenuClickListener(RuleListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int mode = this.mode;
        RuleListFragment owner = this.owner;
        switch (mode) {
            case 0:
                int itemId = menuItem.getItemId();
                // The list chosen replaces the one shown before, and feeds the adapter through
                // DispatchObserver kind 5 for all three filters.
                owner.shownRules.removeObservers(owner.getViewLifecycleOwner());
                if (itemId == R.id.rules_filter_all) {
                    (owner.shownRules = owner.ruleViewModel.getAllRules()).observe(owner.getViewLifecycleOwner(), new DispatchObserver(owner.adapter, 5));
                    return true;
                } else if (itemId == R.id.rules_filter_prefix) {
                    (owner.shownRules = owner.ruleViewModel.getRulesByType("prefixe")).observe(owner.getViewLifecycleOwner(), new DispatchObserver(owner.adapter, 5));
                    return true;
                } else if (itemId == R.id.rules_filter_number) {
                    (owner.shownRules = owner.ruleViewModel.getRulesByType("numero_complet")).observe(owner.getViewLifecycleOwner(), new DispatchObserver(owner.adapter, 5));
                    return true;
                }
                return false;
            default:
                int menuId = menuItem.getItemId();
                // The selected rules are gathered once, before the branch, from the positions
                // selected at the moment of the click.
                ArrayList<RuleEntry> rules = owner.adapter.getSelectedRules();
                if (menuId == R.id.rules_menu_cancel) {
                    owner.adapter.setSelectionMode(false);
                    return true;
                } else if (menuId == R.id.rules_menu_delete) {
                    if (rules.isEmpty()) {
                        android.widget.Toast.makeText(owner.requireContext(),
                                "Aucune règle sélectionnée pour la suppression.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        for (RuleEntry rule : rules) {
                            // Each selected rule goes to the presenter's onRuleAction one at a
                            // time. Selection mode then ends, which clears the selected positions.
                            owner.presenter.onRuleAction(rule);
                        }
                        owner.adapter.setSelectionMode(false);
                    }
                    return true;
                } else if (menuId == R.id.rules_menu_export) {
                    if (rules.isEmpty()) {
                        Toast.makeText(
                                owner.requireContext(),
                                R.string.text_choix_import_numero_file,
                                Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        // The export task, BackgroundTask code 20, runs on a new thread with the
                        // list built above. That list is a fresh ArrayList, so clearing the
                        // selection right after does not empty it.
                        Thread thread = new Thread(new BackgroundTask(owner, rules, 20));
                        thread.start();
                    }
                    // Unlike delete, selection mode ends here even when nothing was selected.
                    owner.adapter.setSelectionMode(false);
                    return true;
                } else if (menuId == R.id.rules_menu_select) {
                    owner.adapter.setSelectionMode(true);
                    return true;
                } else if (menuId == R.id.rules_menu_import) {
                    Bundle bundle = new Bundle();
                    // The import screen receives "BLOCKED" under the key fragmentInfo. It replaces
                    // the container content and is added to the back stack, so Back returns here.
                    bundle.putString("fragmentInfo", "BLOCKED");

                    Fragment frag = new ImportRulesFragment();
                    frag.setArguments(bundle);

                    FragmentManager fm = owner.requireActivity().getSupportFragmentManager();
                    FragmentTransaction aNumber = fm.beginTransaction();
                    aNumber.replace(R.id.fragment_container, frag, null);
                    aNumber.addToBackStack(null);
                    aNumber.commit();
                    return true;
                }
                return false;
        }
    }
}
