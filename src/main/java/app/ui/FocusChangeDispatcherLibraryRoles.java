/*
 * Handles focus changes by switching on kind. Kind 0 asks a PasswordEndIconDelegate whether its
 * end icon should show and animates it to match. Kind 1 records the focus on a LoadMoreHolder,
 * refreshes it and, when focus is lost, resets its popup.
 */
package app.ui;

import android.view.View;

/**
 * The library-internal roles FocusChangeDispatcher held in the first commit: kinds 0 and 1, the
 * focus listeners of Material's clear-text end icon and dropdown field under obfuscated names.
 * Nothing in the app reaches them, so this file stays out of the build; FocusChangeDispatcher.java
 * keeps the call detail's role.
 */
final class FocusChangeDispatcherLibraryRoles {
public final void onFocusChange(View view, boolean hasFocus) {
switch(this.kind) {
case 0:
// Kind 0 never reads hasFocus, because the delegate's own shouldShowEndIcon decides the direction
// of the animation.
final PasswordEndIconDelegate passwordEndIconDelegate = (PasswordEndIconDelegate)target;
passwordEndIconDelegate.animateEndIcon(passwordEndIconDelegate.shouldShowEndIcon());
return;
case 1:
final LoadMoreHolder loadMoreHolder = (LoadMoreHolder)target;
loadMoreHolder.editTextFocused = hasFocus;
loadMoreHolder.refreshState();
// Losing focus hides the popup and clears popupDirty, so the next tap starts fresh.
if(!hasFocus) {
loadMoreHolder.setPopupShowing(false);
loadMoreHolder.popupDirty = false;
}
return;

}
}
}
