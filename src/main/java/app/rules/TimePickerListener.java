/*
 * Receives the time picked for a schedule and shows it on the start or end label. If a group is
 * bound, it also stores the time in the group and saves the group.
 */
package app.rules;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import entity.RuleGroup;
import app.data.RuleOrderStore;

import java.util.Calendar;
import java.util.Locale;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
   public final CalendarItemViewHolder holder;
   public final boolean isStartTime;

   public TimePickerListener(CalendarItemViewHolder holder, boolean isStartTime) {
      this.holder = holder;
      this.isStartTime = isStartTime;
   }

   @Override
   public final void onTimeSet(TimePicker picker, int hour, int minute) {
      CalendarItemViewHolder self = this.holder;
      if (this.isStartTime) {
         // %02d pads each value to two digits, so hour 9 and minute 5 show as 09:05.
         String text = String.format(Locale.getDefault(), "%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute));
         self.startTimeView.setText(text);
      } else {
         String text = String.format(Locale.getDefault(), "%02d:%02d", Integer.valueOf(hour), Integer.valueOf(minute));
         self.endTimeView.setText(text);
      }

      if (self.calendar != null) {
         // Starts from the current time, so only the hour and minute come from the picker; the
         // date, seconds and milliseconds stay those of the moment the time is set.
         Calendar time = Calendar.getInstance();

         time.set(11, hour);
         time.set(12, minute);

         if (this.isStartTime) {
            self.calendar.setStartTime(time);
         } else {
            self.calendar.setEndTime(time);
         }

         RuleGroup group = self.calendar;

         if (group != null) {
            RuleOrderStore.save(group);
         }
      }
   }
}
