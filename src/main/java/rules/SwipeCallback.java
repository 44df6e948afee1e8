/*
 * Lets a row of the rule list be swiped left or right to delete its rule through the adapter's
 * controller, while dragging rows is turned off.
 */
package rules;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.RuleAdapter;

/**
 * A row swiped to either side deletes its rule.
 */
public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final RuleAdapter adapter;

    public SwipeCallback(RuleAdapter adapter) {
        // Zero drag directions and both horizontal swipe directions, so only a sideways swipe
        // triggers onSwiped.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Refusing every move keeps rows from being reordered by dragging.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The rule is found by the holder's current adapter position in adapter.rules; the row
        // only leaves the list once that list changes.
        adapter.controller.delete(adapter.rules.get(viewHolder.getAdapterPosition()));
    }
}
