/*
 * Switches the password end icon's visibility around its animations: kind 0 shows it when an
 * animation starts, and kind 1 hides it when one ends.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class VisibilityAnimListener extends AnimatorListenerAdapter {
public final int kind;
public final PasswordEndIconDelegate owner;

public VisibilityAnimListener(PasswordEndIconDelegate owner, int kind) {
super();
this.kind = kind;
this.owner = owner;
}
/**
 * Hiding at the end lets the fade-out stay on screen until it has finished.
 */
@Override
public void onAnimationEnd(Animator animator) {
switch(this.kind) {
case 1:
this.owner.endLayout.setEndIconVisible(false);
return;

default:
super.onAnimationEnd(animator);

}
}

/**
 * Showing at the start keeps the fade-in visible from its first frame.
 */
@Override
public void onAnimationStart(Animator animator) {
switch(this.kind) {
case 0:
this.owner.endLayout.setEndIconVisible(true);
return;

default:
super.onAnimationStart(animator);

}
}
}
