/*
 * Drives the "Calendrier" tab, position 1 of the rules section, and checks what it writes to
 * schedule_entity and to the rule_entity rows tied to a schedule. It then calls
 * BackgroundTask.isAllowed on the executor to see that screening follows those schedules.
 * openSchedules must run first in each test: it sets activity, schedules and list, and waits for
 * the single schedule present at the start. Cards are looked up again by position or name after
 * each change, because rebinding can move a schedule to another holder. Waits and SQL checks reuse
 * RulesTest's static helpers.
 */
package com.sytanex.prefixebloqueur;

import static com.sytanex.prefixebloqueur.RulesTest.expect;
import static com.sytanex.prefixebloqueur.RulesTest.holder;
import static com.sytanex.prefixebloqueur.RulesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;
import com.sytanex.prefixebloqueur.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TreeSet;

import app.database.ScheduleDatabase;
import app.matcher.CallInfo;
import app.onboarding.ButtonsFragment;
import app.rules.CalendarItemViewHolder;
import app.rules.MainFragment;
import app.rules.RuleItemHolder;
import app.rules.ScheduleFragment;
import app.task.BackgroundTask;
import enums.RuleCategory;
import enums.RuleType;
import enums.ScheduleCategory;

/**
 * The schedules (issue 7): the "Calendrier" tab of the rules section, from HomeActivity's bottom
 * navigation, and the screening that reads what it writes.
 */
@Config(qualifiers = "h1200dp")
public class ScheduleTest extends AppTestCase {
    /**
     * The three fields are set by openSchedules and are null before it runs.
     */
    private HomeActivity activity;
    private ScheduleFragment schedules;
    private RecyclerView list;

    /** The "Calendrier" tab, reached through the bottom navigation. */
    private void openSchedules() throws Exception {
        activity = home();
        HomeActivity.bottomNavigation.setSelectedItemId(R.id.nav_rules);
        waitFor("rules section", () -> shown() instanceof MainFragment && shown().getView() != null);
        ((MainFragment) shown()).pager.setCurrentItem(1, false);
        waitFor("schedules tab", () -> page() != null && page().getView() != null && page().getView().isShown());
        schedules = page();
        list = schedules.getView().findViewById(R.id.schedule_recycler);
        // Each test starts with exactly one schedule, "Calendrier 1".
        waitFor("first schedule", () -> list.getAdapter().getItemCount() == 1);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private ScheduleFragment page() {
        return (ScheduleFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
    }

    private CalendarItemViewHolder card(int position) throws Exception {
        return (CalendarItemViewHolder) holder(list, position);
    }

    private void add() throws Exception {
        // Waits for exactly one more card, so add() must not be called once the free limit is
        // reached, where no card is made and the wait times out.
        int before = list.getAdapter().getItemCount();
        schedules.getView().findViewById(R.id.schedule_add_button).performClick();
        waitFor("schedule added", () -> list.getAdapter().getItemCount() == before + 1);
        // Gives the new card time to bind before it is looked up.
        run(200);
    }

    /** The card of the schedule with that name. */
    private CalendarItemViewHolder card(String name) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // New schedules are all named "Calendrier", so with several of them this returns the
            // first one in list order; a missing name fails with that name.
            if (card(i).calendar.name.equals(name)) {
                return card(i);
            }
        }
        throw new AssertionError(name);
    }

    private static EditText editText(View view) {
        // Depth-first search that returns the first EditText under the view, or null when there is
        // none; used on a dialog's decor view.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void listsTheSchedulesWithTheirDaysTimesSimSwitchAndRules() throws Exception {
        openSchedules();
        CalendarItemViewHolder first = card(0);
        assertEquals("Calendrier 1", text(first.titleView));
        assertEquals("06:30", text(first.startTimeView));
        assertEquals("20:00", text(first.endTimeView));
        // Day cards run Monday to Sunday, so the first schedule is on Monday only.
        assertTrue(first.dayChecked[0]);
        assertFalse(first.dayChecked[1]);
        assertTrue(first.enabledSwitch.isChecked());
        assertEquals(shadowOf(first.simIcon.getDrawable()).getCreatedFromResId(), R.drawable.ic_sim1);
        // the first schedule cannot be deleted
        assertEquals(View.GONE, first.deleteIcon.getVisibility());

        add();
        CalendarItemViewHolder added = card("Calendrier");
        assertEquals(View.VISIBLE, added.deleteIcon.getVisibility());
        // its rules show once the card is expanded
        assertEquals(View.GONE, added.recyclerView.getVisibility());
        added.settingsButton.performClick();
        waitFor("expanded", () -> card("Calendrier").recyclerView.getVisibility() == View.VISIBLE);
        RecyclerView rules = card("Calendrier").recyclerView;
        assertEquals("Réduire les paramètres", text(card("Calendrier").settingsButton));
        waitFor("its four rules", () -> rules.getAdapter() != null && rules.getAdapter().getItemCount() == 4);
        // The TreeSet sorts the four labels, so the check does not depend on the rows' order.
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < 4; i++) {
            RuleItemHolder rule = (RuleItemHolder) holder(rules, i);
            names.add(text(rule.nameView) + (rule.enabledSwitch.isChecked() ? " on" : " off"));
        }
        assertEquals("[Appels internationaux off, Démarchage téléphonique off, Numéros inconnus off, Numéros masqués off]", names.toString());
    }

    @Test
    public void createsSchedulesWithTheirDefaultRulesUpToTheFreeLimitOfThree() throws Exception {
        openSchedules();
        add();
        int id = count("SELECT MAX(id) FROM schedule_entity");
        // A new schedule is on SIM1 (category 1), enabled, with no days (an empty day string).
        assertEquals(1, count("SELECT COUNT(*) FROM schedule_entity WHERE name = 'Calendrier' AND category = 1 AND enabled = 1 AND day = ''"));
        // The schedule column holds the id as text, hence the quotes; its four rules, types 4, 10,
        // 3 and 7, start off as block rules.
        expect("SELECT COUNT(*) FROM rule_entity WHERE schedule = '" + id + "' AND enabled = 0 AND category = 1 AND action = 1 AND type IN (4, 10, 3, 7)", 4);
        TextView button = schedules.getView().findViewById(R.id.schedule_add_button);
        assertEquals("Ajouter un Calendrier", text(button));
        add();
        // With three schedules the button's label announces the limit.
        assertEquals("Limite atteinte pour la version gratuite", text(button));
        // a fourth one is not made: the upsell opens instead
        button.performClick();
        waitFor("upsell", () -> shown() instanceof ButtonsFragment);
        assertEquals(3, count("SELECT COUNT(*) FROM schedule_entity"));
        // 8 is 4 rules for each of the 2 added schedules, so the starting schedule owns none of
        // these rows.
        assertEquals(8, count("SELECT COUNT(*) FROM rule_entity WHERE schedule IS NOT NULL"));
        // its return button comes back to this tab
        shown().getView().findViewById(R.id.button1).performClick();
        waitFor("back on the schedules", () -> shown() instanceof MainFragment && ((MainFragment) shown()).pager != null
                && ((MainFragment) shown()).pager.getCurrentItem() == 1);
    }

    private void pickTime(TextView label, int hour, int minute) {
        // The label's click opens a TimePickerDialog; the chosen time is applied only through its
        // positive button.
        label.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void editsTheNameDaysTimesSimAndSwitch() throws Exception {
        openSchedules();
        CalendarItemViewHolder card = card(0);
        card.titleView.performClick();
        AlertDialog titleDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = editText(titleDialog.getWindow().getDecorView());
        title.setText("Travail");
        titleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expect("SELECT COUNT(*) FROM schedule_entity WHERE name = 'Travail'", 1);

        // Days are stored as 1-based card positions joined by commas. Card 0 starts checked, so
        // clicking 0, 2 and 6 leaves Wednesday and Sunday, stored as '3,7'.
        card(0).dayCards[0].performClick();
        card(0).dayCards[2].performClick();
        card(0).dayCards[6].performClick();
        expect("SELECT COUNT(*) FROM schedule_entity WHERE day = '3,7'", 1);

        pickTime(card(0).startTimeView, 8, 15);
        pickTime(card(0).endTimeView, 18, 45);
        waitFor("times", () -> text(card(0).startTimeView).equals("08:15") && text(card(0).endTimeView).equals("18:45"));
        // Times are stored as epoch milliseconds; the query turns them into local HH:MM.
        expect("SELECT COUNT(*) FROM schedule_entity WHERE strftime('%H:%M', startTime / 1000, 'unixepoch', 'localtime') = '08:15'"
                + " AND strftime('%H:%M', endTime / 1000, 'unixepoch', 'localtime') = '18:45'", 1);

        // The SIM icon switches the category between 1 and 2.
        card(0).simIcon.performClick();
        expect("SELECT category FROM schedule_entity", 2);
        waitFor("SIM 2 icon", () -> shadowOf(card(0).simIcon.getDrawable()).getCreatedFromResId() == R.drawable.ic_sim2);

        card(0).enabledSwitch.performClick();
        expect("SELECT enabled FROM schedule_entity", 0);
        waitFor("switch off", () -> !card(0).enabledSwitch.isChecked());
        assertEquals("Travail", text(card(0).titleView));
    }

    @Test
    public void deletesAScheduleWithItsRulesAndReordersByDrag() throws Exception {
        openSchedules();
        add();
        add();
        // Ids are taken as consecutive from the smallest, for the two schedules just added.
        int first = count("SELECT MIN(id) FROM schedule_entity");
        int second = first + 1;
        int third = first + 2;
        expect("SELECT COUNT(*) FROM rule_entity WHERE schedule IS NOT NULL", 8);
        // drag the first card to the bottom by its handle, with touch events through the list
        CalendarItemViewHolder top = card(0);
        int topId = top.calendar.getId();
        View handle = top.itemView.findViewById(R.id.schedule_drag_touch);
        float x = handle.getWidth() / 2f;
        float y = handle.getHeight() / 2f;
        // Adds each parent's offset up to the list, which gives the handle's centre in the list's
        // coordinates, where the touch events are dispatched.
        for (View view = handle; view != list; view = (View) view.getParent()) {
            x += view.getLeft();
            y += view.getTop();
        }
        // a little past the last card's bottom, not so far that the list scrolls
        float distance = card(2).itemView.getBottom() - top.itemView.getBottom() + 20;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 20 ms apart, with the app run between them, so the touch helper sees a
        // gradual drag.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + distance * i / 20, 0));
            run(50);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x, y + distance, 0));
        run(1000);
        int newTop = card(0).calendar.getId();
        int middle = card(1).calendar.getId();
        // The list shows the highest order first: after the drop the new top has order 4, the
        // middle 2, and the dragged schedule 0 at the bottom.
        expect("SELECT COUNT(*) FROM schedule_entity WHERE id = " + newTop + " AND `order` = 4", 1);
        expect("SELECT COUNT(*) FROM schedule_entity WHERE id = " + middle + " AND `order` = 2", 1);
        assertEquals(0, count("SELECT `order` FROM schedule_entity WHERE id = " + topId));
        run(500);
        assertEquals(topId, card(2).calendar.getId());
        assertEquals(newTop, card(0).calendar.getId());

        // delete the third schedule made, with its rules
        CalendarItemViewHolder doomed = null;
        for (int i = 0; i < 3; i++) {
            if (card(i).calendar.getId() == third) {
                doomed = card(i);
            }
        }
        doomed.deleteIcon.performClick();
        // Item 0 of the confirmation dialog confirms the delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        expect("SELECT COUNT(*) FROM schedule_entity", 2);
        assertEquals(0, count("SELECT COUNT(*) FROM schedule_entity WHERE id = " + third));
        expect("SELECT COUNT(*) FROM rule_entity WHERE schedule = '" + third + "'", 0);
        // Only the deleted schedule's rules go; the other added schedule keeps its 4.
        assertEquals(4, count("SELECT COUNT(*) FROM rule_entity WHERE schedule = '" + second + "'"));
        waitFor("two cards", () -> list.getAdapter().getItemCount() == 2);
    }

    private boolean allowed(String number) throws Exception {
        // Runs the screening on the executor for a call on SIM1 and reports whether it would go
        // through.
        return onExecutor(() -> BackgroundTask.isAllowed(ScheduleDatabase.getHolder(app), new CallInfo(number, 1), ScheduleCategory.SIM1, RuleCategory.SIM1));
    }

    @Test
    public void aCallInsideAScheduleMadeHereIsDecidedByItsRules() throws Exception {
        openSchedules();
        String number = "0611223344";
        // Once the all-week, all-day schedule blocks unknown numbers, this unknown number is
        // refused.
        blockingUnknownNumbers();
        assertFalse(allowed(number));
        // outside its days the call goes through
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, while cards start on Monday. For
        // example, Wednesday (4) gives card 2, stored as day 3, and Sunday gives card 6.
        int index = today == Calendar.SUNDAY ? 6 : today - 2;
        card("Calendrier").dayCards[index].performClick();
        // Unchecking today's card takes today out of the schedule, so the same call goes through.
        expect("SELECT COUNT(*) FROM schedule_entity WHERE name = 'Calendrier' AND day NOT LIKE '%" + (index + 1) + "%'", 1);
        assertTrue(allowed(number));
    }

    @Test
    public void aScheduleOffOnTheOtherSimOrOutOfHoursLeavesTheCallAlone() throws Exception {
        openSchedules();
        String number = "0611223344";
        blockingUnknownNumbers();
        assertFalse(allowed(number));
        card("Calendrier").enabledSwitch.performClick();
        expect("SELECT COUNT(*) FROM schedule_entity WHERE name = 'Calendrier' AND enabled = 0", 1);
        assertTrue(allowed(number));
        card("Calendrier").enabledSwitch.performClick();
        expect("SELECT COUNT(*) FROM schedule_entity WHERE name = 'Calendrier' AND enabled = 1", 1);
        card("Calendrier").simIcon.performClick();
        expect("SELECT COUNT(*) FROM schedule_entity WHERE name = 'Calendrier' AND enabled = 1 AND category = 2", 1);
        // On SIM2 the schedule no longer covers a SIM1 call, but it still refuses one screened
        // with ScheduleCategory.SIM2.
        assertTrue(allowed(number));
        assertFalse(onExecutor(() -> BackgroundTask.isAllowed(ScheduleDatabase.getHolder(app), new CallInfo(number, 1), ScheduleCategory.SIM2, RuleCategory.SIM1)));
        card("Calendrier").simIcon.performClick();
        // an hour that does not hold now
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12 ? 1 : 22;
        pickTime(card("Calendrier").startTimeView, hour, 0);
        pickTime(card("Calendrier").endTimeView, hour, 30);
        expect("SELECT COUNT(*) FROM schedule_entity WHERE name = 'Calendrier' AND category = 1 AND strftime('%H:%M', startTime / 1000, 'unixepoch', 'localtime') = '" + String.format("%02d", hour) + ":00'", 1);
        assertTrue(allowed(number));
    }

    @Test
    public void aScheduleRuleForCallsFromAbroadStaysBehindThePremiumCheck() throws Exception {
        openSchedules();
        add();
        Switch international = ruleSwitch(RuleType.INTERNATIONAL);
        international.performClick();
        // The refused switch returns to off, no schedule rule of type 10 is enabled, and a dialog
        // titled "Fonctionnalité Premium" offers the upsell.
        run(1000);
        assertFalse(international.isChecked());
        assertEquals(0, count("SELECT COUNT(*) FROM rule_entity WHERE type = 10 AND schedule IS NOT NULL AND enabled = 1"));
        AlertDialog premium = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fonctionnalité Premium", ((TextView) premium.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        premium.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("upsell", () -> shown() instanceof ButtonsFragment);
    }

    /** A new schedule, every day and all day, whose "Numéros inconnus" rule is on. */
    private void blockingUnknownNumbers() throws Exception {
        onExecutor(() -> {
            // Every type 3 rule is switched off first, so the only one on afterwards is the new
            // schedule's; the later check counts exactly that row.
            CallFilterDatabase.instance.getOpenHelper().getWritableDatabase()
                    .execSQL("UPDATE rule_entity SET enabled = 0 WHERE type = 3");
            return null;
        });
        add();
        // A new schedule has no days, so one click on each card checks the whole week.
        for (int day = 0; day < 7; day++) {
            card("Calendrier").dayCards[day].performClick();
        }
        // 00:00 to 23:59 covers nearly the whole day, so the schedule holds at whatever time the
        // check runs.
        pickTime(card("Calendrier").startTimeView, 0, 0);
        pickTime(card("Calendrier").endTimeView, 23, 59);
        expect("SELECT COUNT(*) FROM schedule_entity WHERE day = '1,2,3,4,5,6,7'", 1);
        ruleSwitch(RuleType.UNRECOGNIZED).performClick();
        expect("SELECT COUNT(*) FROM rule_entity WHERE schedule IS NOT NULL AND type = 3 AND enabled = 1", 1);
        // Lets the rule's write settle before the screening reads it.
        run(1000);
    }

    /** The switch of one of the new schedule's rules, with its card expanded. */
    private Switch ruleSwitch(RuleType type) throws Exception {
        // The switches exist only in the expanded card, and a second click on settings would
        // collapse it, so it is clicked only when collapsed.
        if (card("Calendrier").recyclerView.getVisibility() != View.VISIBLE) {
            card("Calendrier").settingsButton.performClick();
        }
        waitFor("expanded", () -> card("Calendrier").recyclerView.getAdapter() != null && card("Calendrier").recyclerView.getAdapter().getItemCount() == 4);
        RecyclerView rules = card("Calendrier").recyclerView;
        for (int i = 0; i < 4; i++) {
            RuleItemHolder rule = (RuleItemHolder) holder(rules, i);
            if (rule.rule.getType() == type) {
                return rule.enabledSwitch;
            }
        }
        throw new AssertionError(type);
    }
}
