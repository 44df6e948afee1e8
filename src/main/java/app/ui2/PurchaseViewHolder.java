/*
 * Holds one purchase row. The constructor leaves the three views null, and ItemAdapter fills them
 * right after creating the holder.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.recyclerview.widget.RecyclerView;

public final class PurchaseViewHolder extends RecyclerView.ViewHolder {
    public AppCompatButton actionButton;
    public TextView subtitleView;
    public TextView titleView;

    public PurchaseViewHolder(View view) {
        super(view);
    }
}
