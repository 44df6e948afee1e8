package app.rules;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import D.i_2;
import k0.q0_2;

/**
 * Mode 0 expects a RuleItemHolder and any other mode a CalendarItemViewHolder. A mismatched holder
 * fails the cast.
 */
public final class DialogStyleListener implements DialogInterface.OnShowListener {

    public final int mode;
    public final q0_2 holder;
    public final e.f dialog;

    public DialogStyleListener(q0_2 itemHolder, e.f dialog, int mode) {
        this.mode = mode;
        this.holder = itemHolder;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch(this.mode) {
            case 0: {
                RuleItemHolder holder_ = (RuleItemHolder) this.holder;
                TextView positiveButton = this.dialog.d(-1);
                positiveButton.setTextColor(holder_.h.getContext().getResources().getColor(2131099706));
                TextView negativeButton = this.dialog.d(-2);
                negativeButton.setTextColor(holder_.h.getContext().getResources().getColor(2131099706));

                return;
            }
        }

        CalendarItemViewHolder item = (CalendarItemViewHolder) this.holder;
        TextView positiveButton = this.dialog.d(-1);
        TextView negativeButton = this.dialog.d(-2);
        Context context = item.context;

        // Buttons and title are null-checked, so a dialog without a negative button or a title is
        // still styled.
        if (positiveButton != null) {
            positiveButton.setTextColor(i_2.getColor(context, 2131099706));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX. getDimension already returns pixels, so the
            // size is not scaled a second time.
            positiveButton.setTextSize(0, context.getResources().getDimension(2131166662));
        }
        if (negativeButton != null) {
            negativeButton.setTextColor(i_2.getColor(context, 2131099706));
            negativeButton.setTextSize(0, context.getResources().getDimension(2131166662));
        }

        TextView title = this.dialog.findViewById(android.R.id.title);
        if (title != null) {
            title.setTextColor(i_2.getColor(context, 2131099706));
            title.setTextSize(0, context.getResources().getDimension(2131166439));
        }
    }
}
