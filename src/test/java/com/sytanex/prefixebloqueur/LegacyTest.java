/*
 * Drives RuleListActivity, LogListActivity and PrivacyPolicyActivity under Robolectric, each
 * launched by an explicit intent through controller. Tests change data either through the UI or
 * directly with execSQL and logCall, then wait with awaitCount or run before reading RecyclerView
 * rows, the empty view, toasts, dialogs and snackbars. Dialogs are answered by answer, which
 * clicks a button on the latest AlertDialog, and options menu items are fired by menu. The
 * permission tests feed results back through the ShadowActivity and then check which request the
 * activity starts next.
 */
package com.sytanex.prefixebloqueur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;
import com.sytanex.prefixebloqueur.ui.loglist.LogListActivity;
import com.sytanex.prefixebloqueur.ui.privacypolicy.PrivacyPolicyActivity;
import com.sytanex.prefixebloqueur.ui.rulelist.RuleListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.callfilter.ui.ContactCardViewHolder;
import app.core.DaoWriteTask;
import entity.CallEntry;
import enums.LogAction;
import enums.LogCategory;
import enums.LogType;
import enums.LogDay;

/**
 * The three activities that nothing in the app opens, each started by an intent for the
 * component the manifest declares.
 */
public class LegacyTest extends AppTestCase {

    private <T extends Activity> ActivityController<T> controller(Class<T> type) {
        Intent intent = new Intent().setComponent(new ComponentName(app, type));
        // The package manager resolves the intent only if the manifest declares the component, so
        // a missing declaration fails here rather than when the activity is built.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(type, intent);
    }

    private <T extends Activity> T start(Class<T> type) throws Exception {
        // setup drives the activity through create, start and resume; the run call after it lets
        // whatever the activity started on launch complete before the test reads its views.
        T activity = controller(type).setup().get();
        run(1000);
        return activity;
    }

    /**
     * Raw SQL written to the Room open helper bypasses the DAOs, so the tests can reach states the
     * UI cannot, such as emptying the rule table. The run that follows gives the screen time to
     * react to the change.
     */
    private static void execSQL(String sql) throws Exception {
        CallFilterDatabase db = CallFilterDatabase.instance;
        onExecutor(() -> {
            db.runInTransaction(() -> db.getOpenHelper().getWritableDatabase().execSQL(sql));
            return null;
        });
        run(500);
    }

    private void logCall(String number, LogAction action) throws Exception {
        // Every logged call is incoming on SIM1 with the current time, so tests vary only the
        // number and whether it was blocked or allowed.
        CallEntry entry = new CallEntry(Calendar.getInstance(), action, number, LogType.INCOMING, LogCategory.SIM1, LogDay.LUNDI);
        onExecutor(() -> {
            new DaoWriteTask(app.getFilterRepository(), entry, 0).run();
            return null;
        });
    }

    /** Opens the options menu item with the given id, as a tap on it does. */
    private static void menu(Activity activity, int id) {
        // A fresh RoboMenu is filled by the activity's own onCreateOptionsMenu, so the id must
        // belong to the menu that activity inflates. findItem returns null otherwise, and the
        // assertion needs onOptionsItemSelected to report the item as handled.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
    }

    private static AlertDialog answer(int button) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        run(500);
        // The dialog is returned after its button is clicked, so callers can still check its
        // message once it has been answered.
        return dialog;
    }

    private static String text(RecyclerView list, int row, int id) {
        // getChildAt counts attached row views, not adapter positions; the two match only while
        // the list is at its top, as it is in these tests.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    // RuleListActivity

    @Test
    public void ruleListShowsTheRulesOrTheEmptyView() throws Exception {
        RuleListActivity activity = start(RuleListActivity.class);
        // The list is read only after rule_entity holds 14 rows, so the adapter is checked against
        // a known row count.
        awaitCount("SELECT COUNT(*) FROM rule_entity", 14);
        run(500);
        RecyclerView list = activity.findViewById(R.id.rule_list);
        View empty = activity.findViewById(R.id.empty_view);
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        entity.RuleEntry first = ((adapter.RuleAdapter) list.getAdapter()).rules.get(0);
        assertEquals(app.getString(first.getType().labelRes), text(list, 0, android.R.id.text1));
        // The second line of a row must begin with the rule's category; anything after that prefix
        // is not checked.
        assertTrue(text(list, 0, android.R.id.text2).startsWith(first.getCategory().toString()));

        // Deleting every row must switch the list to GONE and the empty view to VISIBLE with no
        // further action from the test.
        execSQL("DELETE FROM rule_entity");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void swipingARuleRowDeletesThatRule() throws Exception {
        RuleListActivity activity = start(RuleListActivity.class);
        awaitCount("SELECT COUNT(*) FROM rule_entity", 14);
        run(500);
        RecyclerView list = activity.findViewById(R.id.rule_list);
        int id = ((adapter.RuleAdapter) list.getAdapter()).rules.get(0).getId();
        // The drag runs along the middle of the first row from x = 10 to width − 10 in ten moves
        // of (width − 20) / 10. With a width of 1080 each step is 106, so the moves land at 116,
        // 222 and so on up to 1070, far enough for a full swipe.
        float y = list.getChildAt(0).getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 10 + i * (list.getWidth() - 20) / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, list.getWidth() - 10, y, 0));
        run(2000);
        awaitCount("SELECT COUNT(*) FROM rule_entity", 13);
        // Checking the saved id, not just the count, proves that the swiped row's own rule was
        // removed.
        assertEquals(0, count("SELECT COUNT(*) FROM rule_entity WHERE id = " + id));
    }

    @Test
    public void addButtonAsksForAPrefixAndAddsARuleBlockingIt() throws Exception {
        RuleListActivity activity = start(RuleListActivity.class);
        activity.findViewById(R.id.add_button).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(" 0899 ");
        // The input was " 0899 " with spaces, and the query below expects the value '0899', so the
        // dialog must trim the text before storing it.
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitCount("SELECT COUNT(*) FROM rule_entity WHERE type = 6 AND action = 1 AND enabled = 1 AND value = '0899'", 1);
    }

    @Test
    public void addButtonRefusesAPrefixAlreadyListedAndAnEmptyField() throws Exception {
        RuleListActivity activity = start(RuleListActivity.class);
        // The inserted row matches the type and action of a rule from the add button, so entering
        // '0899' again counts as a duplicate.
        execSQL("INSERT INTO rule_entity (type, action, category, option, value, enabled, `order`) VALUES (6, 1, 1, 1, '0899', 1, 0)");
        int rules = count("SELECT COUNT(*) FROM rule_entity");
        for (String value : new String[]{"0899", ""}) {
            activity.findViewById(R.id.add_button).performClick();
            ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(value);
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(app.getString(R.string.rule_prefix_exists), ShadowToast.getTextOfLatestToast());
        // Both attempts are refused, but only one toast appears: the duplicate shows
        // rule_prefix_exists and the empty field is turned down without a message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(rules, count("SELECT COUNT(*) FROM rule_entity"));
    }

    @Test
    public void tappingARuleRowTurnsTheRuleOffAndOn() throws Exception {
        RuleListActivity activity = start(RuleListActivity.class);
        awaitCount("SELECT COUNT(*) FROM rule_entity", 14);
        run(500);
        RecyclerView list = activity.findViewById(R.id.rule_list);
        entity.RuleEntry rule = ((adapter.RuleAdapter) list.getAdapter()).rules.get(0);
        String enabled = "SELECT enabled FROM rule_entity WHERE id = " + rule.getId();
        // enabled is 0 or 1, so 1 − before is the flipped value. Starting at 1, the first tap must
        // store 0 and the second must store 1 again.
        int before = count(enabled);
        list.getChildAt(0).performClick();
        awaitCount(enabled, 1 - before);
        run(500);
        list.getChildAt(0).performClick();
        awaitCount(enabled, before);
        // The latest toast is from the second tap, which restores the starting state: rule_enabled
        // when before was 1, rule_disabled when it was 0.
        assertEquals(app.getString(before == 1 ? R.string.rule_enabled : R.string.rule_disabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prefixMenuItemAsksAndAddsTheCanvassingPrefixesOnYes() throws Exception {
        RuleListActivity activity = start(RuleListActivity.class);
        String prefixes = "SELECT COUNT(*) FROM rule_entity WHERE type = 6 AND action = 1 AND enabled = 1";
        menu(activity, R.id.action_rule_prefixe);
        // Answering No must leave the table without any such prefix rule, which also shows the
        // dialog was the one asking to add the prefixes.
        assertEquals(app.getString(R.string.dialog_prefixe_add_message), shadowOf(answer(DialogInterface.BUTTON_NEGATIVE)).getMessage());
        assertEquals(0, count(prefixes));

        menu(activity, R.id.action_rule_prefixe);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Yes adds one enabled rule for each entry of ContactCardViewHolder.PREFIXES, and the loop
        // then checks that no prefix is stored twice.
        awaitCount(prefixes, ContactCardViewHolder.PREFIXES.size());
        for (Object prefix : ContactCardViewHolder.PREFIXES) {
            assertEquals(1, count("SELECT COUNT(*) FROM rule_entity WHERE type = 6 AND value = '" + prefix + "'"));
        }
    }

    // LogListActivity

    @Test
    public void logListShowsTheCallsOrTheEmptyView() throws Exception {
        // With READ_CONTACTS granted, the row for 0601020304 must show the contact name Alice
        // instead of the number.
        deviceContacts("Alice", "0601020304");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        LogListActivity activity = start(LogListActivity.class);
        RecyclerView list = activity.findViewById(R.id.log_list);
        View empty = activity.findViewById(R.id.empty_view);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        logCall("0601020304", LogAction.BLOCKED);
        logCall("0700000000", LogAction.ALLOWED);
        ScreenCall.openDatabase();
        // Passing a null number here is expected to produce a third, blocked row whose number is
        // shown as log_number_hidden.
        ScreenCall.screen(null, 0);
        run(1000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        // The rows are joined into one string and checked with contains, so the order of rows is
        // not tested, and a failure prints every row.
        StringBuilder rows = new StringBuilder();
        for (int row = 0; row < 3; row++) {
            rows.append(text(list, row, android.R.id.text1)).append('|').append(text(list, row, android.R.id.text2)).append('\n');
        }
        String blocked = app.getString(R.string.call_status_blocked) + " • ";
        String allowed = app.getString(R.string.call_status_allowed) + " • ";
        assertTrue(rows.toString(), rows.toString().contains("Alice|" + blocked));
        assertTrue(rows.toString(), rows.toString().contains("0700000000|" + allowed));
        assertTrue(rows.toString(), rows.toString().contains(app.getString(R.string.log_number_hidden) + "|" + blocked));
    }

    @Test
    public void tappingALogRowAsksAndRemovesThatCall() throws Exception {
        logCall("0601020304", LogAction.BLOCKED);
        logCall("0700000000", LogAction.ALLOWED);
        LogListActivity activity = start(LogListActivity.class);
        RecyclerView list = activity.findViewById(R.id.log_list);
        // The number is read before the tap because the row view is reused once the call is
        // removed.
        String number = text(list, 0, android.R.id.text1);
        list.getChildAt(0).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitCount("SELECT COUNT(*) FROM log_entity", 1);
        assertEquals(0, count("SELECT COUNT(*) FROM log_entity WHERE number = '" + number + "'"));
    }

    @Test
    public void clearTheLogAsksAndEmptiesTheLogOnYes() throws Exception {
        logCall("0601020304", LogAction.BLOCKED);
        logCall("0700000000", LogAction.ALLOWED);
        LogListActivity activity = start(LogListActivity.class);
        menu(activity, R.id.action_log_delete);
        assertEquals(app.getString(R.string.dialog_clear_logs_message), shadowOf(answer(DialogInterface.BUTTON_NEGATIVE)).getMessage());
        // Answering No must leave both logged calls in place.
        assertEquals(2, count("SELECT COUNT(*) FROM log_entity"));

        menu(activity, R.id.action_log_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitCount("SELECT COUNT(*) FROM log_entity", 0);
        run(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void displayTheLogAsksAndOpensThePhoneCallLogOnYes() throws Exception {
        LogListActivity activity = start(LogListActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        shadow.getNextStartedActivity(); // the permission request of the start
        menu(activity, R.id.action_log_display);
        assertEquals(app.getString(R.string.dialog_display_logs_message), shadowOf(answer(DialogInterface.BUTTON_NEGATIVE)).getMessage());
        // No must start nothing; the earlier drain of the queue means any activity found here
        // would have come from this answer.
        assertNull(shadow.getNextStartedActivity());

        menu(activity, R.id.action_log_display);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(CallLog.Calls.CONTENT_TYPE, started.getType());
    }

    private ShadowRoleManager roles() {
        // The shadow of the system RoleManager lets a test make the screening role available or
        // held before the activity checks it.
        return Shadow.extract(app.getSystemService(RoleManager.class));
    }

    private static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // null means there is no snackbar or it is not visible, so tests can assert that no denial
        // has been reported yet.
        return text != null && text.isShown() ? text.getText().toString() : null;
    }

    @Test
    public void permissionQueueAsksForThePermissionsThenTheScreeningRoleAndShowsTheDenials() throws Exception {
        roles().addAvailableRole(RoleManager.ROLE_CALL_SCREENING);
        LogListActivity activity = start(LogListActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(250, request.requestCode);
        assertEquals(java.util.Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS),
                java.util.Arrays.asList(request.requestedPermissions));
        // The permission request itself is started for a result with the same code; once it is
        // taken, nothing else is pending.
        assertEquals(250, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());

        activity.onRequestPermissionsResult(250, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult role = shadow.getNextStartedActivityForResult();
        assertEquals(250, role.requestCode);
        assertEquals(RoleManager.ROLE_CALL_SCREENING, role.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
        // Even with READ_PHONE_STATE denied, no snackbar appears until the role step has ended
        // too, so all denials are reported together.
        assertNull(snackbar(activity));

        shadow.receiveResult(role.intent, Activity.RESULT_CANCELED, null);
        run(1000);
        // After the role is refused, both denial messages appear in one snackbar, the permission
        // message first, separated by a newline.
        assertEquals(app.getString(R.string.permission_request_denied) + "\n" + app.getString(R.string.permission_screening_denied), snackbar(activity));
    }

    /** Answers the next permission request as the system does, all granted. */
    private static void grantRequest(ShadowActivity shadow) {
        Intent request = shadow.getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // new int[names.length] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
        // every requested permission comes back granted.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    @Test
    public void permissionQueueSkipsAHeldRoleAndIgnoresOtherResults() throws Exception {
        roles().addAvailableRole(RoleManager.ROLE_CALL_SCREENING);
        // The controller is kept so the test can restart this same activity later.
        ActivityController<LogListActivity> controller = controller(LogListActivity.class).setup();
        run(500);
        LogListActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        grantRequest(shadow);
        ShadowActivity.IntentForResult role = shadow.getNextStartedActivityForResult();
        assertEquals(RoleManager.ROLE_CALL_SCREENING, role.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));

        // A restart while the role is asked for does not ask again, and a permission result
        // leaves the queue on the role step.
        controller.pause().stop().restart().start().resume();
        assertNull(shadow.getNextStartedActivityForResult());
        // Empty arrays stand for a permission result that arrives while the role request is
        // pending; it must not move the queue on.
        activity.onRequestPermissionsResult(250, new String[0], new int[0]);
        shadow.receiveResult(role.intent, Activity.RESULT_CANCELED, null);
        run(1000);
        // Only the screening denial appears, since every permission was granted earlier.
        assertEquals(app.getString(R.string.permission_screening_denied), snackbar(activity));

        // The next start runs the queue again; a held role is not asked for.
        roles().addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        controller.pause().stop().restart().start().resume();
        // Restarting runs the permission step again, and the null check after it shows a role the
        // app already holds is not requested.
        grantRequest(shadow);
        run(500);
        assertNull(shadow.getNextStartedActivityForResult());
    }

    // PrivacyPolicyActivity

    @Test
    public void privacyPolicyShowsItsPage() throws Exception {
        PrivacyPolicyActivity activity = start(PrivacyPolicyActivity.class);
        // The page is the first view set as content, and its first child must be the TextView
        // holding privacy_policy_text.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) page.getChildAt(0);
        assertTrue(text.isShown());
        assertEquals(app.getString(R.string.privacy_policy_text), text.getText().toString());
    }
}
