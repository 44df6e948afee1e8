/*
 * Tests the call filter end to end. rules() clears the rule and schedule tables and writes only
 * the rows a test gives. Calls are then screened through the bound service, and each test checks
 * the response flags, the log_entity rows, the posted notifications and the counters kept in the
 * "MyPrefs" preferences. Other tests run IncomingCallTask directly under a TelecomManager shadow
 * that counts ended calls, or query the matchers that WrapperHelper maps to each RuleType. Since
 * rules() only deletes rules and schedules, log rows and notifications from earlier screens in the
 * same test still count.
 */
package com.sytanex.prefixebloqueur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telecom.CallScreeningService;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.core.WrapperHelper;
import app.matcher.CallInfo;
import app.matcher.CallMatcher;
import app.util.ContactPhotoLoader;
import core.IncomingCallTask;
import entity.RuleEntry;
import entity.RuleGroup;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;
import enums.ScheduleCategory;

public class ScreeningTest extends AppTestCase {
    /**
     * The number the rules name. "0605060708" is used throughout as a number that no rule names.
     */
    private static final String NUMBER = "0601020304";

    /** Replaces the default rules and schedule with the given ones, once the defaults are written. */
    private static void rules(Object... rulesAndSchedules) throws Exception {
        if (CallFilterDatabase.instance == null) {
            // The database is opened only when no instance exists yet, so its defaults are written
            // before they are deleted below.
            ScreenCall.openDatabase();
        }
        onExecutor(() -> {
            CallFilterDatabase database = CallFilterDatabase.instance;
            // Both tables are emptied, so only the rows passed in decide; the default rows awaited
            // in openDatabase are gone too.
            database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM rule_entity");
            database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM schedule_entity");
            // A rule given before any RuleGroup keeps a null schedule. For example, with
            // rules(block, schedule, allow), block has no schedule and allow gets the new group's
            // id.
            String schedule = null;
            for (Object row : rulesAndSchedules) {
                if (row instanceof RuleGroup) {
                    // The inserted group's id, stored as text in each RuleEntry that follows until
                    // the next group.
                    schedule = String.valueOf(database.getScheduleDao().insertionAdapter.insertAndReturnId(row));
                } else {
                    ((RuleEntry) row).schedule = schedule;
                    database.getRuleDao().insertEntry((RuleEntry) row);
                }
            }
            return null;
        });
    }

    /** An enabled rule; rules() puts it in the schedule given before it, if any. */
    private static RuleEntry rule(RuleType type, RuleAction action, RuleCategory sim, String value) {
        return new RuleEntry(null, type, action, sim, RuleOption.CALL, value, null, true, 0);
    }

    private static RuleEntry block(String number) {
        // These helpers use SIM1 because a screened call counts as SIM1 unless its number is the
        // one saved as SIM_NUMBER_2, as the schedule test shows.
        return rule(RuleType.MATCH, RuleAction.BLOCK, RuleCategory.SIM1, number);
    }

    private static RuleEntry allow(String number) {
        return rule(RuleType.MATCH, RuleAction.ALLOW, RuleCategory.SIM1, number);
    }

    /** Today at the given time; 59 seconds is the end of that minute. */
    private static Calendar today(int hour, int minute, int second) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, second);
        // For example, today(23, 59, 59) gives 23:59:59.999, which covers any call up to midnight.
        time.set(Calendar.MILLISECOND, second == 59 ? 999 : 0);
        return time;
    }

    /** A schedule of the SIM on the given days, all day long. */
    private static RuleGroup schedule(String days, ScheduleCategory sim) {
        // The range runs from 00:00:00.000 to 23:59:59.999. days is a comma-separated list of
        // digits such as "3" or "1,2,4".
        return new RuleGroup("Planning", days, sim, today(0, 0, 0), today(23, 59, 59), true, 0);
    }

    /** Today as the schedules count days: 1 for Monday to 7 for Sunday. */
    private static String todayDigit() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Saturday as 7. Monday (2) becomes 1, and Sunday (1)
        // becomes 7.
        return String.valueOf(day == Calendar.SUNDAY ? 7 : day - 1);
    }

    private static boolean blocked(String number) throws Exception {
        CallScreeningService.ParcelableCallResponse response = ScreenCall.screen(number, 0);
        // Disallow and reject must always agree, so returning one of them is enough.
        assertEquals(response.shouldDisallowCall(), response.shouldRejectCall());
        return response.shouldDisallowCall();
    }

    private List<Notification> notifications() {
        // The shadow returns every notification posted so far in this test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    // Jobs, through the service bound as Telecom binds it

    @Test
    public void aBlockedCallIsDisallowedAndRejectedAnyOtherAllowed() throws Exception {
        rules(block(NUMBER));
        CallScreeningService.ParcelableCallResponse response = ScreenCall.screen(NUMBER, 0);
        assertTrue(response.shouldDisallowCall());
        assertTrue(response.shouldRejectCall());
        // A blocked call is still written to the system call log.
        assertFalse(response.shouldSkipCallLog());
        response = ScreenCall.screen("0605060708", 0);
        assertFalse(response.shouldDisallowCall());
        assertFalse(response.shouldRejectCall());
    }

    @Test
    public void eachScreenedCallWritesOneLogRow() throws Exception {
        rules(block(NUMBER));
        ScreenCall.screen(NUMBER, 0);
        // Direction 1 is outgoing. The asserts below show the log type follows the direction (0
        // incoming, 1 outgoing), action is 1 when blocked and 0 when allowed, category 1 is SIM1,
        // and day uses the todayDigit scale.
        ScreenCall.screen("0605060708", 1);
        awaitCount("SELECT COUNT(*) FROM log_entity", 2);
        String day = todayDigit();
        assertEquals(1, count("SELECT COUNT(*) FROM log_entity WHERE number = '" + NUMBER + "' AND action = 1 AND type = 0 AND category = 1 AND day = " + day));
        assertEquals(1, count("SELECT COUNT(*) FROM log_entity WHERE number = '0605060708' AND action = 0 AND type = 1 AND category = 1 AND day = " + day));
    }

    @Test
    public void theNotificationRuleOfTheSimPostsTheBlockedNotice() throws Exception {
        rules(block(NUMBER), rule(RuleType.NOTIFICATION, RuleAction.BLOCK, RuleCategory.SIM1, null));
        // When the SIM has a notification rule, the service skips the system notification and
        // posts its own notice.
        assertTrue(ScreenCall.screen(NUMBER, 0).shouldSkipNotification());
        assertEquals(1, notifications().size());
        assertEquals("Appel bloqué", title(notifications().get(0)));
        assertEquals("L'appel du " + NUMBER + " a été bloqué", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // With the notification rule on SIM2, the notification is not skipped and no new notice is
        // posted; the one counted is the notice from the first screen.
        rules(block(NUMBER), rule(RuleType.NOTIFICATION, RuleAction.BLOCK, RuleCategory.SIM2, null));
        assertFalse(ScreenCall.screen(NUMBER, 0).shouldSkipNotification());
        assertEquals(1, notifications().size());
    }

    @Test
    public void aHiddenNumberMeetsThePrivateRule() throws Exception {
        rules(rule(RuleType.PRIVATE, RuleAction.BLOCK, RuleCategory.SIM1, null), rule(RuleType.NOTIFICATION, RuleAction.BLOCK, RuleCategory.SIM1, null));
        assertTrue(blocked(null));
        assertEquals("Un numéro inconnu a été bloqué.", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // A hidden caller is logged with a NULL number.
        awaitCount("SELECT COUNT(*) FROM log_entity WHERE number IS NULL AND action = 1", 1);
    }

    @Test
    public void theBlockedCallCounterAsksForAReviewAtFourAndShowsFacebookAtTen() throws Exception {
        // The permission is granted so that the counter's notifications can be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        rules(block(NUMBER));
        SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putInt("BLOCKED_CALL_COUNT", 3).commit();
        // An allowed call leaves the counter at 3. The blocked call below raises it to 4, which
        // posts the review notice under id 102 and stores reviewShown as false; the default of
        // true proves the key was written.
        assertFalse(blocked("0605060708"));
        assertEquals(3, prefs.getInt("BLOCKED_CALL_COUNT", 0));
        blocked(NUMBER);
        assertEquals(4, prefs.getInt("BLOCKED_CALL_COUNT", 0));
        assertFalse(prefs.getBoolean("reviewShown", true));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Donnez-nous votre avis", title(shadowOf(manager).getNotification(102)));

        prefs.edit().putInt("BLOCKED_CALL_COUNT", 9).commit();
        // Going from 9 to 10 posts notice 103. The total of 2 is the review and Facebook notices
        // only, since no notification rule exists here.
        blocked(NUMBER);
        assertFalse(prefs.getBoolean("facebookShown2", true));
        assertEquals("Découvrez notre page Facebook", title(shadowOf(manager).getNotification(103)));
        assertEquals(2, notifications().size());
    }

    /** Robolectric's TelecomManager never ends a call; this one ends each and counts them. */
    @Implements(TelecomManager.class)
    public static class EndingTelecomManager extends ShadowTelecomManager {
        /**
         * A static counter, because Robolectric creates the shadow instances; the test resets it
         * before use.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    @Test
    @Config(shadows = EndingTelecomManager.class)
    public void theReceiverReturnsAtOnceAndItsTaskEndsAndLogsABlockedCall() throws Exception {
        rules(block(NUMBER));
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER);
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(ringing);
        // The manifest registers exactly one receiver for the phone state broadcast.
        assertEquals(1, receivers.size());
        CallReceiver receiver = (CallReceiver) receivers.get(0);
        app.sendBroadcast(ringing);
        run(500);
        // After the broadcast and run(500), no log row exists while ANSWER_PHONE_CALLS is still
        // not granted.
        assertEquals(0, count("SELECT COUNT(*) FROM log_entity"));

        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        EndingTelecomManager.ended = 0;
        // Both tasks run inside onExecutor. Only the blocked number ends a call, so ended is 1,
        // and both calls are logged.
        onExecutor(() -> {
            new IncomingCallTask(receiver, app, NUMBER).run();
            new IncomingCallTask(receiver, app, "0605060708").run();
            return null;
        });
        assertEquals(1, EndingTelecomManager.ended);
        awaitCount("SELECT COUNT(*) FROM log_entity", 2);
        assertEquals(1, count("SELECT COUNT(*) FROM log_entity WHERE number = '" + NUMBER + "' AND action = 1 AND type = 0"));
        assertEquals(1, count("SELECT COUNT(*) FROM log_entity WHERE number = '0605060708' AND action = 0"));
    }

    // The matchers, as WrapperHelper kind 6 gives them to each rule type

    private CallMatcher matcher(RuleType type) {
        // target is read as a map from RuleType to CallMatcher.
        return (CallMatcher) ((Map<?, ?>) new WrapperHelper(new ContactPhotoLoader(app)).target).get(type);
    }

    private boolean matches(RuleType type, String number, String value) {
        return matcher(type).matches(new CallInfo(number, TelecomManager.PRESENTATION_ALLOWED), value);
    }

    @Test
    public void theNumberMatchers() {
        // A country code matches with or without "+" against a number that starts with "+" or
        // "00". A national number starting with 0 does not match "+33".
        assertTrue(matches(RuleType.INDICATOR, "+44 20 7946 0000", "+44"));
        assertTrue(matches(RuleType.INDICATOR, "0044207946", "44"));
        assertFalse(matches(RuleType.INDICATOR, "+33612345678", "+44"));
        assertFalse(matches(RuleType.INDICATOR, "0612345678", "+33"));

        // Only numbers in the "+" form with a country code other than 33 count as international
        // here.
        assertTrue(matches(RuleType.INTERNATIONAL, "+44207946", null));
        assertFalse(matches(RuleType.INTERNATIONAL, "+33612345678", null));
        assertFalse(matches(RuleType.INTERNATIONAL, "0612345678", null));

        // Values are comma-separated lists. Spaces are ignored, and the "+33" and leading-0 forms
        // of a number are treated as equal.
        for (RuleType type : new RuleType[] {RuleType.MATCH, RuleType.MATCH_PREDEFINED}) {
            assertTrue(matches(type, "06 12 34 56 78", "0700000000,0612345678"));
            assertTrue(matches(type, "+33612345678", "0612345678"));
            assertTrue(matches(type, "0612345678", "+33 6 12 34 56 78"));
            assertFalse(matches(type, "0612345679", "0700000000,0612345678"));
        }

        // An empty number, or a restricted presentation with any number, is private.
        assertTrue(matches(RuleType.PRIVATE, "", null));
        assertTrue(matcher(RuleType.PRIVATE).matches(new CallInfo("0612345678", TelecomManager.PRESENTATION_RESTRICTED), null));
        assertFalse(matches(RuleType.PRIVATE, "0612345678", null));

        assertTrue(matches(RuleType.UNMATCHED, "0612345678", null));

        // Area codes are prefixes from a list, and they match whether they are written in the 0 or
        // the "+33" form.
        for (RuleType type : new RuleType[] {RuleType.AREA_CODE, RuleType.AREA_CODE_PREDEFINED}) {
            assertTrue(matches(type, "0162123456", "0270,0162"));
            assertTrue(matches(type, "+33162123456", "0162"));
            assertTrue(matches(type, "+33162123456", "+33162"));
            assertFalse(matches(type, "0612345678", "0270,0162"));
        }
        // NOTIFICATION has no matcher, so the map lookup gives null.
        assertEquals(null, matcher(RuleType.NOTIFICATION));
    }

    @Test
    public void theContactMatchersAskTheContactsOnlyWithThePermission() {
        deviceContacts("Alice", "0612345678");
        // Without READ_CONTACTS, a saved contact still counts as unrecognized.
        assertFalse(matches(RuleType.RECOGNIZED, "0612345678", null));
        assertTrue(matches(RuleType.UNRECOGNIZED, "0612345678", null));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(matches(RuleType.RECOGNIZED, "06 12 34 56 78", null));
        assertFalse(matches(RuleType.UNRECOGNIZED, "0612345678", null));
        assertFalse(matches(RuleType.RECOGNIZED, "0699999999", null));
        assertTrue(matches(RuleType.UNRECOGNIZED, "0699999999", null));
        // An empty number is never unrecognized.
        assertFalse(matches(RuleType.UNRECOGNIZED, "", null));
    }

    // The schedules and the order in which rules decide, through the service

    @Test
    public void aScheduleCountsOnItsDaysBetweenItsTimesForItsSim() throws Exception {
        rules(schedule(todayDigit(), ScheduleCategory.SIM1), block(NUMBER));
        assertTrue(blocked(NUMBER));

        // This removes today's digit. If today is 3, "1,2,,4,5,6,7" becomes "1,2,4,5,6,7". For 1
        // or 7 a leading or trailing comma remains.
        String otherDays = "1,2,3,4,5,6,7".replace(todayDigit(), "").replace(",,", ",");
        rules(schedule(otherDays, ScheduleCategory.SIM1), block(NUMBER));
        assertFalse(blocked(NUMBER));

        // A schedule made on another day counts by its time of day.
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        RuleGroup elsewhen = schedule(todayDigit(), ScheduleCategory.SIM1);
        // The window is set to the half of the day that excludes now: 12:00 to 23:59:59.999 in the
        // morning, or 00:00 to 11:59:59.999 in the afternoon. Moving it 30 days back shows that
        // only the time of day counts.
        elsewhen.getStartTime().set(Calendar.HOUR_OF_DAY, morning ? 12 : 0);
        elsewhen.getEndTime().set(Calendar.HOUR_OF_DAY, morning ? 23 : 11);
        elsewhen.getStartTime().add(Calendar.DAY_OF_MONTH, -30);
        elsewhen.getEndTime().add(Calendar.DAY_OF_MONTH, -30);
        rules(elsewhen, block(NUMBER));
        assertFalse(blocked(NUMBER));
        RuleGroup lastMonth = schedule(todayDigit(), ScheduleCategory.SIM1);
        lastMonth.getStartTime().add(Calendar.DAY_OF_MONTH, -30);
        lastMonth.getEndTime().add(Calendar.DAY_OF_MONTH, -30);
        rules(lastMonth, block(NUMBER));
        assertTrue(blocked(NUMBER));

        // The SIM is SIM2 when the number is the one saved for SIM2.
        rules(schedule(todayDigit(), ScheduleCategory.SIM2), rule(RuleType.MATCH, RuleAction.BLOCK, RuleCategory.SIM2, NUMBER));
        // Without a saved SIM2 number the call counts as SIM1, so the SIM2 rule and schedule do
        // not apply. Once the number is saved, the call is blocked and logged with category 2.
        assertFalse(blocked(NUMBER));
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("SIM_NUMBER_2", NUMBER).commit();
        assertTrue(blocked(NUMBER));
        awaitCount("SELECT COUNT(*) FROM log_entity WHERE category = 2", 1);
    }

    @Test
    public void anAllowMatchAnywhereWinsOverBlockMatches() throws Exception {
        // An allow wins over a block whatever the order of the rows, and whether either one is
        // global or in a schedule.
        rules(block(NUMBER), allow(NUMBER));
        assertFalse(blocked(NUMBER));
        rules(allow(NUMBER), block(NUMBER));
        assertFalse(blocked(NUMBER));
        // A rule joins the schedule given before it; the global block comes first.
        rules(block(NUMBER), schedule(todayDigit(), ScheduleCategory.SIM1), allow(NUMBER));
        assertFalse(blocked(NUMBER));
        rules(allow(NUMBER), schedule(todayDigit(), ScheduleCategory.SIM1), block(NUMBER));
        assertFalse(blocked(NUMBER));
    }

    @Test
    public void disabledRulesRulesOfTheOtherSimAndNotificationRulesDecideNothing() throws Exception {
        RuleEntry disabled = allow(NUMBER);
        disabled.enabled = false;
        // A disabled allow, an allow for the other SIM, a notification rule naming the number, and
        // an allow inside a disabled schedule each leave the decision as if they were absent.
        rules(block(NUMBER), disabled);
        assertTrue(blocked(NUMBER));
        rules(block(NUMBER), rule(RuleType.MATCH, RuleAction.ALLOW, RuleCategory.SIM2, NUMBER));
        assertTrue(blocked(NUMBER));
        rules(rule(RuleType.NOTIFICATION, RuleAction.BLOCK, RuleCategory.SIM1, NUMBER));
        assertFalse(blocked(NUMBER));
        RuleGroup off = schedule(todayDigit(), ScheduleCategory.SIM1);
        off.enabled = false;
        rules(block(NUMBER), off, allow(NUMBER));
        assertTrue(blocked(NUMBER));
    }
}
