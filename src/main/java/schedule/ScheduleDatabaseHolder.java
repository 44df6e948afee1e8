/*
 * Holds the Room database and the insert, delete and update adapters for schedule rows, and
 * deletes a schedule together with its rules. removeGroup borrows the rule DAO's prepared
 * bulk-delete statement and runs the entity delete and that statement in one transaction, so both
 * deletions take effect or neither does.
 */
package schedule;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import app.callfilter.dao.BulkDeleteStatement;
import app.callfilter.dao.EntityDeleteUpdateAdapter;
import app.callfilter.dao.EntityInsertAdapter;
import entity.RuleGroup;

/**
 * The schedule DAO: writes of schedule_entity. CallFilterDatabase_Impl fills in its fields.
 */
public final class ScheduleDatabaseHolder {
    public RoomDatabase database;
    public EntityInsertAdapter insertionAdapter;
    public EntityDeleteUpdateAdapter deletionAdapter;
    public EntityDeleteUpdateAdapter updateAdapter;

    /**
     * Deletes the schedule and the rules it holds, in one transaction.
     */
    public void removeGroup(RuleGroup group) {
        // Looked up outside the transaction; it is acquired and released inside it.
        BulkDeleteStatement rulesOfSchedule = ((CallFilterDatabase) database).getRuleDao().deleteScheduleRulesStatement;
        database.runInTransaction(() -> {
            deletionAdapter.handle(group);
            SupportSQLiteStatement statement = rulesOfSchedule.acquire();
            // The schedule id is bound as text to the statement's single parameter.
            statement.bindString(1, String.valueOf(group.getId()));
            try {
                statement.executeUpdateDelete();
            } finally {
                // Released in finally, so the statement is handed back even when the delete
                // throws, which also ends the transaction without committing it.
                rulesOfSchedule.release(statement);
            }
        });
    }
}
