package app.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import k0.q0_2;

/**
 * The views are null until ItemAdapter in mode 0 assigns them after construction.
 */
public final class PurchaseViewHolder extends q0_2 {
    public AppCompatButton actionButton;
    public TextView subtitleView;
    public TextView titleView;

    public PurchaseViewHolder(View view) {
        super(view);
    }
}
