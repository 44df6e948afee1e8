/*
 * Handles the item picked in RulesFragment's popup menus. Action 0 serves the options and
 * selection menus; any other value serves the filter menu. Option items change the adapter's
 * selection mode, send the selected rules off for deletion or export, or open the import screen.
 * Filter items replace the fragment's shownRules with another LiveData from the view model and
 * observe it for the adapter, so only one list feeds the rows at a time. The return value tells
 * PopupMenu whether the item was handled.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;

import ui.rules.ImportRulesFragment;
import entity.RuleEntry;
import app.task.BackgroundTask;
import app.ui2.DispatchObserver;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Set by ActionClickListener: 0 from filterButton's menus, 1 from the filter menu opened by
     * moreButton.
     */
    public final int action;
    public final RulesFragment fragment;

    public MenuItemClickListener(RulesFragment rulesFragment, int action) {
        this.action = action;
        this.fragment = rulesFragment;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        int action = this.action;
        RulesFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                int itemId = item.getItemId();
                // Read before the id switch, so every branch sees the selection as it stood at the
                // click.
                ArrayList selected = fragment.adapter.getSelectedRules();
                boolean handled = true;
                switch (itemId) {
                    case R.id.rules_menu_cancel:
                        fragment.adapter.setSelectionMode(false);
                        break;
                    case R.id.rules_menu_delete:
                        // With nothing selected, only a toast shows and the adapter stays in
                        // selection mode, unlike export below.
                        if (selected.isEmpty()) {
                            Toast.makeText(fragment.requireContext(),
                                    "Aucune r\u00e8gle s\u00e9lectionn\u00e9e pour la suppression.", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        for (RuleEntry rule : (ArrayList<RuleEntry>) selected) {
                            // Each rule is passed on its own to selectionModel.onRuleAction; no
                            // batch call is made.
                            fragment.selectionModel.onRuleAction(rule);
                        }
                        fragment.adapter.setSelectionMode(false);
                        break;
                    case R.id.rules_menu_export:
                        if (selected.isEmpty()) {
                            Toast.makeText(fragment.requireContext(), R.string.rules_none_selected, Toast.LENGTH_SHORT).show();
                        } else {
                            // The export runs on a new thread with the selected list. Selection
                            // mode ends at once either way, without waiting for the export to
                            // finish.
                            new Thread(new BackgroundTask(fragment, selected, 18)).start();
                        }
                        fragment.adapter.setSelectionMode(false);
                        break;
                    case R.id.rules_menu_select:
                        fragment.adapter.setSelectionMode(true);
                        break;
                    case R.id.rules_menu_import: {
                        Bundle bundle = new Bundle();
                        // The import screen gets fragmentInfo ALLOWED, replaces fragment_container
                        // and is added to the back stack.
                        bundle.putString("fragmentInfo", "ALLOWED");
                        Fragment importFragment = new ImportRulesFragment();
                        importFragment.setArguments(bundle);
                        FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_container, importFragment, null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;
                    }
                    default:
                        // Returning false leaves the item to any other handler of the menu.
                        handled = false;
                        break;
                }
                return handled;
            }
            default: {
                int itemId = item.getItemId();
                boolean handled = true;
                // The list chosen replaces the one shown before.
                fragment.shownRules.removeObservers(fragment.getViewLifecycleOwner());
                switch (itemId) {
                    case R.id.rules_filter_all: {
                        LiveData data = fragment.shownRules = fragment.viewModel.getAll();
                        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                        RuleAdapter adapter = fragment.adapter;
                        // Filtered lists feed the adapter through DispatchObserver action 5, while
                        // the list set up in onViewCreated goes through the fragment with action
                        // 4.
                        data.observe(viewLifecycleOwner, new DispatchObserver(adapter, 5));
                        break;
                    }
                    case R.id.rules_filter_number: {
                        // Assigning shownRules here lets the next filter choice detach this list
                        // in turn.
                        LiveData data = fragment.shownRules = fragment.viewModel.getFiltered("numero_complet");
                        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                        RuleAdapter adapter = fragment.adapter;
                        data.observe(viewLifecycleOwner, new DispatchObserver(adapter, 5));
                        break;
                    }
                    case R.id.rules_filter_prefix: {
                        LiveData data = fragment.shownRules = fragment.viewModel.getFiltered("prefixe");
                        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                        RuleAdapter adapter = fragment.adapter;
                        data.observe(viewLifecycleOwner, new DispatchObserver(adapter, 5));
                        break;
                    }
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        }
    }
}
