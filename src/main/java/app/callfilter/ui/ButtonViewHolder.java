/*
 * Holds a row's more button together with its owning CallLogAdapter, which MultiClickListener kind
 * 0 reaches through owner to grow the adapter's visible call count.
 */
package app.callfilter.ui;

import android.view.View;
import android.widget.Button;

import com.sytanex.prefixebloqueur.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ButtonViewHolder extends RecyclerView.ViewHolder {
    public final Button moreButton;
    public final CallLogAdapter owner;

    public ButtonViewHolder(CallLogAdapter callLogAdapter, View view) {
        super(view);
        this.owner = callLogAdapter;
        this.moreButton = (Button) view.findViewById(R.id.buttonMore);
    }
}
