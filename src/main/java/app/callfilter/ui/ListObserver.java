/*
 * Receives LiveData emissions for four flows chosen by the integer given at construction, and
 * reuses the generic fields for different objects in each flow. Type 0 checks a call's number
 * against the rule list and opens the Bloquer/Débloquer/Protéger dialog that leads to
 * RuleOptionsClickListener. Types 1 and 2 handle a rule list once and then stop observing. Type 1
 * reports whether a candidate rule already exists, and type 2 reloads a rule. Any other type
 * rebuilds the schedule screen from a list of rule groups. It keeps one rule query per group in
 * groupRules so that the previous set can be detached on the next emission.
 */
package app.callfilter.ui;

import android.app.AlertDialog;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.RoomSQLiteQuery;

import app.callfilter.dao.CallFilterDao;
import app.callfilter.dao.EntryListCallable;
import app.rules.ScheduleAdapter;
import app.rules.ScheduleFragment;
import app.settings.data.RuleDao;
import entity.RuleEntry;
import entity.RuleGroup;
import app.util.RuleDialogCallback;
import app.util.AppUtils;
import ui.rules.RuleAdapterHolder;
import ui.rules.ToggleHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ListObserver implements Observer {

    /**
     * Chooses the branch in onChanged, and with it the meaning of number, cleanNumber and
     * callback.
     */
    public final int type;
    public final Fragment fragment;
    public final Object number;
    public final Object cleanNumber;
    public final Object callback;
    /** Default type: the rule queries of the groups last emitted, one per group. */
    public final ArrayList<LiveData> groupRules = new ArrayList<>();

    public ListObserver(Fragment fragment, Object number, Object cleanNumber, Object callback, int id) {
        this.type = id;
        this.fragment = fragment;
        this.number = number;
        this.cleanNumber = cleanNumber;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object t) {
        switch (type) {
            case 0: {
                List<RuleEntry> entries = (List<RuleEntry>) t;
                CallDetailFragment detailFragment = (CallDetailFragment) fragment;
                String capitalizedNumber = (String) number;
                // Whitespace is stripped so prefixes count only the remaining characters. For
                // example, "+33 612 345 678" becomes "+33612345678".
                String numberFormated = capitalizedNumber.replaceAll("\\s", "");

                ArrayList<String> prefixes = new ArrayList<>();
                // Takes every leading substring of length 4 up to 13, capped at the number's
                // length. For "+33612345678" (12 characters) that gives 9 prefixes, from "+336" to
                // the whole number. A number shorter than 4 characters gives none.
                for (int i = 4; i <= Math.min(13, numberFormated.length()); i ++) {
                    prefixes.add(numberFormated.substring(0, i));
                }

                String[] CANVASSER_PREFIXES = prefixes.toArray(new String[0]);

                // The three checks use BlockFilterPredicate modes 5, 6 and 7. The first two test
                // the number as received, and the third tests the country-code prefix.
                boolean isNumberBlocked = entries.stream().anyMatch(
                        new BlockFilterPredicate(capitalizedNumber, 5));
                boolean isPrefixBlocked = entries.stream().anyMatch(
                        new BlockFilterPredicate(capitalizedNumber, 6));
                String cleanNumberFormated = (String) cleanNumber;
                boolean isCountryCodeBlocked = entries.stream().anyMatch(
                        new BlockFilterPredicate(cleanNumberFormated, 7));

                ArrayList<String> optionsList = new ArrayList<>();
                optionsList.add("Bloquer");
                // Débloquer is offered only when at least one check matched. The order of this
                // list defines the which index that RuleOptionsClickListener maps back to a label.
                if (isNumberBlocked || isPrefixBlocked || isCountryCodeBlocked) {
                    optionsList.add("Débloquer");
                }
                optionsList.add("Protéger");
                new AlertDialog.Builder(detailFragment.context)
                        .setTitle("Choisissez une action")
                        .setItems(optionsList.toArray(new String[0]), new RuleOptionsClickListener(
                                detailFragment, optionsList, isNumberBlocked, isPrefixBlocked, isCountryCodeBlocked,
                                (RuleDialogCallback) callback, capitalizedNumber, CANVASSER_PREFIXES, entries, cleanNumberFormated))
                        .show();
                break;
            }
            case 1: {
                List<RuleEntry> existingRules = (List<RuleEntry>) t;
                CallDetailFragment detailFragment = (CallDetailFragment) fragment;
                // In this branch, number holds the candidate rule, cleanNumber the
                // ExistenceCallback, and callback the LiveData being observed.
                RuleEntry ruleToAdd = (RuleEntry) number;
                boolean ruleExists = false;
                // A match needs category, value, type, action and order all to be equal. value is
                // compared with Objects.equals, so two null values count as equal.
                for (RuleEntry existingRule : existingRules) {
                    // Compare relevant fields
                    if (existingRule.getCategory() == ruleToAdd.getCategory() &&
                            Objects.equals(existingRule.value, ruleToAdd.value) &&
                            existingRule.getType() == ruleToAdd.getType() &&
                            existingRule.getAction() == ruleToAdd.getAction() &&
                            existingRule.order == ruleToAdd.order) {
                        ruleExists = true;
                        break;
                    }
                }
                // Call the final callback with the result
                ((ExistenceCallback) cleanNumber).onResult(ruleExists);
                // Remove observer to avoid memory leaks and multiple calls
                ((LiveData) callback).removeObserver(this);
                break;
            }
            case 2: {
                List<RuleEntry> existingRules = (List<RuleEntry>) t;
                // Here number is the candidate rule, cleanNumber the ToggleHandler and callback
                // the LiveData. Removal is by lifecycle owner, so it detaches every observer that
                // owner registered on that LiveData.
                RuleAdapterHolder adapterHolder = (RuleAdapterHolder) fragment;
                RuleEntry ruleToAdd = (RuleEntry) number;
                for (RuleEntry existingRule : existingRules) {
                    // Compare relevant fields
                    if (existingRule.getCategory() == ruleToAdd.getCategory() &&
                            Objects.equals(existingRule.value, ruleToAdd.value)) {
                    }
                }
                ((ToggleHandler) cleanNumber).reloadRule();
                // Remove observer to avoid memory leaks and multiple calls
                ((LiveData) callback).removeObservers((LifecycleOwner) adapterHolder.owner);
                break;
            }
            default: {
                List<RuleGroup> ruleGroupsList = (List<RuleGroup>) t;
                ScheduleFragment scheduleFragment = (ScheduleFragment) fragment;
                // A null list leaves the adapter, the existing queries and the button untouched.
                if (ruleGroupsList != null) {
                    // The queries of the groups emitted before are dropped with their observers.
                    for (LiveData query : groupRules) {
                        query.removeObservers(scheduleFragment.getViewLifecycleOwner());
                    }
                    groupRules.clear();
                    Iterator<RuleGroup> it = ruleGroupsList.iterator();
                    // The adapter sits in the first slot. The same array is handed to each
                    // RuleItemObserver.
                    ScheduleAdapter[] calendars = (ScheduleAdapter[]) cleanNumber;
                    while (it.hasNext()) {
                        RuleGroup ruleGroup = it.next();
                        // The group id becomes the string bound to the query's single parameter.
                        String schedule = String.valueOf(ruleGroup.getId());
                        RuleDao ruleDao = (RuleDao) number;
                        CallFilterDao dao = (CallFilterDao) ruleDao.holder.primary;
                        // Rules attached to this schedule
                        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM rule_entity WHERE schedule = ?", 1);
                        if (schedule == null) {
                            query.bindNull(1);
                        } else {
                            query.bindString(1, schedule);
                        }
                        // Each group gets its own LiveData on rule_entity, tied to the view
                        // lifecycle. It re-runs the query whenever that table changes and stops
                        // when the view is destroyed or the groups are emitted again.
                        LiveData groupQuery = dao.database.getInvalidationTracker()
                                .createLiveData(new String[]{"rule_entity"}, false, new EntryListCallable(dao, query, 7));
                        groupQuery.observe(scheduleFragment.getViewLifecycleOwner(),
                                        new RuleItemObserver(ruleGroup, calendars, 3));
                        groupRules.add(groupQuery);
                    }
                    // The adapter receives a copy, so later changes to the emitted list do not
                    // alter its items.
                    ScheduleAdapter adapter = calendars[0];
                    adapter.items = new ArrayList<>(ruleGroupsList);
                    adapter.refresh();
                    int listSize = ruleGroupsList.size();
                    boolean isPremiumUser = AppUtils.isPremium(scheduleFragment.requireContext().getPackageName());
                    Button button = (Button) callback;
                    // A free user who already has 3 or more groups sees the limit text instead.
                    // The button is enabled in both branches, and only its text changes.
                    if (!isPremiumUser && listSize >= 3) {
                        button.setText("Limite atteinte pour la version gratuite");
                        button.setEnabled(true);
                    } else {
                        button.setText("Ajouter un Calendrier");
                        button.setEnabled(true);
                    }
                }
                break;
            }
        }
    }
}
