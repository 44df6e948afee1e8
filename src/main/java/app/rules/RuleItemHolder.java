/*
 * Holds the name, time and switch views of one rule item, together with the controller used to
 * persist changes to it. Tapping the card goes through ActionClickListener in mode 10. rule is
 * assigned later, at binding, and DeferredAction kind 1 reads it and saves through
 * ruleController.secondary.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import entity.RuleEntry;
import app.core.MultiTypeHolder;
import app.ui.click.ActionClickListener;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.recyclerview.widget.RecyclerView;

public final class RuleItemHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView timeView;
    public final Switch enabledSwitch;
    public final MultiTypeHolder ruleController;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public RuleEntry rule;

    public RuleItemHolder(View itemView, MultiTypeHolder ruleController) {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.rule_name);
        this.timeView = itemView.findViewById(R.id.rule_time);
        this.enabledSwitch = itemView.findViewById(R.id.rule_switch);
        this.ruleController = ruleController;
        CardView content = itemView.findViewById(R.id.rule_content);
        // The listener gets both this holder and the root item view.
        content.setOnClickListener(new ActionClickListener(this, itemView, 10));
    }
}
