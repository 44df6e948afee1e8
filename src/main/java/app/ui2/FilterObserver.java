/*
 * An observer with two uses, chosen by constructor. The OverviewFragment form takes a rule list,
 * keeps the matching rules as the adapter's items (or null for a null list), notifies the adapter
 * and rebinds the grid. The ScheduleFragment form takes a Long. When it is not null, it builds
 * four default BLOCK call rules for SIM1, numbered with that value as text, and submits each write
 * to CallFilterDatabase's executor.
 */
package app.ui2;

import enums.RuleAction;
import enums.RuleCategory;
import entity.RuleEntry;
import enums.RuleOption;
import enums.RuleType;
import app.core.RuleWriteTask;
import app.data.RuleRepository;
import app.rules.RuleListAdapter;
import app.rules.ScheduleFragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.ArrayList;
import java.util.List;

public final class FilterObserver implements Observer {

    /**
     * 0 for the OverviewFragment constructor, 1 for the ScheduleFragment one; onChanged treats
     * every value other than 0 as the second case.
     */
    public final int kind;
    public final Object extra;
    public final Object data;
    public final Fragment host;

    public FilterObserver(OverviewFragment fragment, RuleListAdapter adapter, View root) {
        this.kind = 0;
        this.host = fragment;
        this.data = adapter;
        this.extra = root;
    }

    public FilterObserver(ScheduleFragment fragment, RuleRepository repository) {
        this.kind = 1;
        this.host = fragment;
        this.data = repository;
        // This form always uses SIM1; its constructor takes no category.
        this.extra = RuleCategory.SIM1;
    }

    public void onChanged(Object changed) {

        switch (this.kind) {

            case 0:

                List<RuleEntry> rules = (List) changed;

                OverviewFragment fragment = (OverviewFragment) this.host;

                RuleListAdapter adapter = (RuleListAdapter) this.data;

                // A null list clears the items, but the adapter is still notified and the grid
                // still rebound below.
                if (rules == null) {
                    adapter.items = null;
                } else {
                    ArrayList<RuleEntry> result = new ArrayList<RuleEntry>();
                    // Keeps only SIM1 rules of no schedule and whose type is not AREA_CODE,
                    // MATCH or INDICATOR.
                    for (RuleEntry rule : rules)
                        if (rule.getType() != RuleType.AREA_CODE &&
                                rule.getType() != RuleType.MATCH &&
                                rule.getType() != RuleType.INDICATOR &&
                                rule.getCategory() == RuleCategory.SIM1 &&
                                rule.schedule == null)
                            result.add(rule);
                    adapter.items = result;
                }
                adapter.notifyDataSetChanged();

                View root = (View) this.extra;

                fragment.bindRules(root, adapter);
                return;

            default:

                // Null values are ignored, so no rules are written for them.
                Long scheduleId = (Long) changed;

                if (scheduleId != null) {
                    // Example: an id of 42 becomes the number "42", shared by all four rules.
                    String number = String.valueOf(scheduleId);
                    RuleCategory simType = (RuleCategory) this.extra;

                    RuleEntry rule1 = new RuleEntry(number, RuleType.PRIVATE, RuleAction.BLOCK,
                            simType, RuleOption.CALL, null, "none", false, 0);
                    RuleEntry rule2 = new RuleEntry(number, RuleType.INTERNATIONAL, RuleAction.BLOCK,
                            simType, RuleOption.CALL, null, "none", false, 2);
                    RuleEntry rule3 = new RuleEntry(number, RuleType.UNRECOGNIZED, RuleAction.BLOCK,
                            simType, RuleOption.CALL, null, "none", false, 4);
                    // Unlike the first three, this rule carries a fixed comma-separated string
                    // where they pass null, and an empty string where they pass "none".
                    RuleEntry rule4 = new RuleEntry(number, RuleType.AREA_CODE_PREDEFINED, RuleAction.BLOCK,
                            simType, RuleOption.CALL, "0162,+33162,+330162,0163,+33163,+330163,0270,+33270,+330270,0271,+33271,+330271,0377,+33377,+330377,0378,+33378,+330378,0424,+33424,+330424,0425,+33425,+330425,0568,+33568,+330568,0569,+33569,+330569,0948,+33948,+330948,0949,+33949,+330949,09475,+339475,+3309475,09476,+339476,+3309476,09477,+339477,+3309477,09478,+339478,+3309478,09479,+339479,+3309479",
                            "", false, 6);

                    RuleEntry[] defaults = {rule1, rule2, rule3, rule4};
                    // One RuleWriteTask per rule, each built with code 1, so the four writes are
                    // queued separately on the database executor.
                    for(RuleEntry entry: defaults) {
                        RuleRepository source = (RuleRepository) this.data;
                        CallFilterDatabase.executor.execute(new RuleWriteTask(source.holder, entry, 1));
                    }
                }
                return;

        }
    }


}
