/*
 * Binds one schedule card in a RecyclerView and turns taps on it into edits of the bound
 * RuleGroup. A title tap opens a rename dialog limited to 60 characters. A time tap opens a
 * 24-hour TimePickerDialog, and TimePickerListener writes the result back. The SIM icon flips the
 * group's SIM category and saves it through RuleOrderStore, and delete asks for confirmation
 * first. The settings button asks the parent ScheduleAdapter to redraw this row and the previously
 * expanded one. Edits to data only happen once the calendar field has been set by the binding
 * code.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callfilter.ui.DialogClickListener;
import app.core.MultiTypeHolder;
import app.data.RuleOrderStore;
import entity.RuleGroup;
import enums.ScheduleCategory;
import app.ui2.PurchaseAcknowledgeHandler;


import androidx.core.content.ContextCompat;


import java.util.Calendar;

public final class CalendarItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public final Handler handler;
   public final Context context;
   public final TextView titleView;
   public final TextView startTimeView;
   public final TextView endTimeView;
   public final RecyclerView recyclerView;
   public final SwitchCompat enabledSwitch;
   public final Button settingsButton;
   public final ImageView deleteIcon;
   public final ImageView simIcon;
   public final MultiTypeHolder listener;
   /**
    * Stays null until a group is bound; the title, SIM and time-saving paths check it and change
    * nothing without it.
    */
   public RuleGroup calendar;
   /**
    * The constructor fills index 0 with Monday through index 6 with Sunday; dayChecked is a
    * parallel array of the same length.
    */
   public final CardView[] dayCards;
   public final boolean[] dayChecked;

   public CalendarItemViewHolder(View view, MultiTypeHolder listener, final PurchaseAcknowledgeHandler swipeToDeleteCallback) {
      super(view);
      this.handler = new Handler(Looper.getMainLooper());
      this.dayCards = new CardView[7];
      this.dayChecked = new boolean[7];
      this.titleView = view.findViewById(R.id.schedule_title);
      this.startTimeView = view.findViewById(R.id.schedule_start_time);
      this.endTimeView = view.findViewById(R.id.schedule_end_time);
      this.recyclerView = view.findViewById(R.id.rules_recycler);
      this.enabledSwitch = view.findViewById(R.id.schedule_switch);
      final ImageView dragTouchView = view.findViewById(R.id.schedule_drag_touch);
      this.settingsButton = view.findViewById(R.id.schedule_settings_button);
      this.deleteIcon = view.findViewById(R.id.schedule_delete_icon);
      this.simIcon = view.findViewById(R.id.schedule_sim_icon);
      this.context = view.getContext();
      this.listener = listener;
      this.titleView.setOnClickListener(this);
      this.startTimeView.setOnClickListener(this);
      this.endTimeView.setOnClickListener(this);
      this.settingsButton.setOnClickListener(this);
      this.deleteIcon.setOnClickListener(this);
      this.simIcon.setOnClickListener(this);
      this.enabledSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 2));

      // Touches on the drag handle go to DragTouchListener together with this holder and
      // swipeToDeleteCallback.
      dragTouchView.setOnTouchListener(new DragTouchListener(this, swipeToDeleteCallback));
      this.dayCards[0] = view.findViewById(R.id.day_monday);
      this.dayCards[1] = view.findViewById(R.id.day_tuesday);
      this.dayCards[2] = view.findViewById(R.id.day_wednesday);
      this.dayCards[3] = view.findViewById(R.id.day_thursday);
      this.dayCards[4] = view.findViewById(R.id.day_friday);
      this.dayCards[5] = view.findViewById(R.id.day_saturday);
      this.dayCards[6] = view.findViewById(R.id.day_sunday);
      int index = 0;

      while (index < this.dayCards.length) {
         // Each card's listener gets that card's index, so index 0 refers to Monday just as in
         // dayCards.
         this.dayCards[index].setOnClickListener(new ItemClickListener(this, index, 2));

         ++index;
      }

      // A RecyclerView shows nothing without a layout manager, so the nested rule list gets a
      // vertical LinearLayoutManager here.
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
   }

   @Override
   public final void onClick(View v) {
      // Targets are told apart by identity against the stored views; a click on any other view
      // does nothing.
      if (v == this.startTimeView) {
         this.pickTime(true);
      } else if (v == this.endTimeView) {
         this.pickTime(false);
      } else {
         if (v == this.titleView) {
            if (this.calendar != null) {
               EditText editText = new EditText(this.context);

               editText.setText(this.calendar.name);

               editText.setSelection(editText.getText().length());

               InputFilter lengthFilter = new InputFilter.LengthFilter(60);

               InputFilter[] filters = new InputFilter[]{lengthFilter};
               editText.setFilters(filters);

               editText.setTextColor(ContextCompat.getColor(this.context, R.color.accent_red));

               float textSize = this.context.getResources().getDimension(R.dimen.schedule_day_text_size);

               // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value returned by
               // getDimension.
               editText.setTextSize(0, textSize);

               androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
               builder.setTitle("Modifier le titre");
               builder.setView(editText);

               // DialogClickListener kind 1 receives the EditText and handles the confirmed title;
               // Annuler passes no listener and only closes the dialog.
               builder.setPositiveButton("OK", new DialogClickListener(this, editText, 1));
               builder.setNegativeButton("Annuler", null);

               androidx.appcompat.app.AlertDialog dialog = builder.create();
               // The styling is applied on show, when the dialog's buttons exist.
               dialog.setOnShowListener(new DialogStyleListener(this, dialog, 1));
               dialog.show();
            }
         } else if (v == this.settingsButton) {
            MultiTypeHolder it = this.listener;

            if (it != null) {
               // Assumes the row is attached to a RecyclerView; expandedPosition falls back to -1
               // when there is no adapter.
               RecyclerView.Adapter adapter = ((RecyclerView) this.itemView.getParent()).getAdapter();

               int expandedPosition = adapter != null ? ((ScheduleAdapter) adapter).expandedPosition : -1;
               int position = this.getAdapterPosition();
               if (adapter != null) {
                  // Example: with row 2 expanded, tapping settings on row 5 refreshes rows 2 and
                  // 5, while tapping it on row 2 refreshes row 2 once.
                  if (position != expandedPosition) {
                     adapter.notifyItemChanged(expandedPosition);
                  }

                  adapter.notifyItemChanged(position);
               }
            }
         } else if (v == this.deleteIcon) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

            builder.setTitle("Voulez-vous supprimer ce Calendrier ?");

            // DialogChoiceListener kind 3 receives the chosen index: 0 for Oui and 1 for Non.
            builder.setItems(new String[]{"Oui", "Non"}, new DialogChoiceListener(this, 3));

            builder.show();
         } else if (v == this.simIcon) {
            // The SIM icon switches the schedule between SIM1 and SIM2.
            if (this.calendar != null) {
               // Any category other than SIM1 becomes SIM1, and SIM1 becomes SIM2; the change is
               // stored at once.
               this.calendar.setCategory(this.calendar.getCategory() == ScheduleCategory.SIM1 ? ScheduleCategory.SIM2 : ScheduleCategory.SIM1);
               RuleOrderStore.save(this.calendar);
            }
         }
      }
   }

   /**
    * The picker starts from the stored start or end time. A bound group with no time starts at
    * 12:00, and with no group bound the picker starts at the current time.
    */
   public final void pickTime(boolean isStartTime) {
      Calendar defaultTime = Calendar.getInstance();

      RuleGroup group = this.calendar;

      if (group != null) {
         Calendar time;
         if (isStartTime) {
            time = group.getStartTime();
         } else {
            time = group.getEndTime();
         }

         if (time != null) {
            defaultTime = (Calendar) time.clone();
         } else {
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, giving 12:00.
            defaultTime.set(11, 12);
            defaultTime.set(12, 0);
         }
      }

      int hour = defaultTime.get(11);

      int minute = defaultTime.get(12);

      Context context = this.context;

      TimePickerListener listener = new TimePickerListener(this, isStartTime);

      // The last argument asks for a 24-hour clock, matching the HH:mm text that
      // TimePickerListener writes.
      TimePickerDialog dialog = new TimePickerDialog(context, listener, hour, minute, true);

      float textSize = this.context.getResources().getDimension(R.dimen.schedule_day_text_size);

      // DialogShowListener restyles the buttons once the dialog is shown, using the same text size
      // as the title editor.
      dialog.setOnShowListener(new DialogShowListener(this, dialog, textSize));

      dialog.show();
   }
}
