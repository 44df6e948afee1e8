/*
 * On gaining focus, shows the call detail number from the fragment arguments in local form, with
 * the +33 prefix turned into 0 and whitespace removed.
 */
package app.ui;

import app.callfilter.ui.CallDetailFragment;

import android.os.Bundle;
import android.view.View;

import java.util.List;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {
public final int kind;
public final Object target;

public FocusChangeDispatcher(Object target, int kind) {
this.kind = kind;
this.target = target;
}
@Override
public final void onFocusChange(View view, boolean hasFocus) {
switch(this.kind) {
// Every kind ends up here, so the target must be a CallDetailFragment; losing focus does nothing.
default:
final List<?> canvasserPrefixes = CallDetailFragment.CANVASSER_PREFIXES;
final CallDetailFragment callDetailFragment = (CallDetailFragment)target;
if(hasFocus) {
final Bundle arguments = callDetailFragment.getArguments();
String s;
// Missing arguments or a missing "number" key both result in an empty string being shown.
if(arguments != null) {
s = callDetailFragment.getArguments().getString("number");
}
else {
s = "";
}
final String number;
if(s != null) {
// Example: "+33 1 23" becomes "0 1 23" and then "0123"; replace acts on each "+33" in the string,
// not only on a leading one.
number = s.replace("+33", "0").replaceAll("\\s", "");
}
else {
number = "";
}
callDetailFragment.displayNumber(number);
}

}

}
}
