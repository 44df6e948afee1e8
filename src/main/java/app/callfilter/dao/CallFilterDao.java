/*
 * Wraps a Room database and builds, once per instance, the adapters and bulk-delete statements the
 * DAO relies on, each tagged with its own integer. Only inserting a RuleEntry is exposed here, and
 * it runs inside a transaction that commits only when the insert returns normally.
 */
package app.callfilter.dao;

import androidx.room.RoomDatabase;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import entity.RuleEntry;

public final class CallFilterDao {
    public final RoomDatabase database;
    public final EntityInsertAdapter insertionAdapter;
    public final EntityDeleteUpdateAdapter deletionAdapter;
    public final EntityDeleteUpdateAdapter updateAdapter;
    public final BulkDeleteStatement deleteScheduleRulesStatement;
    public final BulkDeleteStatement deleteAreaCodeStatement;
    public final BulkDeleteStatement deleteIndicatorStatement;
    public final BulkDeleteStatement deleteMatchStatement;

    /**
     * Takes the app's CallFilterDatabase but keeps it as a plain RoomDatabase, which is all the
     * transaction and query helpers need.
     */
    public CallFilterDao(CallFilterDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertAdapter(database, 1);
        deletionAdapter = new EntityDeleteUpdateAdapter(database, 2);
        updateAdapter = new EntityDeleteUpdateAdapter(database, 3);
        deleteScheduleRulesStatement = new BulkDeleteStatement(database, 5);
        deleteAreaCodeStatement = new BulkDeleteStatement(database, 6);
        deleteIndicatorStatement = new BulkDeleteStatement(database, 7);
        deleteMatchStatement = new BulkDeleteStatement(database, 8);
        // Built but not kept in a field.
        new BulkDeleteStatement(database, 9);
    }

    public final void insertEntry(RuleEntry entry) {
        RoomDatabase database = this.database;
        // Room throws here if a suspending transaction is already open, so this blocking insert is
        // never mixed into one.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(entry);
            // Reached only when insert returns, so an exception leaves the transaction unmarked
            // and endTransaction in finally rolls the row back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
