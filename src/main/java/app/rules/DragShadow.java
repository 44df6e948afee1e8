/*
 * Builds a drag shadow from a view and draws it through the default DragShadowBuilder with no
 * offset.
 */
package app.rules;

import android.graphics.Canvas;
import android.view.View;

public final class DragShadow extends android.view.View.DragShadowBuilder {

    @Override
    public final void onDrawShadow(Canvas canvas) {
        canvas.translate(0.0f, 0.0f);
        super.onDrawShadow(canvas);
    }

    public DragShadow(View view) {
        super(view);
    }
}
