/*
 * Draws a shaped drawable with one rectangle left undrawn. The rectangle sits in a
 * CutoutDrawableState, and an empty rectangle means the whole shape is drawn.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.shape.ShapedDrawable;

public final class CutoutDrawable extends ShapedDrawable {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Holds the cutout rectangle; mutate replaces this object, so the field is not final.
     */
    public CutoutDrawableState state;

    public CutoutDrawable(CutoutDrawableState state) {
        super(state);
        this.state = state;
    }

    /**
     * An empty rectangle, such as one with zero width, skips the clip and draws the whole shape.
     */
    @Override
    public final void drawShape(Canvas canvas) {
        if (this.state.cutoutBounds.isEmpty()) {
            super.drawShape(canvas);
        } else {
            // Draw everything except the cutout area
            canvas.save();
            // clipOutRect removes the rectangle from the drawable area; it needs API level 26 or
            // higher.
            canvas.clipOutRect(this.state.cutoutBounds);
            super.drawShape(canvas);
            // restore undoes the clip, so later drawing on the same canvas is not cut.
            canvas.restore();
        }
    }

    /**
     * Gives this drawable its own state object, so the field stops pointing at the state shared by
     * drawables built from it; it returns this as mutate requires.
     */
    @Override
    public final Drawable mutate() {
        this.state = new CutoutDrawableState(this.state);
        return this;
    }

    public final void setCutoutBounds(float left, float top, float right, float bottom) {
        RectF cutoutBounds = this.state.cutoutBounds;
        // Invalidates only when an edge really changes: calling twice with (0, 0, 10, 10) redraws
        // once.
        if (left != cutoutBounds.left || top != cutoutBounds.top || right != cutoutBounds.right || bottom != cutoutBounds.bottom) {
            cutoutBounds.set(left, top, right, bottom);
            this.invalidateSelf();
        }
    }
}
