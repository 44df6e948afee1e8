/*
 * Binds a list of RuleGroup schedules to cards in a RecyclerView. onCreateViewHolder inflates each
 * card using the inflater and helpers held in factory. onBindViewHolder fills in the title, the
 * start and end times, the enable switch, the SIM icon, the day cards and the delete icon. It
 * builds an inner rule list only for the single expanded card, whose position expandedPosition
 * tracks. A null items list shows an empty list.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import entity.RuleGroup;
import app.util.RuleDialogCallback;
import app.core.MultiTypeHolder;
import app.ui2.ItemAdapter;
import app.ui2.PurchaseAcknowledgeHandler;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class ScheduleAdapter extends RecyclerView.Adapter {

    public final MultiTypeHolder controller;
    /**
     * Must be set before the list creates any holder, because onCreateViewHolder reads it without
     * a check. first holds the inflater, second the controller and third the handler.
     */
    public RuleDialogCallback factory;
    /**
     * -1 means no card is expanded. Because this is a single adapter position, at most one card
     * can be expanded at a time.
     */
    public int expandedPosition = -1;
    /**
     * A raw list whose elements must be RuleGroup instances.
     */
    public ArrayList items;

    public ScheduleAdapter(MultiTypeHolder controller) {
        this.controller = controller;
    }

    @Override
    public final int getItemCount() {
        ArrayList list = this.items;
        return list != null ? list.size() : 0;
    }

    public final void refresh() {
        // Rebinds every row. This also recomputes the lowest position, so the delete icons stay
        // right after groups are reordered.
        notifyDataSetChanged();
    }

    /**
     * Each index in range yields true; an index out of range makes get throw.
     */
    public final boolean isItemMovable(int index) {
        ArrayList list = this.items;
        Object item = list.get(index);
        RuleGroup calendar = (RuleGroup) item;
        return true;

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CalendarItemViewHolder item = (CalendarItemViewHolder) holder;
        ArrayList list = this.items;
        if(list != null) {
            Object obj = list.get(position);
            RuleGroup group = (RuleGroup) obj;
            if(group != null) {
                List subItems = group.getRules();
                // Only the card whose adapter position equals expandedPosition shows its settings
                // and its inner rule list.
                boolean isExpanded = (this.expandedPosition == position);
                ArrayList list2 = this.items;
                int groupMinPosition = -1;

                // Lowest position among all groups; that group gets no delete icon
                if (list2 != null && !list2.isEmpty()) {
                    // Example: groups with positions 3, 1 and 4 give groupMinPosition 1, so the
                    // group at position 1 hides its delete icon. This scan over all groups is
                    // repeated on every bind.
                    int minPos = Integer.MAX_VALUE;
                    for (RuleGroup cal : (ArrayList<RuleGroup>) this.items) {
                        if (cal.getPosition() < minPos) {
                            minPos = cal.getPosition();
                        }
                    }
                    groupMinPosition = minPos;
                }

                item.calendar = group;

                RuleGroup entry = item.calendar;
                String name = entry.name;
                // A null name shows as empty text rather than leaving a recycled row's old title.
                if (name == null) name = "";
                item.titleView.setText(name);
                String startTimeText = "";
                if(entry.getStartTime() != null) {
                    Calendar startTime = item.calendar.getStartTime();
                    // HH:mm is 24-hour, so 7:05 pm shows as 19:05. A missing time leaves the field
                    // empty, which overwrites any recycled value.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    startTimeText = timeFormat.format(startTime.getTime());
                }
                item.startTimeView.setText(startTimeText);
                String endTimeText = "";
                if(item.calendar.getEndTime() != null) {
                    Calendar endTime = item.calendar.getEndTime();
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    endTimeText = timeFormat.format(endTime.getTime());
                }
                item.endTimeView.setText(endTimeText);
                String buttonText;
                if(isExpanded) {
                    buttonText = "R\u00E9duire les param\u00E8tres";
                } else {
                    buttonText = "Afficher les param\u00E8tres";
                }
                item.settingsButton.setText(buttonText);
                boolean activated = item.calendar.enabled;
                // Without its listener, so that showing the stored state does not count as a tap
                // and undo one still pending.
                item.enabledSwitch.setOnCheckedChangeListener(null);
                item.enabledSwitch.setChecked(activated);
                item.enabledSwitch.setOnCheckedChangeListener(new CheckedChangeListener(item, 2));
                RecyclerView rulesView;
                int visibility;
                rulesView = item.recyclerView;
                if(isExpanded) {
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                rulesView.setVisibility(visibility);
                // Collapsed cards drop their inner adapter, so a recycled holder cannot show
                // another group's rules. The expanded card gets a fresh ItemAdapter on every bind.
                if(subItems == null || !isExpanded) {
                    item.recyclerView.setAdapter(null);
                } else {
                    ItemAdapter adapter = new ItemAdapter(subItems, item.listener, 1);
                    item.recyclerView.setAdapter(adapter);
                }

                int type;
                String days;
                // Category ordinal 0 uses ic_sim1, 1 uses ic_sim2, and any other ordinal falls
                // back to ic_sim1.
                switch(item.calendar.getCategory().ordinal()) {
                    case 0:
                        ImageView firstTypeIcon = item.simIcon;
                        type = R.drawable.ic_sim1;
                        firstTypeIcon.setImageResource(type);
                        break;
                    case 1:
                        ImageView secondTypeIcon = item.simIcon;
                        type = R.drawable.ic_sim2;
                        secondTypeIcon.setImageResource(type);
                        break;
                    default:
                        ImageView otherTypeIcon = item.simIcon;
                        type = R.drawable.ic_sim1;
                        otherTypeIcon.setImageResource(type);
                }

                days = item.calendar.day;

                int day;
                Context context;
                // Clears every day first, because a recycled holder still carries the previous
                // group's selection.
                for(day = 0; day < item.dayChecked.length; ++day) {
                    item.dayChecked[day] = false;
                    CardView card = item.dayCards[day];
                    context = item.context;
                    int color = R.color.day_unselected;
                    card.setCardBackgroundColor(ContextCompat.getColor(context, color));
                }

                String[] daysArray;
                int dayIndex;
                String dayString;
                // Days are stored as a comma-separated list of 1-based day numbers
                if(days != null && !days.isEmpty()) {
                    daysArray = days.split(",");
                    int dayCount = daysArray.length;
                    for(dayIndex = 0; dayIndex < dayCount; ++dayIndex) {
                        dayString = daysArray[dayIndex];

                        try {
                            // Example: "1, 3" splits into "1" and " 3", which are trimmed and
                            // shifted to indexes 0 and 2. Numbers outside the dayChecked range are
                            // ignored, and non-numbers are only logged.
                            day = Integer.parseInt(dayString.trim()) - 1;
                            if(day >= 0 && day < item.dayChecked.length) {
                                item.dayChecked[day] = true;
                                CardView card = item.dayCards[day];
                                context = item.context;
                                int color = R.color.day_selected;
                                card.setCardBackgroundColor(ContextCompat.getColor(context, color));
                            }
                        } catch (NumberFormatException e) {
                            Log.e("ScheduleViewHolder", "Invalid day format: " + dayString);
                        }
                    }
                }

                int itemMinPosition = item.calendar.getPosition();
                int iconVisibility;
                ImageView deleteIcon;
                // If two groups share the lowest position, both hide their delete icon.
                if(itemMinPosition == groupMinPosition) {
                    deleteIcon = item.deleteIcon;
                    iconVisibility = 8;
                    deleteIcon.setVisibility(iconVisibility);
                } else {
                    deleteIcon = item.deleteIcon;
                    iconVisibility = 0;
                    deleteIcon.setVisibility(iconVisibility);
                }

                View itemRoot = item.itemView;
                // The listener receives the position as it is at bind time, not as it is when the
                // card is clicked.
                View.OnClickListener clickListener = new ItemClickListener(this, position, 1);
                itemRoot.findViewById(R.id.schedule_settings_button).setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RuleDialogCallback factory = this.factory;
        // These casts throw if factory holds other types. attachToRoot is false because the
        // RecyclerView adds the view itself.
        LayoutInflater inflater = (LayoutInflater) factory.first;
        int layoutId = R.layout.item_schedule;
        boolean attachToRoot = false;
        View itemView = inflater.inflate(layoutId, parent, attachToRoot);
        return new CalendarItemViewHolder(itemView, (MultiTypeHolder) factory.second, (PurchaseAcknowledgeHandler) factory.third);
    }
}
