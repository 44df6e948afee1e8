/*
 * Gathers the write objects for the log table on one RoomDatabase. Each is built once, in the
 * constructor, and kept in a final field. LogDialogListener reaches this class through the view
 * model's data source and hands it to StatementResetTask to clear the log.
 */
package log;

import androidx.room.RoomDatabase;

import app.callfilter.dao.BulkDeleteStatement;
import app.callfilter.dao.EntityDeleteUpdateAdapter;
import app.callfilter.dao.EntityInsertAdapter;

/**
 * Writes of log_entity: the insert and delete adapters, and the statements that clear the whole
 * log, its allowed calls or its blocked calls.
 */
public final class LogDao {
    public final RoomDatabase database;
    public final EntityInsertAdapter insertAdapter;
    public final EntityDeleteUpdateAdapter deleteAdapter;
    public final BulkDeleteStatement logResetStatement;
    public final BulkDeleteStatement allowedResetStatement;
    public final BulkDeleteStatement blockedResetStatement;

    public LogDao(RoomDatabase database) {
        this.database = database;
        // The insert and delete adapters and the three reset statements all use the same database.
        insertAdapter = new EntityInsertAdapter(database, 0);
        deleteAdapter = new EntityDeleteUpdateAdapter(database, 0);
        logResetStatement = new BulkDeleteStatement(database, 0);
        allowedResetStatement = new BulkDeleteStatement(database, 3);
        blockedResetStatement = new BulkDeleteStatement(database, 4);
    }
}
