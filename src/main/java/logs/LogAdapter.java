/*
 * Binds logged calls to two-line list rows. The title comes from ModelFactory.title, and the
 * subtitle joins the status and the formatted time. A tap on a row opens the delete dialog for
 * that row's entry. The list is replaced as a whole through setEntries and is never changed item
 * by item.
 */
package logs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import base.LogActionHandler;
import entity.CallEntry;
import holder.ValueHolder;
import model.ModelFactory;

/**
 * One two-line row per logged call: name or number, then status and time. A tap on a row goes to
 * the action handler.
 */
public final class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public final ModelFactory formatter;
    public final ValueHolder dates;
    public final LogActionHandler actionHandler;
    /**
     * Starts empty, so the list shows no rows until the first setEntries.
     */
    public List<CallEntry> entries = new ArrayList<>();

    public LogAdapter(Activity activity, ModelFactory formatter, ValueHolder dates, LogActionHandler actionHandler) {
        this.inflater = LayoutInflater.from(activity);
        this.formatter = formatter;
        this.dates = dates;
        this.actionHandler = actionHandler;
    }

    public void setEntries(List<CallEntry> entries) {
        // Keeps the caller's list by reference and redraws every row, because no item-level change
        // is reported.
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the platform's
        // two-line layout.
        return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Example subtitle: the blocked status text, then " • ", then the time as ValueHolder
        // formats it.
        CallEntry entry = entries.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(formatter.title(entry));
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(formatter.status(entry) + " • " + dates.format(entry.getCreated()));
        // The listener is set again on every bind, so a recycled row always acts on the entry it
        // currently shows.
        holder.itemView.setOnClickListener(view -> actionHandler.confirmDelete(entry));
    }
}
