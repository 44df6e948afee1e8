/*
 * Shows call cards and section headers in a RecyclerView from one mixed list, where String
 * elements become headers and other elements become call cards. getItemViewType maps each element
 * to type 0 or 1, and onCreateViewHolder inflates the matching layout and holder for that type.
 * onBindViewHolder then fills the holder from the element at the same position. The items list
 * starts empty, and getItemCount reports its size.
 */
package app.callfilter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import entity.CallEntry;
import viewmodel.CallRepository;
import app.core.CallContext;

import com.sytanex.prefixebloqueur.R;

public final class CallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    /**
     * Holds the adapterSource constructor argument and is handed to every ContactCardViewHolder
     * that onCreateViewHolder builds.
     */
    public final ListFactory listSource;
    /**
     * Mixed rows in display order: Strings are header titles, and every other element must be a
     * CallEntry.
     */
    public final ArrayList items;
    public final ArrayList headers;

    public CallHistoryAdapter(Context context, CallContext callContext, ListFactory adapterSource, ListFactory listSource, CallRepository callRepository) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.listSource = adapterSource;
        this.items = new ArrayList();
        this.headers = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        ArrayList list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Strings give view type 0 (header); everything else, null included, gives type 1 (call
        // card).
        return !(this.items.get(position) instanceof String) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own view type, which onCreateViewHolder fixed from
        // getItemViewType, so each cast below matches the holder class built for that type.
        if (holder.getItemViewType() == 0) {
            HistoryHeaderViewHolder headerHolder = (HistoryHeaderViewHolder) holder;
            Object obj = this.items.get(position);
            String headerTitle;
            if (obj instanceof String) {
                headerTitle = (String) obj;
            } else {
                // Only reached if a non-String element sits at a header position.
                headerTitle = "Default Header";
            }
            String titleToUse = headerTitle;
            if (titleToUse == null) titleToUse = "Default Title";
            headerHolder.titleView.setText(titleToUse);
        } else {
            ContactCardViewHolder contactCardHolder = (ContactCardViewHolder) holder;
            Object obj = this.items.get(position);
            CallEntry callEntry = null;
            if (obj instanceof CallEntry) {
                callEntry = (CallEntry) obj;
            }
            // Type 1 rows must hold a CallEntry, because a null here makes the getCreated call
            // below throw NullPointerException.
            CallEntry callEntryToUse = callEntry;
            app.util.ContactPhotoLoader contactLoader = contactCardHolder.avatarGenerator;
            contactCardHolder.item = callEntryToUse;
            Date callDate = callEntryToUse.getCreated().getTime();
            Calendar todayCal = Calendar.getInstance();
            Calendar callCal = Calendar.getInstance();
            callCal.setTime(callDate);
            String dateText;
            // Calendar field 1 is YEAR and field 6 is DAY_OF_YEAR. The same year and day gives
            // "Aujourd'hui à 14:05", and a day-of-year one lower in the same year gives "Hier à
            // ...". Anything else falls to the full date.
            if (todayCal.get(1) == callCal.get(1) && todayCal.get(6) == callCal.get(6)) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                dateText = "Aujourd'hui à " + timeFormat.format(callDate);
            } else if (todayCal.get(1) == callCal.get(1)
                    && todayCal.get(6) - callCal.get(6) == 1) {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                dateText = "Hier à " + timeFormat.format(callDate);
            } else {
                // Month names come from the default locale, and the replacements only shorten
                // French names, e.g. "5 septembre à 14:30" becomes "5 sept à 14:30".
                SimpleDateFormat fullDateFormat = new SimpleDateFormat("d MMMM à HH:mm");
                String formatted = fullDateFormat.format(callDate);
                dateText = formatted
                        .replace("janvier", "janv")
                        .replace("février", "févr")
                        .replace("mars", "mars")
                        .replace("avril", "avr")
                        .replace("mai", "mai")
                        .replace("juin", "juin")
                        .replace("juillet", "juil")
                        .replace("août", "août")
                        .replace("septembre", "sept")
                        .replace("octobre", "oct")
                        .replace("novembre", "nov")
                        .replace("décembre", "déc");
            }
            contactCardHolder.detailView.setText(dateText);
            if (contactCardHolder.item.number != null) {
                try {
                    contactLoader.findContact(contactCardHolder.item.number);
                    contactLoader.getDisplayName(contactCardHolder.item.number);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // Call type ordinals 0, 1 and 2 pick the incoming, outgoing and missed icon and label;
            // other ordinals change neither view.
            switch (callEntryToUse.getType().ordinal()) {
                case 0:
                    contactCardHolder.avatarView.setImageResource(R.drawable.ic_call_incoming);
                    contactCardHolder.nameView.setText("Appel entrant");
                    break;
                case 1:
                    contactCardHolder.avatarView.setImageResource(R.drawable.ic_call_outgoing);
                    contactCardHolder.nameView.setText("Appel sortant");
                    break;
                case 2:
                    contactCardHolder.avatarView.setImageResource(R.drawable.ic_call_missed);
                    contactCardHolder.nameView.setText("Appel manqué");
                    break;
            }
            // Makes the row visible (0 is View.VISIBLE) once it is bound.
            contactCardHolder.itemView.setVisibility(0);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = this.inflater;
        // Type 0 inflates the header layout, and every other type inflates a call card whose
        // holder receives listSource.
        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.item_call_log_header, parent, false);
            return new HistoryHeaderViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_call_history, parent, false);
            return new ContactCardViewHolder(view, this.listSource);
        }
    }
}
