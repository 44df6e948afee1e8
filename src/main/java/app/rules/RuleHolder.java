/*
 * Holds the views of one rule row and wires their listeners back to this holder, so each listener
 * can reach the rule and its callback. The row shows either a collapsed or an expanded panel, and
 * setExpanded swaps between them. The enable switch, the yes and no buttons and both panels pass
 * their events through listener classes, each chosen by a numeric mode. rule is not set by the
 * constructor, so it must be assigned before any of these listeners acts on it.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import entity.RuleEntry;
import app.util.RuleDialogCallback;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RuleHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView daysView;
    public final Switch enabledSwitch;
    public final ImageView iconView;
    public final LinearLayout collapsedPanel;
    public final LinearLayout extraPanel;
    public final LinearLayout expandedPanel;
    public final CheckBox checkBox;
    /**
     * Left null by the constructor and assigned when the row is bound. DeferredAction and
     * ScheduleToggleTask read it without a null check.
     */
    public RuleEntry rule;
    /**
     * Runnables posted here run on the main thread, where view changes are allowed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean suppressed = false;
    public final RuleDialogCallback callback;

    public RuleHolder(View rootView, RuleDialogCallback callback) {
        super(rootView);
        this.callback = callback;
        this.iconView = rootView.findViewById(R.id.rule_icon);
        this.nameView = rootView.findViewById(R.id.rule_name);
        this.daysView = rootView.findViewById(R.id.rule_time);
        this.enabledSwitch = rootView.findViewById(R.id.rule_switch);
        this.extraPanel = rootView.findViewById(R.id.item_layout);
        // The yes and no buttons are kept only as locals; their listeners carry the reference back
        // to this holder.
        LinearLayout noButton = rootView.findViewById(R.id.rule_no_button);
        LinearLayout yesButton = rootView.findViewById(R.id.rule_yes_button);
        this.collapsedPanel = rootView.findViewById(R.id.rule_collapsed_panel);
        this.expandedPanel = rootView.findViewById(R.id.rule_expanded_panel);
        this.checkBox = rootView.findViewById(R.id.item_checkbox);
        // Each mode number selects a behaviour inside the listener class: the no and yes buttons
        // get 0 and 1, and the collapsed and expanded panels get 2 and 3.
        this.enabledSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        noButton.setOnClickListener(new ButtonClickListener(this, 0));
        yesButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.collapsedPanel.setOnClickListener(new ButtonClickListener(this, 2));
        this.expandedPanel.setOnClickListener(new ButtonClickListener(this, 3));
    }

    public final void setExpanded(boolean s) {
        LinearLayout expanded = this.expandedPanel;
        View collapsed = this.collapsedPanel;
        // Exactly one panel is visible at a time. GONE also removes the hidden panel from layout,
        // rather than leaving its space empty.
        if (s) {
            collapsed.setVisibility(View.GONE);
            expanded.setVisibility(View.VISIBLE);
        } else {
            collapsed.setVisibility(View.VISIBLE);
            expanded.setVisibility(View.GONE);
        }

    }
}
