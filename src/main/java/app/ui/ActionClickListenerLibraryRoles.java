/*
 * Click handler whose kind picks the action on target: clearing a text field, toggling a popup, or
 * masking and unmasking a password field, with each field edit followed by a state refresh.
 */
package app.ui;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * The library roles of ActionClickListener (Material text-field end icons and a date picker
 * leftover), moved here verbatim. Nothing in the app reaches them; they stay out of the build.
 */
final class ActionClickListenerLibraryRoles {
public final void onClick(View view) {
int selectionEnd;
switch(this.kind) {
case 0:
final PasswordEndIconDelegate passwordEndIconDelegate = (PasswordEndIconDelegate)target;
final EditText editText = passwordEndIconDelegate.editText;
// With no EditText attached, the click does nothing, not even a state refresh.
if(editText != null) {
final Editable text = editText.getText();
// getText may be null, in which case nothing is cleared but the state is still refreshed.
if(text != null) {
text.clear();
}
passwordEndIconDelegate.refreshState();
}

return;
case 1:
final LoadMoreHolder loadMoreHolder = (LoadMoreHolder)target;
// Kind 1 has no text field; it only toggles the holder's popup.
loadMoreHolder.togglePopup();
return;
case 2:
final PasswordToggleDelegate toggleDelegate = (PasswordToggleDelegate)target;
final EditText editText1 = toggleDelegate.editText;
if(editText1 != null) {
// The cursor position is saved before the swap and restored after it. A value of -1, meaning no
// selection, is not restored.
selectionEnd = editText1.getSelectionEnd();
final EditText editText2 = toggleDelegate.editText;
// A masked field is unmasked. Any other transformation, including none, switches to password
// masking.
if(editText2 != null && editText2.getTransformationMethod() instanceof PasswordTransformationMethod) {
toggleDelegate.editText.setTransformationMethod(null);
}
else {
toggleDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
}
if(selectionEnd >= 0) {
toggleDelegate.editText.setSelection(selectionEnd);
}
// refreshState runs only when a field is attached, after the swap and the cursor restore.
toggleDelegate.refreshState();

}
return;

// Kinds not listed above cast the target and call g(); throw null then raises a
// NullPointerException.
default:
((com.google.android.material.datepicker.k_2)target).g();
throw null;
}
}
}
