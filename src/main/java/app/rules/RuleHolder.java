package app.rules;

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

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder for one rule row. It holds the name, days and enable switch, plus two panels of
 * which only one is visible at a time.
 */
public final class RuleHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView daysView;
    public final Switch enabledSwitch;
    public final ImageView iconView;
    public final LinearLayout collapsedPanel;
    public final LinearLayout extraPanel;
    public final LinearLayout expandedPanel;
    public final CheckBox checkBox;
    public RuleEntry rule;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean suppressed = false;
    public final RuleDialogCallback callback;

    public RuleHolder(View rootView, RuleDialogCallback callback) {
        super(rootView);
        this.callback = callback;
        this.iconView = rootView.findViewById(2131296826);
        this.nameView = rootView.findViewById(2131296825);
        this.daysView = rootView.findViewById(2131296820);
        this.enabledSwitch = rootView.findViewById(2131296821);
        CardView cardView = rootView.findViewById(2131296816);
        this.extraPanel = rootView.findViewById(2131296647);
        LinearLayout noButton = rootView.findViewById(2131296628);
        LinearLayout yesButton = rootView.findViewById(2131296626);
        this.collapsedPanel = rootView.findViewById(2131296627);
        this.expandedPanel = rootView.findViewById(2131296625);
        this.checkBox = rootView.findViewById(2131296434);
        // Each control gets its own index, so one listener class can tell the controls apart.
        this.enabledSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        noButton.setOnClickListener(new ButtonClickListener(this, 0));
        yesButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.collapsedPanel.setOnClickListener(new ButtonClickListener(this, 2));
        this.expandedPanel.setOnClickListener(new ButtonClickListener(this, 3));
    }

    /**
     * Shows exactly one panel: true shows the expanded panel, false the collapsed one. GONE rather
     * than INVISIBLE means the hidden panel takes no space.
     */
    public final void setExpanded(boolean s) {
        LinearLayout expanded = this.expandedPanel;
        View collapsed = this.collapsedPanel;
        if (s) {
            collapsed.setVisibility(View.GONE);
            expanded.setVisibility(View.VISIBLE);
        } else {
            collapsed.setVisibility(View.VISIBLE);
            expanded.setVisibility(View.GONE);
        }

    }
}
