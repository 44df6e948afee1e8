package ui.rules;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.RecyclerHolder;

/** @noinspection ALL*/
public final class RuleViewHolder extends RecyclerHolder {
    /**
     * These fields start null. onCreateViewHolder fills them right after construction.
     */
    public TextView label;

    public ImageView flagImage, toggleImage;

    public RuleViewHolder(View itemView) {
        super(itemView);
    }
}
