/*
 * Applies each frame of a float animator to the password end icon, setting its alpha for kind 0
 * and its scale for any other kind.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class EndIconAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
public final int kind;
public final PasswordEndIconDelegate owner;

public EndIconAnimUpdater(PasswordEndIconDelegate owner, int kind) {
this.kind = kind;
this.owner = owner;
}
@Override
public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
final RuleMatcher owner = this.owner;
switch(this.kind) {
// Used with the 0 to 1 and 1 to 0 fade animators.
case 0:
final float float1 = (Float)valueAnimator.getAnimatedValue();
owner.iconView.setAlpha(float1);
return;

// Sets X and Y scale to the same value, so the icon keeps its aspect ratio; it is used with the
// 0.8 to 1.0 animator.
default:
final float float2 = (Float)valueAnimator.getAnimatedValue();
final View iconView = owner.iconView;
iconView.setScaleX(float2);
iconView.setScaleY(float2);

}
}
}
