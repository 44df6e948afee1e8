/*
 * Runs one of five database jobs chosen by kind, using three untyped arguments whose meaning
 * depends on that kind. Some jobs read and write on the calling thread inside Room transactions or
 * cursors. Others hand a RuleWriteTask to CallFilterDatabase.executor. Each successful job then
 * tells the UI: an inserted id goes out through MutableLiveData.postValue, and the other jobs post
 * a ToastRunnable or CallbackRunnable to a Handler on the main looper, because run() itself may be
 * on a worker thread.
 */
package app.callfilter.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.concurrent.Executor;

import app.core.CallContext;
import app.core.MultiTypeHolder;
import app.core.RuleWriteTask;

import schedule.ScheduleDatabaseHolder;

import entity.RuleEntry;
import entity.RuleGroup;

import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;

import app.tasks.CallbackRunnable;

import ui.rules.RuleAdapterHolder;
import ui.rules.RuleListHolder;
import ui.rules.ToastRunnable;

import app.callfilter.dao.CallFilterDao;

import converters.TypeConverters;

// Background work shared by several screens; kind selects which job runs.
public final class DbTask implements Runnable {
    /**
     * Fixed when the task is built; run() reads it once to pick the branch, and values other than
     * 0 to 3 all take the RuleGroup insert.
     */
    public final int kind;
    /**
     * Kind 0: CallDetailFragment; 1 and 2: RuleAdapterHolder; 3: RuleListHolder; any other kind:
     * CallContext whose holder is a ScheduleDatabaseHolder.
     */
    public final Object first;
    /**
     * Kind 0: RuleType; 1 and 3: MultiTypeHolder; 2: Integer rule id; any other kind: the
     * RuleGroup to insert.
     */
    public final Object second;
    /**
     * Kind 0: String value to bind; 1 and 3: RuleEntry to write; 2: the new String value; any
     * other kind: MutableLiveData that receives the new id.
     */
    public final Object third;

    /**
     * kind is the last parameter even though it is the first field. Nothing is checked here, so
     * arguments that do not fit the kind fail with ClassCastException inside run().
     */
    public DbTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Kind 0 runs a rule statement, 1 and 3 queue a rule write, 2 replaces a rule's value. Any
        // other kind inserts a RuleGroup.
        switch (this.kind) {
            default: {
                RuleGroup ruleGroup = (RuleGroup)this.second;
                ScheduleDatabaseHolder holder = (ScheduleDatabaseHolder) ((CallContext)this.first).holder;
                RoomDatabase database = (RoomDatabase) holder.database;
                database.assertNotSuspendingTransaction();
                // The insert runs between begin and end so it either commits whole or not at all.
                database.beginTransaction();
                long insertedId;
                try {
                    insertedId = holder.insertionAdapter.insertAndReturnId(ruleGroup);
                    // Marked successful only after the insert returns. If it throws, the finally
                    // block ends the transaction unmarked, the exception leaves run(), and the
                    // LiveData gets no value.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                MutableLiveData mutableLiveData = (MutableLiveData)this.third;
                Long boxedId = Long.valueOf(insertedId);
                // postValue can be called from a worker thread; observers receive the boxed id
                // later on the main thread.
                mutableLiveData.postValue(boxedId);
                return;
            }
            case 2: {
                // Loads a rule by id, replaces its value and saves it.
                RuleEntry ruleEntry = null;
                RuleAdapterHolder holder = (RuleAdapterHolder)this.first;
                // Builds its own MultiTypeHolder from the holder's context instead of taking one
                // as an argument, as kinds 1 and 3 do.
                MultiTypeHolder multiTypeHolder = MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(holder.context));
                Integer ruleId = (Integer)this.second;
                // Checked before unboxing, so a null id fails with a clear message rather than a
                // NullPointerException.
                if (ruleId == null) {
                    throw new IllegalArgumentException("ID cannot be null");
                }
                int id = (Integer) ruleId;
                CallFilterDao dao2 = (CallFilterDao)multiTypeHolder.primary;
                // The query is acquired with one argument slot to match its single ?, and that
                // slot is filled with the id next.
                RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire((String)"SELECT * FROM rule_entity WHERE id = ?", (int)1);
                roomSQLiteQuery.bindLong(1, (long)id);
                RoomDatabase roomDatabase = dao2.database;
                roomDatabase.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query((RoomDatabase)roomDatabase, roomSQLiteQuery, (boolean)false, null);
                try {
                    // Every column index is resolved before moveToFirst, so a missing column
                    // throws IllegalArgumentException even when no row matches.
                    int idColumn = CursorUtil.getColumnIndexOrThrow((Cursor)cursor, (String)"id");
                    int scheduleColumn = CursorUtil.getColumnIndexOrThrow((Cursor)cursor, (String)"schedule");
                    int typeColumn = CursorUtil.getColumnIndexOrThrow((Cursor)cursor, (String)"type");
                    int actionColumn = CursorUtil.getColumnIndexOrThrow((Cursor)cursor, (String)"action");
                    int categoryColumn = CursorUtil.getColumnIndexOrThrow((Cursor)cursor, (String)"category");
                    int optionColumn = CursorUtil.getColumnIndexOrThrow((Cursor)cursor, (String)"option");
                    int valueColumn = CursorUtil.getColumnIndexOrThrow((Cursor)cursor, (String)"value");
                    int descriptionColumn = CursorUtil.getColumnIndexOrThrow((Cursor)cursor, (String)"description");
                    int enabledColumn = CursorUtil.getColumnIndexOrThrow((Cursor)cursor, (String)"enabled");
                    int orderColumn = CursorUtil.getColumnIndexOrThrow((Cursor)cursor, (String)"order");
                    // Only the first row is read; if the query returned nothing, ruleEntry stays
                    // null and the "not found" path below runs.
                    if (cursor.moveToFirst()) {
                        String schedule = cursor.getString(scheduleColumn);
                        // A NULL column passes null to the converter instead of 0, so an unset
                        // type is not read as the first constant.
                        RuleType ruleType = TypeConverters.toRuleType( cursor.isNull(typeColumn) ? null : cursor.getInt(typeColumn) );
                        RuleAction ruleAction = TypeConverters.toRuleAction( cursor.isNull(actionColumn) ? null : cursor.getInt(actionColumn) );
                        RuleCategory ruleCategory = TypeConverters.toRuleCategory( cursor.isNull(categoryColumn) ? null : cursor.getInt(categoryColumn) );
                        RuleOption ruleOption = TypeConverters.toRuleOption( cursor.isNull(optionColumn) ? null : cursor.getInt(optionColumn) );
                        String value = cursor.getString(valueColumn);
                        String description = cursor.getString(descriptionColumn);
                        // Stored as an integer: 0 gives false and any other value, such as 1 or 2,
                        // gives true.
                        boolean enabled = cursor.getInt(enabledColumn) != 0;
                        int order = cursor.getInt(orderColumn);
                        RuleEntry loadedEntry = new RuleEntry(schedule, ruleType, ruleAction, ruleCategory, ruleOption, value, description, enabled, order);
                        // The id is not a constructor argument, so it is copied in afterwards;
                        // without it the save below would not carry the stored id.
                        int storedId = cursor.getInt(idColumn);
                        loadedEntry.setId(storedId);
                        ruleEntry = loadedEntry;
                    }
                } finally {
                    // Runs even if reading the row throws, so the cursor is closed and the query
                    // object is released back to Room every time.
                    cursor.close();
                    roomSQLiteQuery.release();
                }
                if (ruleEntry != null) {
                    RuleEntry entry = ruleEntry;
                    String newSchedule = (String)this.third;
                    // Only the value changes, and every other field is saved as it was read.
                    entry.value = newSchedule;
                    MultiTypeHolder multiTypeHolder2 = multiTypeHolder;
                    // runAction is called on this thread with the edited entry; the success notice
                    // is posted only after it returns.
                    multiTypeHolder2.runAction(entry);
                    Handler handler = new Handler(Looper.getMainLooper());
                    RuleAdapterHolder ruleAdapterHolder = holder;
                    // Code 1 is posted when the rule was found and handed to runAction; the branch
                    // below posts code 2 when no row had that id.
                    ToastRunnable toastRunnable = new ToastRunnable(ruleAdapterHolder, 1);
                    handler.post(toastRunnable);
                    return;
                }
                {
                    Handler handler2 = new Handler(Looper.getMainLooper());
                    RuleAdapterHolder ruleAdapterHolder2 = holder;
                    ToastRunnable toastRunnable2 = new ToastRunnable(ruleAdapterHolder2, 2);
                    handler2.post(toastRunnable2);
                    return;
                }
            }
            case 1: {
                RuleAdapterHolder ruleAdapterHolder = (RuleAdapterHolder)this.first;
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder)this.second;
                RuleEntry rule = (RuleEntry)this.third;
                // The write is only queued here; the notice below is posted straight after execute
                // returns, without waiting for any result from the write.
                Executor executor = CallFilterDatabase.executor;
                Runnable writeTask = new RuleWriteTask(multiTypeHolder, rule, 2);
                executor.execute(writeTask);
                Handler handler = new Handler(Looper.getMainLooper());
                // Code 0 is used for this path; the code passed selects what ToastRunnable shows.
                ToastRunnable toastRunnable2 = new ToastRunnable(ruleAdapterHolder, 0);
                handler.post(toastRunnable2);
                return;
            }
            // Same queued write as kind 1, but the caller is a RuleListHolder and gets
            // CallbackRunnable code 6 instead of a toast.
            case 3: {
                RuleListHolder ruleListHolder = (RuleListHolder)this.first;
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder)this.second;
                RuleEntry rule = (RuleEntry)this.third;
                Executor executor = CallFilterDatabase.executor;
                Runnable writeTask = new RuleWriteTask(multiTypeHolder, rule, 2);
                executor.execute(writeTask);
                Handler handler = new Handler(Looper.getMainLooper());
                CallbackRunnable callbackRunnable = new CallbackRunnable(ruleListHolder, 6);
                handler.post(callbackRunnable);
                return;
            }
            case 0: {
                // Runs the statement that matches the rule type, bound to the given value.
                CallDetailFragment fragment = (CallDetailFragment)this.first;
                CallFilterDatabase callFilterDatabase = CallFilterDatabase.getInstance(fragment.context);
                CallFilterDao dao = callFilterDatabase.getRuleDao();
                RuleType ruleType = (RuleType)this.second;
                // The branch depends on the RuleType declaration order, so reordering or inserting
                // enum constants changes which statement runs for a type.
                int ordinal = ruleType.ordinal();
                String value = (String)this.third;
                // Each statement has a single placeholder, so the value always binds at index 1.
                int bindIndex = 1;
                switch (ordinal) {
                    // Any ordinal other than 4 or 5 uses deleteMatchStatement.
                    default: {
                        RoomDatabase roomDatabase = dao.database;
                        roomDatabase.assertNotSuspendingTransaction();
                        SharedSQLiteStatement sharedSQLiteStatement = dao.deleteMatchStatement;
                        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                        // A null value is bound as SQL NULL rather than as a string.
                        if (value == null) {
                            ((FrameworkSQLiteProgram) statement).bindNull(bindIndex);
                        } else {
                            ((FrameworkSQLiteProgram) statement).bindString(bindIndex, value);
                        }
                        // The order is: acquire, bind, begin, execute, mark successful, end, and
                        // only then release the shared statement.
                        roomDatabase.beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            roomDatabase.setTransactionSuccessful();
                        }
                        catch (Throwable throwable) {
                            roomDatabase.endTransaction();
                            sharedSQLiteStatement.release(statement);
                            throw throwable;
                        }
                        roomDatabase.endTransaction();
                        sharedSQLiteStatement.release(statement);
                        break;
                    }
                    // Ordinal 5 uses deleteAreaCodeStatement, with the same binding and
                    // transaction steps as the default branch.
                    case 5: {
                        RoomDatabase roomDatabase = dao.database;
                        roomDatabase.assertNotSuspendingTransaction();
                        SharedSQLiteStatement sharedSQLiteStatement = dao.deleteAreaCodeStatement;
                        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                        if (value == null) {
                            ((FrameworkSQLiteProgram) statement).bindNull(bindIndex);
                        } else {
                            ((FrameworkSQLiteProgram) statement).bindString(bindIndex, value);
                        }
                        roomDatabase.beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            roomDatabase.setTransactionSuccessful();
                        }
                        catch (Throwable throwable) {
                            roomDatabase.endTransaction();
                            sharedSQLiteStatement.release(statement);
                            throw throwable;
                        }
                        roomDatabase.endTransaction();
                        sharedSQLiteStatement.release(statement);
                        break;
                    }
                    // Ordinal 4 uses deleteIndicatorStatement. As the last case, it falls out of
                    // the switch without a break.
                    case 4: {
                        RoomDatabase roomDatabase = dao.database;
                        roomDatabase.assertNotSuspendingTransaction();
                        SharedSQLiteStatement sharedSQLiteStatement = dao.deleteIndicatorStatement;
                        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
                        if (value == null) {
                            ((FrameworkSQLiteProgram) statement).bindNull(bindIndex);
                        } else {
                            ((FrameworkSQLiteProgram) statement).bindString(bindIndex, value);
                        }
                        roomDatabase.beginTransaction();
                        try {
                            statement.executeUpdateDelete();
                            roomDatabase.setTransactionSuccessful();
                        }
                        catch (Throwable throwable) {
                            roomDatabase.endTransaction();
                            sharedSQLiteStatement.release(statement);
                            throw throwable;
                        }
                        roomDatabase.endTransaction();
                        sharedSQLiteStatement.release(statement);
                    }
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // Posted after whichever statement ran, but only when it finished without
                // throwing.
                CallbackRunnable callbackRunnable = new CallbackRunnable(fragment, 5);
                handler.post(callbackRunnable);
                return;
            }
        }
    }
}
