/*
 * Constant state for CutoutDrawable, holding the cutout rectangle alongside the base shape state.
 */
package app.ui;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.shape.ShapeModel;
import app.shape.ShapedDrawableState;

public final class CutoutDrawableState extends ShapedDrawableState {
    /**
     * Kept by reference: later changes made to this RectF show up in the next draw.
     */
    public final RectF cutoutBounds;

    public CutoutDrawableState(ShapeModel shapeAppearanceModel, RectF cutoutBounds) {
        super(shapeAppearanceModel);
        // The caller's RectF is stored as given, not copied.
        this.cutoutBounds = cutoutBounds;
    }

    public CutoutDrawableState(CutoutDrawableState cutoutState) {
        super(cutoutState);
        // The new state points at the same RectF object as the source state.
        this.cutoutBounds = cutoutState.cutoutBounds;
    }

    @Override
    public final Drawable newDrawable() {
        CutoutDrawable cutoutDrawable = new CutoutDrawable(this);
        // The new drawable shares this state object, and invalidateSelf asks for a redraw once it
        // is attached.
        cutoutDrawable.invalidateSelf();
        return cutoutDrawable;
    }
}
