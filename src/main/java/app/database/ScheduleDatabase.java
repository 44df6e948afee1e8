/*
 * Builds a ScreeningSnapshot for one call from a fresh read of every rule and schedule, both
 * ordered by `order` descending. Each schedule's start and end are moved onto the current day, so
 * comparisons depend only on the time of day.
 */
package app.database;

import android.content.Context;

import androidx.room.RoomSQLiteQuery;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.Calendar;
import java.util.List;

import app.callfilter.dao.EntryListCallable;
import app.callfilter.dao.QueryCallable;
import app.core.WrapperHelper;
import app.schedule.ScreeningSnapshot;
import app.util.ContactPhotoLoader;
import entity.RuleEntry;
import entity.RuleGroup;

/**
 * Reads the rules and schedules for the screening of a call.
 */
public final class ScheduleDatabase {

    /**
     * Private, so the class holds only static helpers.
     */
    private ScheduleDatabase() {
    }

    /**
     * Queries the database on the calling thread, so it must not run on the main thread. Each call
     * reads afresh, so a rule changed a moment ago already counts.
     */
    @SuppressWarnings("unchecked")
    public static ScreeningSnapshot getHolder(Context context) {
        CallFilterDatabase database = CallFilterDatabase.getInstance(context);
        List<RuleEntry> rules = (List<RuleEntry>) new EntryListCallable(database.getRuleDao(),
                RoomSQLiteQuery.acquire("SELECT * from rule_entity ORDER BY `order` DESC", 0), 0).call();
        List<RuleGroup> groups = (List<RuleGroup>) new QueryCallable(database.getScheduleDao(),
                RoomSQLiteQuery.acquire("SELECT * from schedule_entity ORDER BY `order` DESC", 0), 2).call();
        // A schedule keeps the date it was created on; only its time of day counts.
        Calendar today = Calendar.getInstance();
        // One Calendar read serves every group, so all schedules land on the same day even if the
        // loop runs across midnight.
        for (RuleGroup group : groups) {
            group.setStartTime(onDay(group.getStartTime(), today));
            group.setEndTime(onDay(group.getEndTime(), today));
        }
        // The rules keep the descending query order in the array.
        return new ScreeningSnapshot(rules.toArray(new RuleEntry[0]), groups,
                new WrapperHelper(new ContactPhotoLoader(context)), context);
    }

    private static Calendar onDay(Calendar time, Calendar day) {
        // A missing start or end stays null rather than becoming today.
        if (time == null) {
            return null;
        }
        // The clone leaves the loaded Calendar untouched, and set changes only year, month and
        // day, so hour, minute, second and time zone stay as they were. Example: a start of 22:15
        // saved on an earlier day becomes 22:15 today.
        Calendar moved = (Calendar) time.clone();
        moved.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return moved;
    }
}
