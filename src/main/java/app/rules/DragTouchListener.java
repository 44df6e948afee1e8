/*
 * Starts dragging a schedule card as soon as its handle is touched. It takes the RecyclerView held
 * by the handler and the ItemTouchHelper stored as that view's tag. Only ACTION_DOWN is consumed;
 * every other event returns false and reaches the view's normal handling.
 */
package app.rules;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.PurchaseAcknowledgeHandler;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class DragTouchListener implements View.OnTouchListener {

    public final CalendarItemViewHolder holder;
    public final PurchaseAcknowledgeHandler handler;

    public DragTouchListener(CalendarItemViewHolder holder, PurchaseAcknowledgeHandler handler) {
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        int action = event.getActionMasked();
        // Touch down starts a drag of this item
        if (action == MotionEvent.ACTION_DOWN) {
            // The handler's argument must be the RecyclerView that holds this card, and that list
            // must carry an ItemTouchHelper tag. Otherwise the casts fail.
            RecyclerView rv = (RecyclerView)this.handler.argument;
            // The list keeps as its tag the helper that ScheduleFragment attached to it.
            ItemTouchHelper helper = (ItemTouchHelper) rv.getTag();
            helper.startDrag(this.holder);
            consumed = true;
        }

        return consumed;
    }
}
