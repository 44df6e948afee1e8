/*
 * Caches the title view of a section header row; ContactAdapter binds the String item for view
 * type 0 into headerView.
 */
package app.callfilter.ui;

import android.view.View;
import android.widget.TextView;

import com.sytanex.prefixebloqueur.R;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView headerView;

    public HeaderViewHolder(View view) {
        super(view);
        this.headerView = (TextView) view.findViewById(R.id.headerTitle);
    }
}
