/*
 * Binds RuleEntry rows to RuleHolder views and keeps an optional multi-select state over them.
 * setRules replaces both lists from the observed data. onBindViewHolder fills the text, switch,
 * icon and selection controls and attaches listeners for each position. Selection is stored as row
 * positions into rules. setSelectionMode and toggleSelectAll clear or fill it, redraw every row
 * and run onSelectionChanged. viewHolderFactory must be set before the first row is created.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.core.CallContext;
import app.ui.click.ActionClickListener;
import app.util.RuleDialogCallback;
import entity.RuleEntry;
import enums.RuleAction;
import enums.RuleType;

public final class RuleAdapter extends RecyclerView.Adapter {

    public Runnable onDataChanged;
    /**
     * rules is the list shown and reordered by dragging. allRules keeps its own copy of the last
     * data passed to setRules.
     */
    public final ArrayList rules = new ArrayList();
    public final ArrayList allRules = new ArrayList();
    public boolean selectionMode = false;
    /**
     * Holds Integer row positions. HashSet iteration order decides the order of getSelectedRules'
     * result, and it is not guaranteed to follow row order.
     */
    public final HashSet selectedPositions = new HashSet();
    public Runnable onSelectionChanged;
    public final RuleDialogCallback presenter;

    public RuleHolder viewHolder;
    public CallContext viewHolderFactory;

    public RuleAdapter(RuleDialogCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public final int getItemCount() {
        return rules.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RuleHolder ruleHolder = (RuleHolder) holder;
        RuleEntry rule = (RuleEntry) rules.get(position);
        boolean selected = selectedPositions.contains(position);
        boolean inSelectionMode = selectionMode;
        ruleHolder.rule = rule;

        // The row title comes from the type's label resource, not from the rule's value.
        int labelRes = rule.getType().labelRes;
        ruleHolder.nameView.setText(labelRes);

        String pattern = rule.value;
        View itemView = ruleHolder.itemView;
        TextView daysView = ruleHolder.daysView;

        if (pattern != null) {
            if (rule.getType() == RuleType.INDICATOR) {
                Resources resources = itemView.getContext().getResources();
                String[] entries = resources.getStringArray(R.array.arrays_indicators_key_value);

                String regionName = null;
                // For an INDICATOR rule, the first array entry that contains the pattern supplies
                // the text before " (". For example, pattern "+44" and entry "Region (+44)"
                // display "+44 ( Region )". If no entry matches, the bare pattern is shown.
                for (String raw : entries) {
                    if (raw.contains(pattern)) {
                        regionName = raw.split(" \\(")[0];
                        break;
                    }
                }
                if (regionName != null) {
                    pattern = pattern + " ( " + regionName + " )";
                }
            }
            daysView.setText(pattern);
        } else {
            daysView.setText("");
        }

        boolean enabled = rule.enabled;
        Switch enabledSwitch = ruleHolder.enabledSwitch;
        enabledSwitch.setChecked(enabled);

        // Icons are set only for blocking rules of these three types.
        if ((rule.getType() == RuleType.AREA_CODE || rule.getType() == RuleType.MATCH || rule.getType() == RuleType.INDICATOR)
                && rule.getAction() == RuleAction.BLOCK) {

            // The icon is chosen by the type's ordinal. Any ordinal other than 4, 5 or 10 falls
            // back to the indicator icon.
            int type = rule.getType().ordinal();
            ImageView iconView = ruleHolder.iconView;
            switch (type) {
                case 4:
                    iconView.setImageResource(R.drawable.ic_indicator_state);
                    break;
                case 5:
                    iconView.setImageResource(R.drawable.ic_co_areas_state);
                    break;
                case 10:
                    iconView.setImageResource(R.drawable.ic_middle_rule_state);
                    break;
                default:
                    iconView.setImageResource(R.drawable.ic_indicator_state);
                    break;
            }
        } else {
            // Any other rule shows no icon, as a new row does.
            ruleHolder.iconView.setImageDrawable(null);
        }

        // The row's expanded state follows the rule's enabled flag.
        ruleHolder.setExpanded(enabled);
        CheckBox checkBox = ruleHolder.checkBox;
        // In selection mode the checkbox takes the switch's place.
        if (inSelectionMode) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(selected);
            enabledSwitch.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            enabledSwitch.setVisibility(View.VISIBLE);
        }

        // Listeners are recreated on every bind with the current position, so a reused view never
        // keeps a stale position.
        checkBox.setOnClickListener(new ItemClickListener(this, position, 0));
        itemView.setOnClickListener(new ActionClickListener(this, ruleHolder, 9));
        itemView.setOnLongClickListener(new RuleLongClickListener(this, ruleHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CallContext factory = this.viewHolderFactory;
        // The factory's context field is used as a LayoutInflater, so it must hold one.
        View itemView = ((LayoutInflater) factory.context).inflate(R.layout.list_item_rule, parent, false);
        return new RuleHolder(itemView, (RuleDialogCallback) factory.presenter);
    }

    public final ArrayList getSelectedRules() {
        ArrayList selectedRules = new ArrayList();
        Iterator iterator = selectedPositions.iterator();

        while (iterator.hasNext()) {
            int index = ((Integer) iterator.next()).intValue();
            selectedRules.add(rules.get(index));
        }

        return selectedRules;
    }

    public final void toggleSelectAll() {
        // When every row is selected this clears the selection; otherwise it selects all rows. For
        // example, with 3 rows and 2 selected, all 3 become selected, and a second call selects
        // none.
        if (selectedPositions.size() == rules.size()) {
            selectedPositions.clear();
        } else {
            selectedPositions.clear();

            for (int i = 0; i < rules.size(); i++) {
                selectedPositions.add(i);
            }
        }
        notifyDataSetChanged();

        Runnable onSelectionChanged = this.onSelectionChanged;
        if (onSelectionChanged != null) {
            onSelectionChanged.run();
        }
    }

    public final void setRules(List data) {
        // A null list is ignored, and the rows stay as they were.
        if (data == null) {
            return;
        }
        allRules.clear();
        allRules.addAll(data);

        rules.clear();
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            RuleEntry next = (RuleEntry) iterator.next();
            rules.add(next);
        }
        notifyDataSetChanged();
    }

    public final void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        // Switching the mode in either direction drops the selection.
        selectedPositions.clear();
        notifyDataSetChanged();

        Runnable onSelectionChanged = this.onSelectionChanged;
        if (onSelectionChanged != null) {
            onSelectionChanged.run();
        }
    }
}
