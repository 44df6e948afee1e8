/*
 * Keeps the header row's title TextView, found once by R.id.header_text when the holder is made,
 * so binding can set the text without searching the row again.
 */
package app.callfilter.ui;

import android.view.View;
import android.widget.TextView;

import com.sytanex.prefixebloqueur.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a section header row. It binds only the title text.
 */
public final class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public HistoryHeaderViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.header_text);
    }
}
