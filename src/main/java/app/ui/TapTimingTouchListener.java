/*
 * On each finger-up, toggles the popup of a LoadMoreHolder and records the tap time, clearing
 * popupDirty first unless the previous tap was at most 300 ms ago.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TapTimingTouchListener implements View.OnTouchListener {
    public final LoadMoreHolder owner;

    public TapTimingTouchListener(LoadMoreHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        LoadMoreHolder carousel = this.owner;
        // 1 is MotionEvent.ACTION_UP, so the work happens once per tap, when the finger lifts.
        if (motionEvent.getAction() == 1) {
            long currentTimeMillis = System.currentTimeMillis() - carousel.lastTapMillis;
            // Only a tap outside the 300 ms window since the last one resets the flag
            if (!(currentTimeMillis >= 0 && currentTimeMillis <= 300)) {
                carousel.popupDirty = false;
            }
            // Example: a tap 200 ms after the last one keeps popupDirty true; one 500 ms later, or
            // with a negative gap after a clock change, sets it false first.
            carousel.togglePopup();
            // Set after the toggle, so the next tap inside the window sees it as true.
            carousel.popupDirty = true;
            carousel.lastTapMillis = System.currentTimeMillis();
        }
        // Returning false does not consume the event, so other handlers on the view still receive
        // it.
        return false;
    }
}
