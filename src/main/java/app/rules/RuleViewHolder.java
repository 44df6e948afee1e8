/*
 * Holds the views of one rule row and wires its switch and card to shared listener classes, which
 * get this holder and the row view; the codes 2 and 11 pick their branch there.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.core.WrapperHelper;
import entity.RuleEntry;
import app.ui.click.ActionClickListener;
import app.ui2.CheckedChangeListener;
import androidx.recyclerview.widget.RecyclerView;

public final class RuleViewHolder extends RecyclerView.ViewHolder {
    public final WrapperHelper actions;
    /**
     * Not assigned in this class, so it stays null until something outside sets it.
     */
    public RuleEntry rule;
    /**
     * Bound to the main looper, so any work posted through it runs on the UI thread.
     */
    public final Handler mainHandler;
    public final Switch enabledSwitch;
    public final TextView detailView;
    public final TextView labelView;
    public final CardView card;

    public RuleViewHolder(View view, WrapperHelper helper) {
        super(view);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.actions = helper;
        this.labelView = view.findViewById(R.id.rule_name);
        this.detailView = view.findViewById(R.id.rule_time);
        this.enabledSwitch = view.findViewById(R.id.rule_switch);
        this.card = view.findViewById(R.id.rule_content);
        this.enabledSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, view, 2));
        this.card.setOnClickListener(new ActionClickListener(this, view, 11));
    }
}
