/*
 * Builds and binds the call-log list in a RecyclerView. setCalls copies the full list into
 * allCalls, and applyCalls turns its first visibleCount calls into display rows. Those rows are a
 * "Dernier appel" header with the newest call, day-bucket headers with their calls, and a
 * "LOAD_MORE" marker while calls remain. getItemViewType maps rows to header, call and button
 * types, and onBindViewHolder fills each holder, reading selectedPositions so that checkboxes
 * follow selection mode. setSelectionMode, toggleSelection and updateSelectionBar keep the set,
 * the rows and the optional selection bar in step.
 */
package app.callfilter.ui;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import entity.CallEntry;
import app.util.RuleDialogCallback;
import app.util.ContactPhotoLoader;
import app.core.CallContext;
import app.core.WrapperHelper;
import com.sytanex.prefixebloqueur.R;

/**
 * Recycler adapter for the call log list.
 * Sections: "last call" row, time buckets (Today / Yesterday / Older) and load-more button.
 * Supports a multi-select mode (checkboxes on the rows) and a top selection bar.
 */
public final class CallLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public final CallContext callContext;
    public final WrapperHelper callFormatter;
    public final RuleDialogCallback screenDeps;
    /**
     * Display rows in order: String headers, the "LOAD_MORE" marker and CallEntry rows. applyCalls
     * rebuilds this list in place.
     */
    public final ArrayList items;
    /**
     * Every call given to setCalls; only its first visibleCount entries become rows.
     */
    public final ArrayList allCalls;
    /**
     * Number of calls from allCalls that are shown. It must stay within allCalls.size(), because
     * applyCalls takes subList(0, visibleCount).
     */
    public int visibleCount;
    public boolean selectionMode = false;
    /**
     * Adapter positions (boxed Integers) of the checked rows. Because they index items,
     * setSelectionMode clears them whenever the mode changes.
     */
    public final HashSet selectedPositions = new HashSet();
    /**
     * Optional top bar; updateSelectionBar does nothing while it is null.
     */
    public SelectionBarHolder selectionBar;
    public final FragmentManager owner;

    public CallLogAdapter(
            Context context,
            CallContext callContext,
            WrapperHelper callFormatter,
            RuleDialogCallback screenDeps,
            FragmentManager fragment) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.callContext = callContext;
        this.callFormatter = callFormatter;
        this.screenDeps = screenDeps;
        this.items = new ArrayList();
        this.allCalls = new ArrayList();
        this.visibleCount = 0;
        this.owner = fragment;
    }

    @Override
    public final int getItemCount() {
        ArrayList list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        Object item = this.items.get(position);
        if (item instanceof String) {
            // The "LOAD_MORE" marker gets type 2 (button), other Strings get type 0 (header), and
            // everything else is a call row (type 1).
            return ((String) item).equals("LOAD_MORE") ? 2 : 0;
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.items.get(position);
        if (holder.getItemViewType() == 0) {
            TextViewHolder textHolder = (TextViewHolder) holder;
            if (!(item instanceof String)) return;
            String text = (String) item;
            TextView tv = textHolder.textView;
            if (text != null) tv.setText(text);
            else tv.setText("Default Title");
        } else if (holder.getItemViewType() == 2) {
            ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;

        // Each bind attaches a new MultiClickListener built from this button holder.
        MultiClickListener listener = new MultiClickListener(buttonHolder, 0);

            buttonHolder.moreButton.setOnClickListener(listener);
        }

            // ================= CALL =================
        else if (holder.getItemViewType() == 1) {
            CallViewHolder vh = (CallViewHolder) holder;
            if (!(item instanceof CallEntry)) return;
            CallEntry call = (CallEntry) item;

            ContactPhotoLoader lookup = vh.contactLookup;
            vh.selectedCall = call;
            CallContext context = vh.callContext;
            String callerNumber = call.number;
            String callerName = null;
            boolean found = false;

            String title;
            // Action ordinals 0, 1 and 2 pick allowed, blocked and other. Any other action shows
            // its numeric code through the call_status_code format.
            switch (call.getAction().ordinal()) {
                case 0:
                    title = context.resources.getString(R.string.call_status_allowed);
                    break;
                case 1:
                    title = context.resources.getString(R.string.call_status_blocked);
                    break;
                case 2:
                    title = context.resources.getString(R.string.call_status_other);
                    break;
                default:
                    title = String.format(
                            context.resources.getString(R.string.call_status_code),
                            call.getAction().code);
            }
            // Contact name when known, else the formatted number
            String displayNumber;
            // A null number shows the hidden-number string. For a present number, the contact name
            // is tried first; an InternalError from that lookup is ignored, which leaves the
            // formatted-number fallback.
            if (callerNumber == null) {
                displayNumber = context.resources.getString(R.string.log_number_hidden);
            } else {
                displayNumber = null;
                try {
                    displayNumber = ((ContactPhotoLoader) context.contacts).getDisplayName(callerNumber);
                } catch (InternalError ignored) {
                }
                if (displayNumber == null) {
                    // Formats for the default locale's country after turning the first whitespace
                    // character into a plain space.
                    displayNumber = PhoneNumberUtils.formatNumber(
                            callerNumber.replaceFirst("\\s", " "),
                            Locale.getDefault().getCountry());
                }
            }
            String shownNumber = displayNumber != null ? displayNumber.replaceFirst("\\s", " ") : callerNumber;
            // The title joins the status chosen above with the name or number, through the
            // call_title_format string.
            title = String.format(context.resources.getString(R.string.call_title_format), title, shownNumber);
            vh.titleView.setText(title);
            WrapperHelper formatter = vh.callFormatter;
            String subtitle;
            switch (call.getAction().ordinal()) {
                case 0:
                    // Allowed and blocked calls with a real number (not null, not empty and not
                    // the literal "UNKNOWN") get a " • " plus flagged-prefix suffix when
                    // WrapperHelper.hasBlockedPrefix matches.
                    if (callerNumber != null && !callerNumber.isEmpty() && !callerNumber.equals("UNKNOWN")) {
                        if (WrapperHelper.hasBlockedPrefix(callerNumber)) {
                            subtitle = ((Resources) formatter.target).getString(R.string.call_status_allowed)
                                    + " • " + ((Resources) formatter.target).getString(R.string.call_flagged_prefix);
                        } else {
                            subtitle = ((Resources) formatter.target).getString(R.string.call_status_allowed);
                        }
                    } else {
                        subtitle = ((Resources) formatter.target).getString(R.string.call_status_allowed);
                    }
                    break;
                case 1:
                    if (callerNumber != null && !callerNumber.isEmpty() && !callerNumber.equals("UNKNOWN")) {
                        if (WrapperHelper.hasBlockedPrefix(callerNumber)) {
                            subtitle = ((Resources) formatter.target).getString(R.string.call_status_blocked)
                                    + " • " + ((Resources) formatter.target).getString(R.string.call_flagged_prefix);
                        } else {
                            subtitle = ((Resources) formatter.target).getString(R.string.call_status_blocked);
                        }
                    } else {
                        subtitle = ((Resources) formatter.target).getString(R.string.call_status_blocked);
                    }
                    break;
                case 2:
                    subtitle = ((Resources) formatter.target).getString(R.string.call_status_other);
                    break;
                default:
                    subtitle = String.format(
                            ((Resources) formatter.target).getString(R.string.call_status_code),
                            call.getAction().code);
            }
            Date callDate = call.getCreated().getTime();
            Calendar todayCal = Calendar.getInstance();
            Calendar callCal = Calendar.getInstance();
            callCal.setTime(callDate);
            String dateLabel;
            // Calendar field 1 is YEAR and field 6 is DAY_OF_YEAR, so "Hier" needs the same year
            // and a day-of-year exactly one lower.
            if (todayCal.get(1) == callCal.get(1) && todayCal.get(6) == callCal.get(6)) {
                dateLabel = "Aujourd'hui à " + new SimpleDateFormat("HH:mm").format(callDate);
            } else if (todayCal.get(1) == callCal.get(1)
                    && todayCal.get(6) - callCal.get(6) == 1) {
                dateLabel = "Hier à " + new SimpleDateFormat("HH:mm").format(callDate);
            } else {
                // Month names follow the default locale, and only French names are shortened, e.g.
                // "12 octobre à 09:15" becomes "12 oct à 09:15".
                SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM à HH:mm");
                String formatted = dateFormat.format(callDate);
                dateLabel = formatted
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
            // Status and date share one view on two lines.
            vh.timeView.setText(subtitle + "\n" + dateLabel);
            // The checkbox starts hidden (8 is View.GONE); the selection step below sets its final
            // visibility.
            vh.checkBox.setVisibility(8);

            // Contact lookup for the avatar. A failure is printed and leaves found false and
            // callerName null, which makes bindAvatar show an icon instead of an initial.
            if (vh.selectedCall.number != null) {
                try {
                    found = lookup.findContact(vh.selectedCall.number) != null;
                    callerName = lookup.getDisplayName(vh.selectedCall.number);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            // True when the number starts with any entry of CallViewHolder.PREFIXES;
            // BlockFilterPredicate mode 0 tests number.startsWith(prefix).
            boolean isBlocked = vh.selectedCall.number != null
                    && CallViewHolder.PREFIXES.stream().anyMatch(new BlockFilterPredicate(vh.selectedCall.number, 0));
            // Blocked calls get the accent card color and the rest get the muted one. A hidden
            // number shows the unknown avatar, and "other" calls show their own icon with the
            // initial hidden.
            switch (call.getAction().ordinal()) {
                case 0:
                    vh.cardView.setCardBackgroundColor(vh.mutedColor);
                    if (vh.selectedCall.number == null) {
                        vh.avatarView.setImageResource(R.drawable.ic_avatar_unknown);
                    } else {
                        vh.bindAvatar(found, callerName, isBlocked, R.drawable.ic_avatar_allowed);
                    }
                    break;
                case 1:
                    vh.cardView.setCardBackgroundColor(vh.accentColor);
                    if (vh.selectedCall.number == null) {
                        vh.avatarView.setImageResource(R.drawable.ic_avatar_unknown);
                    } else {
                        vh.bindAvatar(found, callerName, isBlocked, R.drawable.ic_avatar_blocked_status);
                    }
                    break;
                case 2:
                    vh.cardView.setCardBackgroundColor(vh.mutedColor);
                    vh.initialView.setVisibility(8);
                    vh.avatarView.setVisibility(0);
                    vh.avatarView.setImageResource(R.drawable.ic_avatar_other);
                    break;
            }
            switch (call.getType().ordinal()) {
                case 0:
                    vh.typeIcon.setImageResource(R.drawable.ic_call_incoming);
                    break;
                case 1:
                    vh.typeIcon.setImageResource(R.drawable.ic_call_outgoing);
                    break;
                case 2:
                    vh.typeIcon.setImageResource(R.drawable.ic_call_missed);
                    break;
            }
            // Category ordinals 1 and 2 select the SIM 1 and SIM 2 icons; other values leave the
            // icon as it was.
            switch (call.getCategory().ordinal()) {
                case 1:
                    vh.simIcon.setImageResource(R.drawable.ic_sim1);
                    break;
                case 2:
                    vh.simIcon.setImageResource(R.drawable.ic_sim2);
                    break;
            }
            vh.itemView.setVisibility(0);

            // The checkbox follows selectedPositions and is shown (0) only in selection mode,
            // otherwise gone (8).
            boolean isSel = this.selectedPositions.contains(position);
            boolean inSM = this.selectionMode;
            Boolean b = isSel;
            vh.checkBox.setChecked(b);
            vh.checkBox.setVisibility(inSM ? 0 : 8);
            if (!((boolean)b)) {
                vh.checkBox.setChecked(false);
            } else {
                vh.checkBox.setChecked(true);
            }
            // Both listeners capture this adapter and the position as it was at bind time.
            vh.itemView.setOnClickListener(new OpenDetailListener(this, position, vh));
            vh.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = this.inflater;
        // Type 0 inflates the header, type 2 the load-more button, and anything else a call row.
        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.item_call_log_header, parent, false);
            return new TextViewHolder(view);
        }
        if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.item_call_log_more, parent, false);
            return new ButtonViewHolder(this, view);
        }
        View view = layoutInflater.inflate(R.layout.item_call_log, parent, false);
        // Call rows get a holder with the shared context, formatter and screen callbacks, this
        // adapter for checkbox clicks, and the fragment manager.
        return new CallViewHolder(
                view,
                this.callContext,
                this.callFormatter,
                this.screenDeps,
                this,
                this.owner);
    }

    /**
     * Collects the CallEntry at each selected position and skips positions outside items or on
     * header and load-more rows. HashSet order is unspecified, so the result is not in list order.
     */
    public final ArrayList getSelectedCalls() {
        ArrayList calls = new ArrayList();
        Iterator it = this.selectedPositions.iterator();

        while (it.hasNext()) {
            Integer position = (Integer) it.next();
                        if (position >= 0) {
                if (position < this.items.size()) {
                    Object item = this.items.get(position);
                    if (item instanceof CallEntry) {
                        calls.add((CallEntry) item);
                    }
                }
            }
        }

        return calls;
    }

    /**
     * While any row is selected, shows the count text and the clear button (0 is View.VISIBLE); at
     * zero, hides both (8 is View.GONE).
     */
    public final void updateSelectionBar() {
        SelectionBarHolder bar = this.selectionBar;
        if (bar == null) return;
        int count = this.selectedPositions.size();
        // The bar's fragment must be a CallLogFragment, and its views must be a TextView and an
        // ImageView, or these casts throw.
        CallLogFragment f = (CallLogFragment) bar.fragment;
        TextView selectionCountText = (TextView) bar.countView;
        ImageView clearSelectionButton = (ImageView) bar.clearButton;
        if (count > 0) {
            selectionCountText.setVisibility(0);
            clearSelectionButton.setVisibility(0);
            selectionCountText.setText(count + " log(s) sélectionné(s) sur " + f.menuMode);
        } else {
            selectionCountText.setVisibility(8);
            clearSelectionButton.setVisibility(8);
        }
    }

    /**
     * Copies the list, so later changes to the argument don't show. The first page is capped at
     * 50: 120 calls show 50 plus load-more, while 30 calls show all 30 with no button.
     * A new list ends selection mode, since the selected positions would point at other rows.
     */
    public final void setCalls(List<CallEntry> calls) {
        this.allCalls.clear();
        this.allCalls.addAll(calls);
        this.visibleCount = Math.min(50, this.allCalls.size());
        this.applyCalls();
        if (this.selectionMode) this.setSelectionMode(false);
    }

    /**
     * Both entering and leaving selection mode empty the selection. The method then rebinds every
     * row so checkboxes appear or disappear, and refreshes the bar.
     */
    public final void setSelectionMode(boolean enabled) {
        this.selectionMode = enabled;
        this.selectedPositions.clear();
        this.notifyDataSetChanged();
        this.updateSelectionBar();
    }

    /**
     * Adds or removes one position. Unchecking the last selected row empties the set, which leaves
     * selection mode and rebinds all rows.
     */
    public final void toggleSelection(int position) {
        if (this.selectedPositions.contains(position)) {
            this.selectedPositions.remove(position);
        } else {
            this.selectedPositions.add(position);
        }

        if (this.selectedPositions.isEmpty()) {
            this.setSelectionMode(false);
        }

        // Rebinds this row so its checkbox follows the set.
        this.notifyItemChanged(position);
        this.updateSelectionBar();
    }

    /**
     * Builds rows from the first visibleCount calls and applies them with DiffUtil, so only
     * changed rows are redrawn.
     */
    public final void applyCalls() {
        List<CallEntry> visible = this.allCalls.subList(0, this.visibleCount);
        Map<String, List<CallEntry>> groups = new LinkedHashMap();
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // A real previous day (field 6 is DAY_OF_YEAR), so on 1 January it rolls back to 31
        // December of the year before.
        yesterday.add(6, -1);
        CallEntry latest = null;
        // First pass finds the newest non-null call by created time. With equal times the earlier
        // list entry wins, because after() is strict.
        for (CallEntry call : visible) {
            if (call != null) {
                if ((latest == null || call.getCreated().after(latest.getCreated()))) {
                    latest = call;
                }
            }
        }
        for (CallEntry call : visible) {
            if (call != null) {
                // Entries equal to latest stay out of the buckets, since latest already has its
                // own section.
                if (!call.equals(latest)) {
                    Calendar useCal = Calendar.getInstance();
                    useCal.setTime(call.getCreated().getTime());
                    String label;
                    if (today.get(1) == useCal.get(1) && today.get(6) == useCal.get(6)) {
                        label = "Aujourd'hui";
                    } else if (yesterday.get(1) == useCal.get(1) && yesterday.get(6) == useCal.get(6)) {
                        label = "Hier";
                    } else {
                        label = "Plus anciens";
                    }
                    // LinkedHashMap keeps labels in the order they first appear, so a newest-first
                    // list yields Aujourd'hui, Hier, Plus anciens.
                    List<CallEntry> bucket = (List<CallEntry>) groups.computeIfAbsent(label, new ListFactory(1));
                    ((List) bucket).add(call);
                }
            }
        }
        ArrayList rows = new ArrayList();
        // With no non-null call there is no "Dernier appel" section at all.
        if (latest != null) {
            rows.add("Dernier appel");
            rows.add(latest);
        }

        Iterator it = groups.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, List<CallEntry>> entry = (Map.Entry<String, List<CallEntry>>) it.next();
            rows.add(entry.getKey());
            rows.addAll(entry.getValue());
        }

        // The marker row appears only while calls remain hidden, e.g. 120 calls with visibleCount
        // 50.
        if (this.visibleCount < this.allCalls.size()) {
            rows.add("LOAD_MORE");
        }

        // The diff must be computed while items still holds the old rows; after the swap it would
        // compare the new rows with themselves.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffCallback(this.items, rows, 1));
        this.items.clear();
        this.items.addAll(rows);
        diff.dispatchUpdatesTo(this);
    }
}
