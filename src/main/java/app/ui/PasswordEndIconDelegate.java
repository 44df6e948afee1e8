/*
 * Shows and hides the password end icon with fade and scale animations, depending on focus and
 * text. setUp builds the animators; the focus and attach callbacks then call animateEndIcon, which
 * starts them. VisibilityAnimListener switches the icon's visibility at the start of showing and
 * at the end of hiding, and EndIconAnimUpdater applies each frame to the icon view. setUp must run
 * before animateEndIcon, because the animators are null until then.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import app.anim.AnimUtils;
import app.theme.TypeConverters;
import app.util.ReplaceRunnable;

public final class PasswordEndIconDelegate extends RuleMatcher {
/**
 * Scale and fade-in played together; set up in setUp.
 */
public AnimatorSet showHideAnimSet;
/**
 * Fade-out animator; its end listener hides the icon.
 */
public ValueAnimator hideAnimator;
public final int showDuration;
public EditText editText;
public final int hideDuration;
public final TimeInterpolator showInterpolator;
public final TimeInterpolator hideInterpolator;
public final ActionClickListener clickListener;
public final FocusChangeDispatcher focusListener;

public PasswordEndIconDelegate(final EndIconLayout endIconLayout) {
super(endIconLayout);
this.clickListener = new ActionClickListener(this, 0);
this.focusListener = new FocusChangeDispatcher(this, 0);
// The 100 is only the default, used when the theme attribute does not resolve.
this.showDuration = TypeConverters.resolveInteger(endIconLayout.getContext(), 2130969467, 100);
// Same attribute as showDuration but with a default of 150; this value drives the scale animation.
this.hideDuration = TypeConverters.resolveInteger(endIconLayout.getContext(), 2130969467, 150);
this.showInterpolator = TypeConverters.resolveInterpolator(endIconLayout.getContext(), 2130969476, AnimUtils.FADE_INTERPOLATOR);
this.hideInterpolator = TypeConverters.resolveInterpolator(endIconLayout.getContext(), 2130969474, AnimUtils.SCALE_INTERPOLATOR);
}

/**
 * Checks the icon state at init, but only when the layout has no suffix text.
 */
@Override
public final void onInit() {
if(this.endLayout.suffixText != null) {
return;
}
this.animateEndIcon(this.shouldShowEndIcon());
}

@Override
public final int getContentDescriptionRes() {
return 2131886143;
}

@Override
public final int getIconRes() {
return 2131232549;
}

@Override
public final View.OnFocusChangeListener getOnFocusChangeListener() {
return this.focusListener;
}

@Override
public final View.OnClickListener getOnClickListener() {
return this.clickListener;
}

@Override
public final View.OnFocusChangeListener getEditTextFocusListener() {
return this.focusListener;
}

/**
 * Stores the field and then sets the icon's visibility straight away, without animating.
 */
@Override
public final void setEditText(final EditText editText) {
this.editText = editText;
this.textInputLayout.setEndIconVisible(this.shouldShowEndIcon());
}

@Override
public final void onFocusStateChanged(final boolean show) {
if(this.endLayout.suffixText == null) {
return;
}
this.animateEndIcon(show);
}

/**
 * Builds the show set (scale 0.8 to 1 together with fade 0 to 1) and the hide animator (fade 1 to
 * 0), each with a listener that toggles visibility.
 */
@Override
public final void setUp() {
final ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[] { 0.8f, 1.0f });
ofFloat.setInterpolator(this.hideInterpolator);
ofFloat.setDuration((long)this.hideDuration);
ofFloat.addUpdateListener(new EndIconAnimUpdater(this, 1));
final ValueAnimator ofFloat2 = ValueAnimator.ofFloat(new float[] { 0.0f, 1.0f });
ofFloat2.setInterpolator(this.showInterpolator);
ofFloat2.setDuration((long)this.showDuration);
ofFloat2.addUpdateListener(new EndIconAnimUpdater(this, 0));
(this.showHideAnimSet = new AnimatorSet()).playTogether(ofFloat, ofFloat2);
this.showHideAnimSet.addListener(new VisibilityAnimListener(this, 0));
// The fade-out uses the show interpolator and show duration, so fading in and fading out take the
// same time.
final ValueAnimator hideAnimator = ValueAnimator.ofFloat(new float[] { 1.0f, 0.0f });
hideAnimator.setInterpolator(this.showInterpolator);
hideAnimator.setDuration((long)this.showDuration);
hideAnimator.addUpdateListener(new EndIconAnimUpdater(this, 0));
(this.hideAnimator = hideAnimator).addListener(new VisibilityAnimListener(this, 1));
}

@Override
public final void onViewAttached() {
final EditText editText = this.editText;
if(editText != null) {
// Posting waits until the edit text's queued work has run before the task executes.
editText.post(new ReplaceRunnable(this, 1));
}
}

/**
 * Showing while the show set is already running does nothing, so a running fade-in is not
 * restarted.
 */
public final void animateEndIcon(final boolean show) {
// Jump straight to the end state when the icon is already in the requested state
final boolean skipAnimation = this.endLayout.isEndIconVisible() == show;
if(show && !this.showHideAnimSet.isRunning()) {
this.hideAnimator.cancel();
this.showHideAnimSet.start();
// Calling end right after start jumps to the final values while still firing the start and end
// listeners, so visibility is updated anyway.
if(skipAnimation) {
this.showHideAnimSet.end();
}
}
else if(!show) {
// Cancelling the show set first keeps the two animations from writing alpha at the same time.
this.showHideAnimSet.cancel();
this.hideAnimator.start();
if(skipAnimation) {
this.hideAnimator.end();
}
}
}

/**
 * True only when an edit text is attached, it or the icon has focus, and there is text: focused
 * but empty gives false.
 */
public final boolean shouldShowEndIcon() {
return this.editText != null && (this.editText.hasFocus() || this.iconView.hasFocus()) && this.editText.getText().length() > 0;
}
}
