/*
 * Recolours an AlertDialog's buttons with the accent red colour when the dialog shows, resolving
 * the colour through the anchor view's context. Modes 1 and 2 colour both the positive and the
 * negative button. Mode 0, and any other mode, colours only the positive one. The buttons are read
 * in onShow because the dialog builds them when it is shown.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class DialogButtonColorListener implements DialogInterface.OnShowListener {

    public final int mode;
    public final AlertDialog dialog;
    /**
     * Only supplies a Context for resource lookup; the view itself is not changed.
     */
    public final View anchor;

    public DialogButtonColorListener(AlertDialog dialog, View anchor, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.anchor = anchor;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch(this.mode) {
            case 0: {
                // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
                TextView positiveButton = this.dialog.getButton(-1);
                positiveButton.setTextColor(this.anchor.getContext().getResources().getColor(R.color.accent_red));
                return;
            }

            case 1: {
                TextView positiveButton = this.dialog.getButton(-1);
                positiveButton.setTextColor(this.anchor.getContext().getResources().getColor(R.color.accent_red));
                TextView negativeButton = this.dialog.getButton(-2);
                negativeButton.setTextColor(this.anchor.getContext().getResources().getColor(R.color.accent_red));

                return;
            }

            case 2: {
                TextView positiveButton = this.dialog.getButton(-1);
                positiveButton.setTextColor(this.anchor.getContext().getResources().getColor(R.color.accent_red));
                TextView negativeButton = this.dialog.getButton(-2);
                negativeButton.setTextColor(this.anchor.getContext().getResources().getColor(R.color.accent_red));

                return;
            }
        }

        // Reached only for modes other than 0, 1 and 2. These get the same positive-only colouring
        // as mode 0.
        TextView positiveButton = this.dialog.getButton(-1);
        positiveButton.setTextColor(this.anchor.getContext().getResources().getColor(R.color.accent_red));
    }
}
