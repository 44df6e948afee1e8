/*
 * Dispatches view clicks by the stored kind code, casting the stored target to the type that kind
 * expects and acting on it. Most kinds move between onboarding screens by swapping the next
 * fragment into R.id.fragment_container on the back stack. Others write flags to the "MyPrefs"
 * preferences and restart or leave the screen, open an outside page or the store listing, re-sort
 * the contact list, open a JSON file picker, or start observing the rule order store. A kind with
 * no case here does nothing on click.
 */
package app.ui;

import androidx.fragment.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import app.callfilter.ui.ContactAdapter;
import app.callfilter.ui.ContactsFragment;
import app.core.CallContext;
import com.google.android.material.snackbar.Snackbar;
import app.onboarding.ButtonsFragment;
import app.onboarding.CompletedFragment;
import app.onboarding.FacebookFragment;
import app.onboarding.FeedbackFragment;
import app.onboarding.PermissionsFragment;
import app.onboarding.RateRequestFragment;
import app.onboarding.RateThanksFragment;
import app.onboarding.RateUsFragment;
import app.onboarding.RoleFragment;
import app.onboarding.WelcomeFragment;
import app.permissions.PermissionRequester;
import app.rules.ScheduleFragment;
import app.data.RuleOrderStore;
import app.ui2.DispatchObserver;
import app.ui2.ProductComparator;
import app.viewmodel.ForwardingObserver;
import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.ui.HomeActivity;
import ui.rules.ImportRulesFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
/**
 * Chooses the branch in onClick and fixes the type that target must have: for example kind 8 needs
 * a RateUsFragment, and any other object throws ClassCastException on click.
 */
public final int kind;
/**
 * Object the chosen branch acts on, cast inside onClick to the type its kind needs.
 */
public final Object target;

/**
 * Keeps only the fragment and the kind; the extra argument is not stored.
 */
public ActionClickListener(Fragment fragment, Object extra, int kind) {
this.kind = kind;
this.target = fragment;
}

/**
 * General form used when the target is not a fragment, or when no extra value is needed.
 */
public ActionClickListener(Object target, int kind) {
this.kind = kind;
this.target = target;
}
/**
 * Runs the branch for this listener's kind and returns; nothing is shared between kinds beyond the
 * two fields.
 */
@Override
public final void onClick(View view) {
switch(this.kind) {
// Moves from the welcome screen to the role screen.
case 3:
final Fragment welcomeFragment = (WelcomeFragment)target;
final RoleFragment rf = new RoleFragment();
final FragmentManager fm1 = welcomeFragment.getParentFragmentManager();
final FragmentTransaction t = fm1.beginTransaction();
// Same transaction steps as kinds 5, 8, 9 and 11, on R.id.fragment_container; only the new
// fragment differs.
t.replace(R.id.fragment_container, rf, null);
// Putting the swap on the back stack lets Back return to the screen that was replaced.
t.addToBackStack(null);
t.commit();

return;
// Resets the permission requester before calling flush; nothing happens if the fragment has no
// requester yet.
case 4:
final PermissionsFragment permissionsFragment = (PermissionsFragment)target;
final PermissionRequester permissionRequester = permissionsFragment.permissionRequester;
if(permissionRequester != null) {
// The index -1 and the cleared pending list put the requester back at its starting state, so flush
// runs with an empty queue.
permissionRequester.index = -1;
((LinkedList)permissionRequester.pending).clear();
final List<String> arr = new LinkedList<String>();

final CallContext callContext = (CallContext) permissionRequester.callContext;
if(!arr.isEmpty()) {
final String s = String.join("\n", arr);
final Snackbar bar = Snackbar.make((View)callContext.view, s, Snackbar.LENGTH_LONG);
bar.show();

}
permissionRequester.flush();

}
return;
// Moves from the feedback screen to the completed screen.
case 5:
final Fragment feedbackFragment = (FeedbackFragment)target;
final CompletedFragment completedFragment = new CompletedFragment();
final FragmentManager fm2 = feedbackFragment.getParentFragmentManager();
final FragmentTransaction t1 = fm2.beginTransaction();
t1.replace(R.id.fragment_container, completedFragment, null);
t1.addToBackStack(null);
t1.commit();

return;
// Finishes onboarding by saving flags and then recreating the activity from its own launch intent.
case 6:
final Fragment completedFragment1 = (CompletedFragment)target;
final SharedPreferences sharedPreferences = completedFragment1.requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
final SharedPreferences.Editor edit = sharedPreferences.edit();
// apply writes to disk in the background, but the in-memory values change at once, so the
// restarted activity already reads dialogsShown as true and permissionAllowed as false.
edit.putBoolean("dialogsShown", true);
edit.putBoolean("permissionAllowed", false);
edit.apply();
// finish comes before startActivity so that a new copy of the activity replaces this one.
completedFragment1.requireActivity().finish();
completedFragment1.requireActivity().startActivity(completedFragment1.requireActivity().getIntent());

return;
// Marks the page as shown, returns the home activity to its initial screen, and opens the external
// page with a VIEW intent.
case 7:
final Fragment facebookFragment = (FacebookFragment)target;
final SharedPreferences sharedPreferences2 = facebookFragment.requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
final SharedPreferences.Editor editor = sharedPreferences2.edit();
// Each put is saved straight away with apply, so the getBoolean check on the next line reads the
// value just written.
editor.putBoolean("facebookShown2", true).apply();
editor.putBoolean("isFacebook2", true).apply();
if(sharedPreferences2.getBoolean("facebookShown2", false)) {
((HomeActivity)facebookFragment.requireActivity()).showInitialScreen();
final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/examplepage"));
// resolveActivity checks whether any installed app can handle the link before the plain intent is
// started.
if(intent.resolveActivity(facebookFragment.requireActivity().getPackageManager()) != null) {
facebookFragment.startActivity(intent);
}
else {
final Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/examplepage"));
// When no handler was resolved, the intent is started again with FLAG_ACTIVITY_NEW_TASK.
intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
facebookFragment.startActivity(intent2);
}
editor.putBoolean("facebookShown2", true).commit();
editor.putBoolean("isFacebook2", true).commit();
}
else {
((HomeActivity)facebookFragment.requireActivity()).showInitialScreen();
final String s2 = "https://www.facebook.com/examplepage";
final Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse(s2));
if(intent3.resolveActivity(facebookFragment.requireActivity().getPackageManager()) != null) {
facebookFragment.startActivity(intent3);
}
else {
final Intent intent4 = new Intent("android.intent.action.VIEW", Uri.parse(s2));
intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
facebookFragment.startActivity(intent4);
}
editor.putBoolean("facebookShown2", true).commit();
editor.putBoolean("isFacebook2", true).commit();
}

return;
// Moves from the rate-us screen to the rate-request screen.
case 8:
final Fragment rateUsFragment = (RateUsFragment)target;
final RateRequestFragment rateRequestFragment = new RateRequestFragment();
final FragmentManager fm3 = rateUsFragment.getParentFragmentManager();
final FragmentTransaction t3 = fm3.beginTransaction();
t3.replace(R.id.fragment_container, rateRequestFragment, null);
t3.addToBackStack(null);
t3.commit();

return;
// Moves from the rate-request screen to the thanks screen.
case 9:
final Fragment requestFragment = (RateRequestFragment)target;
final RateThanksFragment rateThanksFragment = new RateThanksFragment();
final FragmentManager fm4 = requestFragment.getParentFragmentManager();
final FragmentTransaction t4 = fm4.beginTransaction();
t4.replace(R.id.fragment_container, rateThanksFragment, null);
t4.addToBackStack(null);
t4.commit();

return;
// Opens this app's store listing, then marks the review as shown and goes back to the initial
// screen.
case 10:
final Fragment thanksFragment = (RateThanksFragment)target;
final String packageName = thanksFragment.requireActivity().getPackageName();
try {
// The market: scheme needs an installed store app; if none is present startActivity throws
// ActivityNotFoundException.
final Intent intent5 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
thanksFragment.startActivity(intent5);

}
catch(final ActivityNotFoundException ex) {
// Fallback builds the web address of the same listing from the same package name, so it can open
// in a browser.
final StringBuilder sb = new StringBuilder();
sb.append("https://play.google.com/store/apps/details?id=");
sb.append(packageName);
final String string = sb.toString();
final Intent intent6 = new Intent("android.intent.action.VIEW", Uri.parse(string));
thanksFragment.startActivity(intent6);
}
// Runs on both paths, so reviewShown is set whichever intent was started.
final SharedPreferences.Editor edit2 = thanksFragment.requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
edit2.putBoolean("reviewShown", true);
edit2.apply();
edit2.commit();
((HomeActivity)thanksFragment.requireActivity()).showInitialScreen();

return;
// Opens the buttons screen from the second welcome fragment, tagging it with fragmentInfo
// "StartFragment" so the new screen can tell where it was opened from.
case 11:
final Fragment welcomeFragment1 = (app.ui2.WelcomeFragment)target;
final Bundle arguments = new Bundle();
arguments.putString("fragmentInfo", "StartFragment");
final Fragment btf = new ButtonsFragment();
btf.setArguments(arguments);
// Uses the activity's support fragment manager instead of the parent fragment manager used by the
// other navigation kinds.
final FragmentManager supportFragmentManager = welcomeFragment1.requireActivity().getSupportFragmentManager();
final FragmentTransaction t2 = supportFragmentManager.beginTransaction();
t2.replace(R.id.fragment_container, btf, null);
t2.addToBackStack(null);
t2.commit();

return;
// Switches the contact list between the sectioned and the plain layout, then rebuilds the
// sections.
case 12:
final ContactsFragment contactsFragment = (ContactsFragment)target;
final ContactAdapter adapter = contactsFragment.adapter;
// XOR with true flips the flag: false becomes true, true becomes false.
final boolean sectionsEnabled = adapter.sectionsEnabled ^ true;
adapter.sectionsEnabled = sectionsEnabled;
// Sorting a new list leaves the order of adapter.allContacts unchanged; only the copy is passed to
// setSections.
final ArrayList list = new ArrayList(adapter.allContacts);
list.sort(new ProductComparator(adapter, 1));
adapter.setSections(list);

return;
// Asks the system for a JSON file the app can open and read.
case 13:
final Fragment importFragment = (ImportRulesFragment)target;
Log.d("IMPORT_DEBUG", "Bouton 'Sélectionner un fichier' cliqué.");
Log.d("IMPORT_DEBUG", "Ouverture du sélecteur de fichier JSON...");
// OPEN_DOCUMENT with the OPENABLE category shows the system document picker and lists only files
// that can be opened as a stream.
final Intent pickIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
pickIntent.addCategory("android.intent.category.OPENABLE");
pickIntent.setType("application/json");
// The picked file comes back to the fragment's onActivityResult under request code 101.
importFragment.startActivityForResult(pickIntent, 101);

return;
// Starts feeding updates from the shared rule order store to the schedule fragment.
case 14:
final ScheduleFragment scheduleFragment = (ScheduleFragment)target;
final LiveData liveData = (LiveData)RuleOrderStore.instance.liveData;
// observeForever is not tied to any lifecycle, so the forwarding observer stays registered until
// it is removed explicitly.
final DispatchObserver observer = new DispatchObserver(scheduleFragment, 8);
liveData.observeForever(new ForwardingObserver(liveData, observer));

return;

}
}
}
