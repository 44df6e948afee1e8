/*
 * Restyles a shown TimePickerDialog's OK and cancel buttons with the accent red color and a pixel
 * text size, reading colors through the holder's context.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class DialogShowListener implements DialogInterface.OnShowListener {
   public final CalendarItemViewHolder holder;
   public final TimePickerDialog dialog;
   public final float textSize;

   public DialogShowListener(CalendarItemViewHolder holder, TimePickerDialog timePickerDialog, float textSize) {
      this.holder = holder;
      this.dialog = timePickerDialog;
      this.textSize = textSize;
   }

   @Override
   public final void onShow(DialogInterface dialog) {
      CalendarItemViewHolder self = this.holder;
      AlertDialog timePickerDialog = this.dialog;
      // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; getButton can return
      // null, so each button is checked before it is styled.
      TextView positiveButton = timePickerDialog.getButton(-1);
      TextView negativeButton = timePickerDialog.getButton(-2);
      float size = this.textSize;
      Context context = self.context;
      if (positiveButton != null) {
         positiveButton.setTextColor(ContextCompat.getColor(context, R.color.accent_red));
         // Unit 0 is pixels, matching the value read through getDimension.
         positiveButton.setTextSize(0, size);
      }

      if (negativeButton != null) {
         negativeButton.setTextColor(ContextCompat.getColor(context, R.color.accent_red));
         negativeButton.setTextSize(0, size);
      }
   }
}
