package app.callfilter.ui;

import android.view.View;

// A long click enters selection mode and toggles the item.
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final CallLogAdapter owner;
    public final int position;

    public ItemLongClickListener(CallLogAdapter ownerAdapter, int position) {
        this.owner = ownerAdapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Selection mode is switched on only once; after that each long click just toggles.
        // Returning false lets the row's context menu open after the toggle.
        if (!owner.selectionMode) {
            owner.setSelectionMode(true);
        }
        owner.toggleSelection(position);
        return false;
    }
}
