package app.callfilter.ui;

import android.view.View;
import android.widget.TextView;

import recycler.RecyclerHolder;

/**
 * Holds a row that shows a single text view.
 */
public final class TextViewHolder extends RecyclerHolder {
    public final TextView textView;

    public TextViewHolder(View view) {
        super(view);
        this.textView = (TextView) view.findViewById(2131296853);
    }
}
