/*
 * Row holder for the country list; its three view fields start null and the adapter fills them
 * after inflation.
 */
package ui.rules;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** @noinspection ALL*/
public final class RuleViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public ImageView flagImage, toggleImage;

    public RuleViewHolder(View itemView) {
        super(itemView);
    }
}
