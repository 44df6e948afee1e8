/*
 * Backs a contacts RecyclerView with one flat list in which String items are section headers and
 * Contact items are rows. getItemViewType maps each item to view type 0 or 1, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching holder. setSections rebuilds
 * the list from a given set of contacts with the help of ListFactory and SectionAppender, then
 * redraws every row.
 */
package app.callfilter.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sytanex.prefixebloqueur.R;
import app.ui.click.ActionClickListener;
import app.util.Contact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;


public final class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Full contact list that SearchTextWatcher kind 0 filters by name; only the matches are passed
     * to setSections, so items shows a subset of it.
     */
    public ArrayList allContacts = new ArrayList();
    /**
     * The same list object the constructor receives; setSections clears and refills it in place,
     * so its headers and contacts share one index space with the RecyclerView positions.
     */
    public final List items;
    public boolean sectionsEnabled = true;

    public ContactAdapter(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
        // View type 0 comes from getItemViewType for String items, so headers and contacts never
        // share a holder class.
        if (i == 0) {
            return new HeaderViewHolder(from.inflate(R.layout.item_section_header, recyclerView, false));
        }
        return new ContactViewHolder(from.inflate(R.layout.item_contact, recyclerView, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int i) {
        int position = recyclerHolder.getAdapterPosition();
        Object obj = this.items.get(position);
        if (recyclerHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) recyclerHolder).headerView.setText((String) obj);
        } else if (recyclerHolder instanceof ContactViewHolder) {
            Contact contact = (Contact) obj;
            ContactViewHolder contactViewHolder = (ContactViewHolder) recyclerHolder;
            // The initial is the first character of the name, upper-cased; a contact named "anna"
            // shows "A".
            contactViewHolder.initialView.setText(contact.name.substring(0, 1).toUpperCase());
            contactViewHolder.nameView.setText(contact.name);
            recyclerHolder.itemView.setOnClickListener(new ActionClickListener(this, contact, 6));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // Section headers (strings) use view type 0, contacts view type 1.
    @Override
    public final int getItemViewType(int i) {
        return this.items.get(i) instanceof String ? 0 : 1;
    }

    // Groups the contacts by their upper-cased first letter, each group under a header.
    public final void setSections(ArrayList arrayList) {
        // Clearing first means the old headers and contacts are dropped even when the new list is
        // empty, which leaves no rows at all.
        this.items.clear();
        // A LinkedHashMap keeps keys in the order they are first seen, so sections follow the
        // input order rather than the alphabet: "bob", "ann", "bea" gives "B", bob, bea, "A", ann.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Contact contact : (ArrayList<Contact>) arrayList) {
            ((List) linkedHashMap.computeIfAbsent(contact.name.substring(0, 1).toUpperCase(), new ListFactory(0))).add(contact);
        }
        linkedHashMap.forEach(new SectionAppender(this));
        // The whole list has been replaced, so a full data-set change is signalled instead of
        // per-item notifications.
        notifyDataSetChanged();
    }
}
