/*
 * index is a row position for kinds 0 and 1 and a weekday slot otherwise, and owner must be the
 * class that kind casts to, or the first click fails with ClassCastException. Row kinds only
 * redraw rows; the weekday kind also writes the schedule to storage.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.data.RuleOrderStore;

/**
 * kind 0 toggles the selection of a RuleAdapter row, kind 1 expands or collapses a schedule row
 * of a ScheduleAdapter, and any other kind toggles one weekday (index 0 is Monday) of a
 * CalendarItemViewHolder's schedule and saves it.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object owner;
    public final int index;
    public final int kind;

    public ItemClickListener(Object owner, int index, int kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                RuleAdapter adapter = (RuleAdapter) this.owner;
                // remove returns false when the position was not selected, so that click adds it.
                if (!adapter.selectedPositions.remove(this.index)) {
                    adapter.selectedPositions.add(this.index);
                }
                adapter.notifyItemChanged(this.index);
                // The listener is optional; when set, it runs after the row is redrawn.
                if (adapter.onSelectionChanged != null) {
                    adapter.onSelectionChanged.run();
                }
                return;
            }
            case 1: {
                ScheduleAdapter adapter = (ScheduleAdapter) this.owner;
                int previous = adapter.expandedPosition;
                adapter.expandedPosition = previous == this.index ? -1 : this.index;
                // Example: with row 2 open, tapping 5 opens 5 and redraws 2 and 5; tapping 5 again
                // sets -1 and redraws only 5.
                if (previous != -1 && previous != this.index) {
                    adapter.notifyItemChanged(previous);
                }
                adapter.notifyItemChanged(this.index);
                return;
            }
            default: {
                CalendarItemViewHolder holder = (CalendarItemViewHolder) this.owner;
                // With no schedule bound, the click changes neither the card colour nor the stored
                // days.
                if (holder.calendar == null) {
                    return;
                }
                boolean checked = !holder.dayChecked[this.index];
                holder.dayChecked[this.index] = checked;
                holder.dayCards[this.index].setCardBackgroundColor(ContextCompat.getColor(holder.context, checked ? R.color.day_selected : R.color.day_unselected));
                // Days are stored as a comma-separated list of 1-based day numbers, Monday first.
                StringBuilder days = new StringBuilder();
                for (int day = 0; day < holder.dayChecked.length; day++) {
                    if (holder.dayChecked[day]) {
                        if (days.length() > 0) {
                            days.append(",");
                        }
                        days.append(day + 1);
                    }
                }
                // Example: Monday and Wednesday checked give "1,3"; no day checked gives an empty
                // string, which is saved too.
                holder.calendar.day = days.toString();
                RuleOrderStore.save(holder.calendar);
            }
        }
    }
}
