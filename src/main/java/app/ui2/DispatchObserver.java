/*
 * Routes each value a LiveData emits to one of nine handlers, picked by kind, and casts target to
 * the class that handler works on. A kind paired with the wrong target therefore fails with
 * ClassCastException on the first emission. Kind 0 queues a chart rebuild on the chart fragment's
 * executor. Kinds 1, 4, 5, 6 and 7 push a new list into an adapter, and kinds 2 and 3 derive a
 * count or a selection state from rule entries. Any other kind gates schedule creation. Each
 * handler treats the emitted value as a List, except kind 0, which also accepts other values.
 */
package app.ui2;

import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callfilter.ui.ContactAdapter;
import app.callfilter.ui.ContactsFragment;
import app.callfilter.ui.DbTask;
import app.util.AppUtils;
import app.core.CallContext;
import entity.RuleEntry;
import entity.RuleGroup;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleType;
import enums.ScheduleCategory;
import app.onboarding.ButtonsFragment;
import app.rules.RuleAdapter;
import app.rules.RuleListFragment;
import app.rules.RulesFragment;
import app.rules.ScheduleFragment;
import app.task.BackgroundTask;
import app.data.RuleOrderStore;
import app.data.RuleRepository;
import ui.rules.CountryEntry;
import ui.rules.ImportRulesFragment;
import ui.rules.RuleAdapterHolder;

/**
 * Shared observer; {@code kind} selects the type of {@code target} and what is done with the new value.
 */
public final class DispatchObserver implements androidx.lifecycle.Observer {
    /**
     * Fixed per instance and picks the branch in onChanged; any value above 7 falls to the
     * schedule handler.
     */
    public final int kind;
    /**
     * Held as Object and cast in each branch; the observer keeps a strong reference to it for as
     * long as it stays registered.
     */
    public final Object target;

    public DispatchObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 0:
                {
                    LastSixMonthsChartFragment fragment = (LastSixMonthsChartFragment) this.target;
                    // When the emitted value is not a List, for example the selectedTab value in
                    // LastSixMonthsChartFragment, the handler reads the current call list from the
                    // view model instead, so a tab change still redraws from the latest calls.
                    List list = object instanceof List ? (List) object : (List) fragment.viewModel.getCalls(fragment.requireContext()).getValue();
                    // A null list, whether emitted or not yet loaded, skips the rebuild.
                    if (list == null) {
                        return;
                    }
                    // The task goes on the fragment's single-thread executor, so rebuilds run one
                    // at a time in the order the changes arrived; 12 is the mode this chart
                    // passes, and each chart passes its own.
                    BackgroundTask task = new BackgroundTask(fragment, list, 12);
                    fragment.executor.execute(task);
                    return;
                }
            case 1:
                {
                    List list = (List) object;
                    ContactAdapter adapter = ((ContactsFragment) this.target).adapter;
                    // A single copy serves as both the adapter's full contact list and the input
                    // for its sections, so later changes to the emitted list object don't reach
                    // the adapter; the list must be non-null, because the ArrayList copy
                    // constructor rejects null.
                    adapter.setSections(adapter.allContacts = new ArrayList<>(list));
                    return;
                }
            case 2:
                {
                    List list = (List) object;
                    ImportRulesFragment fragment = (ImportRulesFragment) this.target;
                    // Counts only area-code, match and indicator rules, and a null list leaves the
                    // count at 0; for example, two indicator rules and one folder rule give 2.
                    int count = 0;
                    if (list != null) {
                        for (RuleEntry entry : (List<RuleEntry>) list) {
                            if (entry.getType() != RuleType.AREA_CODE && entry.getType() != RuleType.MATCH
                                    && entry.getType() != RuleType.INDICATOR) {
                                continue;
                            }
                            count++;
                        }
                    }
                    String message = "ATTENTION : Vous ne pourrez importer que les paramètres fournis par les services d'ORVENTA et aucune autre application tierce.\nLes règles identiques ne seront pas ajoutées.\n\nNombre de règles existantes : "
                            + count;
                    // The count is shown at the end of the warning text and also logged under the
                    // IMPORT_DEBUG tag.
                    fragment.statusText.setText(message);
                    Log.d("IMPORT_DEBUG", "Règles existantes détectées : " + count);
                    return;
                }
            case 3:
                {
                    List list = (List) object;
                    RuleAdapterHolder holder = (RuleAdapterHolder) this.target;
                    // The map is cleared and rebuilt on every emission, so rules removed since the
                    // previous one drop out.
                    HashMap existingRules = holder.rulesByDialCode;
                    existingRules.clear();
                    for (RuleEntry entry : (List<RuleEntry>) list) {
                        // Keeps only indicator rules whose action matches the holder's action
                        // name, keyed by value; if two rules share a value, the later one wins.
                        // RuleAction.valueOf throws IllegalArgumentException if actionName is not
                        // a constant name.
                        if (entry.getType() == RuleType.INDICATOR && entry.getAction() == RuleAction.valueOf(holder.actionName)) {
                            existingRules.put(entry.value, entry);
                        }
                    }
                    // Sync each country's selection with the existing rules
                    int index = 0;
                    // The loop leaves onChanged through its return once every country has been
                    // checked.
                    while (true) {
                        ArrayList countries = holder.countries;
                        if (index >= countries.size()) {
                            return;
                        }
                        CountryEntry country = (CountryEntry) countries.get(index);
                        boolean containsKey = existingRules.containsKey(country.dialCode);
                        // Only rows whose flag really changes are redrawn: an unselected country
                        // whose dial code now has a rule becomes selected and its row at that
                        // index is notified, while unchanged rows are left alone.
                        if (country.selected != containsKey) {
                            country.selected = containsKey;
                            holder.adapter.notifyItemChanged(index);
                        }
                        index++;
                    }
                }
            case 4:
                {
                    List list = (List) object;
                    RulesFragment fragment = (RulesFragment) this.target;
                    // The list is kept on the fragment and also handed to the adapter, and
                    // emptiness is judged from the adapter's count after the update.
                    fragment.items = list;
                    fragment.adapter.setRules(list);
                    // The status view is shown whether or not the list is empty.
                    if (fragment.adapter.getItemCount() == 0) {
                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.statusView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.statusView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            // Hands the list straight to the adapter, with no filtering.
            case 5:
                ((RuleAdapter) this.target).setRules((List) object);
                return;
            case 6:
                {
                    List list = (List) object;
                    RuleListFragment fragment = (RuleListFragment) this.target;
                    fragment.items = list;
                    fragment.adapter.setRules(list);
                    // Called after setRules so the empty state reflects the new list.
                    fragment.refreshEmptyState();
                    return;
                }
            case 7:
                {
                    List list = (List) object;
                    ItemAdapter adapter = (ItemAdapter) this.target;
                    // A null list clears the secondary list instead of filtering it.
                    if (list == null) {
                        adapter.secondary = null;
                    } else {
                        ArrayList filtered = new ArrayList<>();
                        for (RuleEntry entry : (List<RuleEntry>) list) {
                            // Keeps top-level SIM1 entries, meaning those of no schedule, that are
                            // not area-code, match, indicator or folder rules.
                            if (entry.getType() != RuleType.AREA_CODE && entry.getType() != RuleType.MATCH && entry.getType() != RuleType.INDICATOR
                                    && entry.getType() != RuleType.FOLDER && entry.getCategory() == RuleCategory.SIM1 && entry.schedule == null) {
                                filtered.add(entry);
                            }
                        }
                        adapter.secondary = filtered;
                    }
                    // The whole secondary list is replaced, so every row is rebound.
                    adapter.notifyDataSetChanged();
                    return;
                }
            // Handles every kind not listed above; the size of the emitted list is checked against
            // the schedule limit to choose between the upgrade screen and creating a new schedule.
            default:
                {
                    List list = (List) object;
                    ScheduleFragment fragment = (ScheduleFragment) this.target;
                    // Unlock state comes from AppUtils.isPremium, given the app's package name.
                    boolean unlocked = AppUtils.isPremium(fragment.requireContext().getPackageName());
                    // Without unlock, at most three schedules may be created
                    if (list != null && list.size() >= 3 && !unlocked) {
                        // Example: without unlock, a list of size 3 opens ButtonsFragment with
                        // fragmentInfo set to "ScheduleFragment" instead of adding a schedule; a
                        // null list is never gated.
                        Bundle bundle = new Bundle();
                        bundle.putString("fragmentInfo", "ScheduleFragment");
                        Fragment buttonsFragment = new ButtonsFragment();
                        buttonsFragment.setArguments(bundle);
                        FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_container, buttonsFragment, null);
                        // Adding the transaction to the back stack lets the back button return to
                        // the schedule screen.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        // Both view models are scoped to this fragment and live as long as it
                        // does.
                        RuleOrderStore store = new ViewModelProvider(fragment).get(RuleOrderStore.class);
                        RuleRepository repository = new ViewModelProvider(fragment).get(RuleRepository.class);
                        ScheduleCategory category = ScheduleCategory.SIM1;
                        // The new group is filed under SIM1 and named "Calendrier", with its two
                        // times parsed from "6h30" and "16h30".
                        RuleGroup group = new RuleGroup("Calendrier", "", category, ScheduleFragment.parseTime("6h30"), ScheduleFragment.parseTime("16h30"), true, 0);
                        // The database access object is the static one that RuleOrderStore
                        // exposes, not one taken from the store instance above.
                        CallContext dao = RuleOrderStore.callContext;
                        LiveData data = new MutableLiveData<>();
                        // The DbTask runs on the database executor with a fresh LiveData.
                        // FilterObserver kind 1 gets the value set on it, bound to the view
                        // lifecycle.
                        CallFilterDatabase.executor.execute(new DbTask(dao, group, data, 5));
                        data.observe(fragment.getViewLifecycleOwner(), new FilterObserver(fragment, repository));
                    }
                    return;
                }
        }
    }
}
