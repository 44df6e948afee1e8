/*
 * Only kind 0, which expects a ButtonViewHolder as target, performs an action; for any other kind
 * a click does nothing.
 */
package app.callfilter.ui;

import android.view.View;

// Shared click listener; kind selects the action performed for the target.
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Shows up to 50 more calls.
                ButtonViewHolder buttonViewHolder = (ButtonViewHolder) this.target;
                CallLogAdapter callLogAdapter = buttonViewHolder.owner;
                int i3 = callLogAdapter.visibleCount;
                // The count is capped at the full list size: with 100 shown of 130, a click shows
                // 130, and a further click leaves it at 130.
                callLogAdapter.visibleCount = Math.min(i3 + 50, callLogAdapter.allCalls.size());
                CallLogAdapter callLogAdapter2 = buttonViewHolder.owner;
                // Rebinding only when the count grew skips a needless refresh once every call is
                // already shown.
                if (callLogAdapter2.visibleCount > i3) {
                    callLogAdapter2.applyCalls();
                }
                return;
            }
        }
    }
}
