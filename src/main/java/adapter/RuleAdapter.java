/*
 * Feeds a RecyclerView from a list of RuleEntry objects, one platform two-line row per rule.
 * setRules replaces the list and redraws every row. onBindViewHolder fills the row for one
 * position and sends a tap on it to navigator. The kind and controller passed to the constructor
 * are only stored here.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import control.RuleController;
import entity.RuleEntry;
import model.RuleNavigator;

/**
 * One two-line row per rule: its type, then its SIM and value. A disabled rule is shown faded; a tap on a
 * row goes to the navigator.
 */
public final class RuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    public final RuleController controller;
    /**
     * The constructor does not set this field, and a tap reads it only when it happens, so it must
     * be assigned before the first row is tapped.
     */
    public RuleNavigator navigator;
    public List<RuleEntry> rules = new ArrayList<>();

    public RuleAdapter(int kind, RuleController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    public void setRules(List<RuleEntry> rules) {
        // The adapter keeps the list it is given rather than a copy, so changing that list later
        // also changes what getItemCount and binding see.
        this.rules = rules;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row. Passing false lets RecyclerView attach the row itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RuleEntry rule = rules.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(rule.getType().labelRes);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(rule.value != null ? rule.getCategory() + " • " + rule.value : rule.getCategory().toString());
        holder.itemView.setAlpha(rule.enabled ? 1f : 0.5f);
        // The lambda captures the rule bound at this position, and binding the row again replaces
        // the listener.
        holder.itemView.setOnClickListener(view -> navigator.open(rule));
    }
}
