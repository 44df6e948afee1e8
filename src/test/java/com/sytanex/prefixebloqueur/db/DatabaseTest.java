/*
 * Exercises the app's Room database, stored as "call_filter": a fresh install, upgrades from
 * hand-written older files, a failed upgrade, the repositories' write tasks and the type
 * converters. CallFilterDatabase.getInstance builds the singleton, and the real open happens on
 * the executor when getWritableDatabase is called. That open creates the file or runs the
 * migrations up to version 7. Counts are read with SQL on the same file. awaitCount and await wait
 * for rows or LiveData values that appear after the open or a write.
 */
package com.sytanex.prefixebloqueur.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import com.sytanex.prefixebloqueur.AppTestCase;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.callfilter.dao.QueryCallable;
import app.core.CallContext;
import app.core.DaoWriteTask;
import app.core.DatabaseTask;
import app.core.MultiTypeHolder;
import app.core.RuleWriteTask;
import app.core.StatementResetTask;
import app.core.WrapperHelper;
import converters.TypeConverters;
import entity.CallEntry;
import entity.RuleEntry;
import entity.RuleGroup;
import enums.LogAction;
import enums.LogCategory;
import enums.LogType;
import enums.LogDay;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;
import enums.ScheduleCategory;
import log.LogDao;
import schedule.ScheduleDatabaseHolder;

public class DatabaseTest extends AppTestCase {

    @Test
    public void freshInstallIsCreatedAtVersion7WithTheDefaultRows() throws Exception {
        // awaitCount is used for the default rows instead of a single count, because they may
        // appear after the open.
        CallFilterDatabase database = CallFilterDatabase.getInstance(app);
        // Reading the version on the executor forces the open, which creates the schema at version
        // 7.
        assertEquals(7, (int) onExecutor(() -> database.getOpenHelper().getWritableDatabase().getVersion()));
        awaitCount("SELECT COUNT(*) FROM rule_entity", 14);
        awaitCount("SELECT COUNT(*) FROM schedule_entity WHERE name = 'Calendrier 1'", 1);
        // Types 2 and 10 each appear twice: type 2 enabled with action 2, which the converter test
        // maps to ALLOW, and type 10 disabled.
        assertEquals(2, count("SELECT COUNT(*) FROM rule_entity WHERE type = 2 AND action = 2 AND enabled = 1"));
        assertEquals(2, count("SELECT COUNT(*) FROM rule_entity WHERE type = 10 AND enabled = 0"));
    }

    /** Writes a database file as an older version of the app left it. */
    private void oldDatabase(int version) {
        Context context = app;
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("call_filter"), null);
        // Versions 3 to 5 share one layout without category columns. It includes a duplicate pair
        // of type 11 rules with value 0601 for the 4 -> 5 step to remove. The version 6 layout has
        // categories, puts the rows on SIM 2, and has no duplicate.
        if (version < 6) {
            db.execSQL("CREATE TABLE rule_entity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type INTEGER NOT NULL, action INTEGER NOT NULL, value TEXT, description TEXT, enabled INTEGER NOT NULL, `order` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE log_entity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, created INTEGER NOT NULL, action INTEGER NOT NULL, number TEXT, type INTEGER NOT NULL, day INTEGER NOT NULL)");
            db.execSQL("INSERT INTO rule_entity (type, action, value, description, enabled, `order`) VALUES (7, 1, '0162', 'old', 1, 0), (11, 1, '0601', 'a', 1, 0), (11, 1, '0601', 'b', 1, 0)");
            db.execSQL("INSERT INTO log_entity (created, action, number, type, day) VALUES (1000, 1, '0601', 0, 3)");
        } else {
            db.execSQL("CREATE TABLE rule_entity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type INTEGER NOT NULL, action INTEGER NOT NULL, category INTEGER NOT NULL DEFAULT 1, value TEXT, description TEXT, enabled INTEGER NOT NULL DEFAULT 0, `order` INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE log_entity (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, created INTEGER NOT NULL, action INTEGER NOT NULL, number TEXT, type INTEGER NOT NULL, category INTEGER NOT NULL DEFAULT 1, `day` INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("INSERT INTO rule_entity (type, action, category, value, description, enabled, `order`) VALUES (7, 1, 2, '0162', 'old', 1, 0), (11, 1, 2, '0601', 'a', 1, 0)");
            db.execSQL("INSERT INTO log_entity (created, action, number, type, category, day) VALUES (1000, 1, '0601', 0, 2, 3)");
        }
        // Room reads this user_version to choose which migrations to run from it up to 7.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void olderDatabasesAreUpgradedTo7KeepingTheirRows() throws Exception {
        // Each round writes a fresh file at one version, upgrades it, checks the rows, then closes
        // and deletes it before the next version.
        for (int version = 3; version <= 6; version++) {
            oldDatabase(version);
            CallFilterDatabase.getInstance(app);
            assertEquals(7, (int) onExecutor(() -> CallFilterDatabase.instance.getOpenHelper().getWritableDatabase().getVersion()));
            // 6 -> 7: one schedule, the contacts and international rules for both SIMs, old rules global.
            assertEquals(1, count("SELECT COUNT(*) FROM schedule_entity WHERE name = 'Calendrier 1' AND day = '1'"));
            assertEquals(4, count("SELECT COUNT(*) FROM rule_entity WHERE type IN (2, 10) AND schedule IS NULL AND option = 1"));
            assertEquals(0, count("SELECT COUNT(*) FROM rule_entity WHERE schedule IS NOT NULL"));
            // Versions up to 5 end with two canvassing rules, the old one and one added for SIM 2
            // by 5 -> 6. Version 6 had only one. Both get the value rewritten.
            assertEquals(version <= 5 ? 2 : 1, count("SELECT COUNT(*) FROM rule_entity WHERE type = 7 AND value LIKE '0162,+33162,+330162,%'"));
            // the log row is kept; 6 -> 7 resets its SIM to 1
            assertEquals(1, count("SELECT COUNT(*) FROM log_entity WHERE number = '0601' AND created = 1000 AND category = 1 AND day = 3"));
            // 4 -> 5 keeps one rule per type and value and adds the spam list
            assertEquals(version == 5 ? 2 : 1, count("SELECT COUNT(*) FROM rule_entity WHERE type = 11 AND value = '0601'"));
            int spam = count("SELECT COUNT(*) FROM rule_entity WHERE type = 9");
            // From 4 or lower, 4 -> 5 adds a spam rule and 5 -> 6 adds the SIM 2 one, making 2.
            // From 5, only the SIM 2 one is added. From 6, none.
            assertEquals("spam rules from version " + version, version <= 4 ? 2 : version == 5 ? 1 : 0, spam);
            // 3 -> 4 rewrites the canvassing rule's description
            assertEquals(version <= 3 ? 0 : 1, count("SELECT COUNT(*) FROM rule_entity WHERE type = 7 AND description = 'old'"));
            // 5 -> 6 adds the five rules of the second SIM
            assertEquals(version <= 5 ? 5 : 0, count("SELECT COUNT(*) FROM rule_entity WHERE category = 2 AND type IN (3, 4, 7, 8, 9) AND description <> 'old'"));
            // The singleton is closed before the file is deleted, so the next round opens the new
            // file.
            closeDatabase();
            app.deleteDatabase("call_filter");
        }
    }

    @Test
    public void aFailedUpgradeFailsWithItsCauseAndKeepsTheOldDatabase() throws Exception {
        oldDatabase(6);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("call_filter").getPath(), null, 0);
        // a table in the way of the 6 -> 7 steps
        db.execSQL("CREATE TABLE log_entity_old (id INTEGER)");
        db.close();
        CallFilterDatabase.getInstance(app);
        // The failure reaches the caller as an ExecutionException wrapping an
        // IllegalStateException, which wraps the SQLiteException from the blocked step.
        ExecutionException failed = assertThrows(ExecutionException.class,
                () -> onExecutor(() -> CallFilterDatabase.instance.getOpenHelper().getWritableDatabase()));
        assertTrue(failed.getCause() instanceof IllegalStateException);
        assertTrue(failed.getCause().getCause() instanceof SQLiteException);
        closeDatabase();
        // Reopened directly, the file is still at version 6 with its 2 rules and 1 log row, so
        // none of the upgrade's changes were kept.
        db = SQLiteDatabase.openDatabase(app.getDatabasePath("call_filter").getPath(), null, 0);
        assertEquals(6, db.getVersion());
        assertEquals(2, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM rule_entity", null));
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM log_entity", null));
        db.close();
    }

    @Test
    public void writeTasksShowThroughTheLiveQueries() throws Exception {
        CallFilterDatabase database = CallFilterDatabase.getInstance(app);
        // The 14 default rows must be in place before the insert is expected to bring the list to
        // 15.
        awaitCount("SELECT COUNT(*) FROM rule_entity", 14);

        // a rule, through the rule repository
        MultiTypeHolder rules = MultiTypeHolder.getInstance(database);
        RuleEntry rule = new RuleEntry(null, RuleType.MATCH, RuleAction.BLOCK, RuleCategory.SIM1, RuleOption.CALL, "0612345678", "test", true, 5);
        // In RuleWriteTask, mode 1 inserts, 0 updates and 2 deletes, as the list size and enabled
        // checks below show.
        onExecutor(() -> { new RuleWriteTask(rules, rule, 1).run(); return null; });
        // The test expects the new rule first in the secondary list.
        List<RuleEntry> listed = await((LiveData<List<RuleEntry>>) rules.secondary, l -> l.size() == 15);
        RuleEntry stored = listed.get(0);
        assertEquals("0612345678", stored.value);
        assertEquals(RuleType.MATCH, stored.getType());
        stored.enabled = false;
        onExecutor(() -> { new RuleWriteTask(rules, stored, 0).run(); return null; });
        await((LiveData<List<RuleEntry>>) rules.secondary, l -> !l.get(0).enabled);
        onExecutor(() -> { new RuleWriteTask(rules, stored, 2).run(); return null; });
        await((LiveData<List<RuleEntry>>) rules.secondary, l -> l.size() == 14);

        // a schedule, through the schedule repository
        CallContext schedules = new CallContext(database);
        ScheduleDatabaseHolder scheduleDao = (ScheduleDatabaseHolder) schedules.holder;
        RuleGroup group = new RuleGroup("Nuit", "1,2", ScheduleCategory.SIM2, CallFilterDatabase.parseTime("22h00"), CallFilterDatabase.parseTime("23h30"), true, 1);
        // insertAndReturnId returns the new row id as a long; it is narrowed to int for setId.
        group.setId((int) (long) onExecutor(() -> scheduleDao.insertionAdapter.insertAndReturnId(group)));
        // A live query on schedule_entity, newest order first. The default schedule plus "Nuit"
        // makes the two rows awaited next.
        LiveData<List<RuleGroup>> groups = database.getInvalidationTracker().createLiveData(new String[]{"schedule_entity"}, false,
                new QueryCallable(scheduleDao, RoomSQLiteQuery.acquire("SELECT * from schedule_entity ORDER BY `order` DESC", 0), 2));
        RuleGroup read = await(groups, l -> l.size() == 2).get(0);
        assertEquals("Nuit", read.name);
        assertEquals(ScheduleCategory.SIM2, read.getCategory());
        assertEquals(22, read.getStartTime().get(Calendar.HOUR_OF_DAY));
        group.name = "Soir";
        // In DatabaseTask, mode 1 updates and mode 0 deletes, which differs from RuleWriteTask,
        // where 0 updates.
        onExecutor(() -> { new DatabaseTask(schedules, group, 1).run(); return null; });
        await(groups, l -> l.get(0).name.equals("Soir"));
        onExecutor(() -> { new DatabaseTask(schedules, group, 0).run(); return null; });
        await(groups, l -> l.size() == 1);

        // a log row, through the log repository
        WrapperHelper log = app.getFilterRepository();
        CallEntry call = new CallEntry(Calendar.getInstance(), LogAction.BLOCKED, "0612345678", LogType.INCOMING, LogCategory.SIM2, LogDay.MARDI);
        // In DaoWriteTask, mode 0 inserts the call and mode 1 deletes it.
        onExecutor(() -> { new DaoWriteTask(log, call, 0).run(); return null; });
        List<CallEntry> calls = await((LiveData<List<CallEntry>>) log.logs, l -> l.size() == 1);
        assertEquals(LogAction.BLOCKED, calls.get(0).getAction());
        assertEquals(LogCategory.SIM2, calls.get(0).getCategory());
        assertEquals(LogDay.MARDI, calls.get(0).getDay());
        onExecutor(() -> { new DaoWriteTask(log, calls.get(0), 1).run(); return null; });
        await((LiveData<List<CallEntry>>) log.logs, List::isEmpty);
    }

    @Test
    public void logStatementsAndScheduleRemovalDeleteTheirRows() throws Exception {
        CallFilterDatabase database = CallFilterDatabase.getInstance(app);
        awaitCount("SELECT COUNT(*) FROM schedule_entity", 1);
        LogDao logDao = database.getLogDao();
        WrapperHelper log = app.getFilterRepository();
        for (LogAction action : new LogAction[]{LogAction.ALLOWED, LogAction.BLOCKED, LogAction.BLOCKED}) {
            CallEntry call = new CallEntry(Calendar.getInstance(), action, "01", LogType.INCOMING, LogCategory.SIM1, LogDay.LUNDI);
            onExecutor(() -> { new DaoWriteTask(log, call, 0).run(); return null; });
        }
        // Of the three rows inserted above, mode 0 removes the one with action 0 and keeps the two
        // with action 1. Mode 2 then removes all rows.
        onExecutor(() -> { new StatementResetTask(logDao, 0).run(); return null; });
        assertEquals(2, count("SELECT COUNT(*) FROM log_entity WHERE action = 1"));
        assertEquals(0, count("SELECT COUNT(*) FROM log_entity WHERE action = 0"));
        onExecutor(() -> { new StatementResetTask(logDao, 2).run(); return null; });
        assertEquals(0, count("SELECT COUNT(*) FROM log_entity"));

        // removing a schedule takes its rules with it
        int scheduleId = count("SELECT id FROM schedule_entity");
        RuleEntry rule = new RuleEntry(String.valueOf(scheduleId), RuleType.MATCH, RuleAction.BLOCK, RuleCategory.SIM1, RuleOption.CALL, "01", null, true, 0);
        onExecutor(() -> { new RuleWriteTask(MultiTypeHolder.getInstance(database), rule, 1).run(); return null; });
        awaitCount("SELECT COUNT(*) FROM rule_entity WHERE schedule = '" + scheduleId + "'", 1);
        // Only the id of this group is used by the removal. The other fields are just filled in.
        RuleGroup group = new RuleGroup("x", "1", ScheduleCategory.SIM1, null, null, true, 0);
        group.setId(scheduleId);
        // Mode 2 removes the schedule row and the rules whose schedule column holds its id.
        onExecutor(() -> { new DatabaseTask(new CallContext(database), group, 2).run(); return null; });
        assertEquals(0, count("SELECT COUNT(*) FROM schedule_entity"));
        assertEquals(0, count("SELECT COUNT(*) FROM rule_entity WHERE schedule IS NOT NULL"));
    }

    @Test
    public void convertersMapCodesAndTimes() {
        assertEquals(RuleType.MATCH, TypeConverters.toRuleType(11));
        assertEquals(RuleAction.ALLOW, TypeConverters.toRuleAction(2));
        assertEquals(RuleCategory.SIM2, TypeConverters.toRuleCategory(2));
        assertEquals(RuleOption.CALL, TypeConverters.toRuleOption(1));
        // An unknown code and null both map to null, not to an exception.
        assertNull(TypeConverters.toRuleType(99));
        assertNull(TypeConverters.toRuleAction(null));
        assertNull(TypeConverters.toCalendar(null));
        assertNull(TypeConverters.toMillis(null));
        // Millis converted to a Calendar and back come out unchanged.
        assertEquals(Long.valueOf(123456789L), TypeConverters.toMillis(TypeConverters.toCalendar(123456789L)));
        // parseTime reads hours and minutes around the "h": "06h30" gives 30 minutes.
        assertEquals(30, CallFilterDatabase.parseTime("06h30").get(Calendar.MINUTE));
    }
}
