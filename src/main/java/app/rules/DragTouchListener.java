package app.rules;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.PurchaseAcknowledgeHandler;
import k0.B_2;
import k0.q0_2;
import k0.z_2;

/**
 * Starts a drag when a row is touched down and consumes that event. Other actions are not
 * consumed.
 */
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
        q0_2 totalPendingActions = this.holder;
        totalPendingActions.getClass();
        int action = event.getActionMasked();
        // Touch down starts a drag of this item
        if (action == 0) {
            // A new helper is built and attached to the RecyclerView on every press.
            B_2 helper = new B_2(new DragSortCallback(((ScheduleAdapter[])this.handler.target)[0], 1));
            RecyclerView rv = (RecyclerView)this.handler.payload;
            helper.i(rv);
            z_2 callback = helper.m;
            View parent = (View)helper.r;
            int layoutDirection = parent.getLayoutDirection();
            // Nonzero bits under 0xFF0000 mean dragging is enabled for this holder. Otherwise the
            // press is only logged.
            if ((callback.b(callback.d(totalPendingActions), layoutDirection) & 0xFF0000) != 0) {
                consumed = true;
            }

            if (!consumed) {
                Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            } else if (totalPendingActions.h.getParent() == parent) {
                VelocityTracker tracker = helper.t;
                if (tracker != null) {
                    tracker.recycle();
                }

                // A fresh velocity tracker and zeroed offsets make the drag start from this touch.
                helper.t = VelocityTracker.obtain();
                helper.i = 0.0F;
                helper.h = 0.0F;
                helper.s(totalPendingActions, 2);
            } else {
                String tag = "ItemTouchHelper";
                String message = "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.";
                Log.e(tag, message);
            }
            // The down event is consumed even when the drag could not start.
            consumed = true;
        }

        return consumed;
    }
}
