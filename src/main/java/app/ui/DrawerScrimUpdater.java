/*
 * Applies each animation frame to a target chosen by kind. It either fades an icon, redraws a
 * parent view, or fades the drawer scrim.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.anim.AnimUtils;
import app.calls.CallCounter;
import app.color.ColorAlphaUtils;
import app.core.WrapperHelper;
import app.drawer.DrawerDefaults;

public final class DrawerScrimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public DrawerScrimUpdater(Object target, int what) {
        this.kind = what;
        this.target = target;
    }

    /**
     * Always uses kind 1; the view argument is not stored.
     */
    public DrawerScrimUpdater(View bottomWrapper, WrapperHelper helper) {
        this.kind = 1;
        this.target = helper;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            // The animator must produce Float values, or the cast throws ClassCastException.
            case 0:
                RuleMatcher holder = (LoadMoreHolder)this.target;
                float newAlpha = ((Float)animation.getAnimatedValue()).floatValue();
                holder.iconView.setAlpha(newAlpha);
                break;
            // Invalidating the parent makes it redraw on every frame while the wrapped view
            // animates.
            case 1:
                ((View)((CallCounter)((WrapperHelper)this.target).target).view.getParent()).invalidate();
                break;
            default:
                // Any kind other than 0 or 1 treats the target as a DrawerLayout and rebuilds the
                // scrim color on each frame from the animated fraction, which runs from 0 to 1.
                float fraction = animation.getAnimatedFraction();
                int scrimColor = ColorAlphaUtils.withAlpha(-1728053248, AnimUtils.lerp(DrawerDefaults.SCRIM_ALPHA, 0, fraction));
                ((DrawerLayout)this.target).setScrimColor(scrimColor);
                break;
        }
    }
}
