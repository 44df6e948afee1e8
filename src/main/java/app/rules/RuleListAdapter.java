/*
 * Binds a list of RuleEntry items to switch rows in a RecyclerView. Each row gets an icon chosen
 * by the ordinal of the rule's type, plus a checked state and icon tint from enabled. It also gets
 * a type label, shown only in the basique display mode. items and filter are public and read on
 * each bind, so a change to either only appears once the rows are bound again. Row input is
 * handled by SwitchViewHolder, which receives the presenter.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.core.WrapperHelper;
import entity.RuleEntry;

public final class RuleListAdapter extends RecyclerView.Adapter {
    /**
     * Passed to each SwitchViewHolder this adapter creates.
     */
    public final WrapperHelper presenter;
    /**
     * Null until set from outside; while it is null the adapter reports 0 rows.
     */
    public ArrayList items;
    /**
     * Display mode. It starts as reduit, which hides labels; only basique, in any letter case,
     * shows them.
     */
    public String filter;

    public RuleListAdapter(WrapperHelper presenter) {
        new Handler(Looper.getMainLooper());
        this.filter = "reduit";
        this.presenter = presenter;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int i) {
        // Holders come from onCreateViewHolder, so the cast to SwitchViewHolder holds for every view this adapter
        // creates.
        bind((SwitchViewHolder) recyclerHolder, i);
    }

    public final void bind(SwitchViewHolder switchViewHolder, int i) {
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return;
        }
        // A null entry at this position leaves the holder's views as they were.
        RuleEntry ruleEntry = (RuleEntry) arrayList.get(i);
        if (ruleEntry != null) {
            switchViewHolder.item = ruleEntry;
            int ordinal = ruleEntry.getType().ordinal();
            ImageView imageView = switchViewHolder.icon;
            // Icon depends on the rule type
            switch (ordinal) {
                case 1:
                    imageView.setImageResource(R.drawable.ic_rule_contacts);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.ic_rule_hidden);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.ic_rule_unknown);
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.ic_rule_area_code);
                    break;
                case 7:
                default:
                    imageView.setImageResource(R.drawable.ic_rule_default);
                    break;
                case 9:
                    imageView.setImageResource(R.drawable.ic_flag_default);
                    break;
            }
            boolean z = ruleEntry.enabled;
            switchViewHolder.toggle.setChecked(z);
            // The tint follows enabled, so the same drawable is drawn in the enabled or the
            // disabled color.
            if (ruleEntry.enabled) {
                imageView.setColorFilter(switchViewHolder.itemView.getContext().getColor(R.color.rule_icon_enabled));
            } else {
                imageView.setColorFilter(switchViewHolder.itemView.getContext().getColor(R.color.rule_icon_disabled));
            }
            String str = this.filter;
            TextView textView = switchViewHolder.label;
            if ("basique".equalsIgnoreCase(str)) {
                // 0 is View.VISIBLE and 8 below is View.GONE; the label text comes from the type's
                // labelRes string resource.
                textView.setVisibility(0);
                if (switchViewHolder.item != null) {
                    textView.setText(switchViewHolder.itemView.getContext().getString(switchViewHolder.item.getType().labelRes));
                    return;
                }
                return;
            }
            textView.setVisibility(8);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        return new SwitchViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_rule_switch, recyclerView, false), this.presenter);
    }
}
