/*
 * Caches the header_text view of a row so an adapter can set its text on each bind without another
 * lookup.
 */
package app.callfilter.ui;

import android.view.View;
import android.widget.TextView;

import com.sytanex.prefixebloqueur.R;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public TextViewHolder(View view) {
        super(view);
        this.textView = view.findViewById(R.id.header_text);
    }
}
