/*
 * Styles a dialog that belongs to a list row as soon as it appears. Mode 0 treats the holder as a
 * RuleItemHolder and recolours both buttons. Every other mode treats it as a
 * CalendarItemViewHolder: it recolours both buttons and the title and sizes their text from
 * dimension resources, skipping any of these views the dialog lacks. The dialog stored in the
 * constructor is the one styled; the one passed to onShow is not used.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class DialogStyleListener implements DialogInterface.OnShowListener {

    public final int mode;
    public final RecyclerView.ViewHolder holder;
    public final AlertDialog dialog;

    public DialogStyleListener(RecyclerView.ViewHolder itemHolder, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.holder = itemHolder;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch(this.mode) {
            case 0: {
                RuleItemHolder holder_ = (RuleItemHolder) this.holder;
                TextView positiveButton = this.dialog.getButton(-1);
                // This branch has no null checks, so the dialog must have both a positive and a
                // negative button.
                positiveButton.setTextColor(holder_.itemView.getContext().getResources().getColor(R.color.accent_red));
                TextView negativeButton = this.dialog.getButton(-2);
                negativeButton.setTextColor(holder_.itemView.getContext().getResources().getColor(R.color.accent_red));

                return;
            }
        }

        // Reached for any mode other than 0. The holder must then be a CalendarItemViewHolder, or
        // this cast throws.
        CalendarItemViewHolder item = (CalendarItemViewHolder) this.holder;
        TextView positiveButton = this.dialog.getButton(-1);
        TextView negativeButton = this.dialog.getButton(-2);
        Context context = item.context;

        if (positiveButton != null) {
            positiveButton.setTextColor(ContextCompat.getColor(context, R.color.accent_red));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension because
            // getDimension returns pixels.
            positiveButton.setTextSize(0, context.getResources().getDimension(R.dimen.dialog_button_text_size));
        }
        if (negativeButton != null) {
            negativeButton.setTextColor(ContextCompat.getColor(context, R.color.accent_red));
            negativeButton.setTextSize(0, context.getResources().getDimension(R.dimen.dialog_button_text_size));
        }

        // Whether android.R.id.title exists depends on the dialog's layout, hence the null check.
        TextView title = this.dialog.findViewById(android.R.id.title);
        if (title != null) {
            title.setTextColor(ContextCompat.getColor(context, R.color.accent_red));
            title.setTextSize(0, context.getResources().getDimension(R.dimen.dialog_title_text_size));
        }
    }
}
