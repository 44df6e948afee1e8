/*
 * Caches the two text views of a contact row, the initial letter and the full name, which
 * ContactAdapter.onBindViewHolder fills for each Contact item.
 */
package app.callfilter.ui;

import android.view.View;
import android.widget.TextView;

import com.sytanex.prefixebloqueur.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public final TextView initialView;
    public final TextView nameView;

    public ContactViewHolder(View view) {
        super(view);
        this.initialView = (TextView) view.findViewById(R.id.contactInitial);
        this.nameView = (TextView) view.findViewById(R.id.contactName);
    }
}
