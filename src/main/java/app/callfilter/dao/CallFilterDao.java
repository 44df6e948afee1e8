package app.callfilter.dao;

import androidx.room.RoomDatabase;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import entity.RuleEntry;

public final class CallFilterDao {
    public final RoomDatabase database;
    public final EntryInsertionAdapter insertionAdapter;
    public final EntryDeletionOrUpdateAdapter deletionAdapter;
    public final EntryDeletionOrUpdateAdapter updateAdapter;
    public final EntrySharedStatement firstStatement;
    public final EntrySharedStatement secondStatement;
    public final EntrySharedStatement thirdStatement;
    public final EntrySharedStatement fourthStatement;

    /**
     * The integer given to each adapter and statement selects its role. The deletion and update
     * adapters are of one class and differ only in this number.
     */
    public CallFilterDao(CallFilterDatabase database) {
        this.database = database;
        insertionAdapter = new EntryInsertionAdapter(database, 1);
        deletionAdapter = new EntryDeletionOrUpdateAdapter(database, 2);
        updateAdapter = new EntryDeletionOrUpdateAdapter(database, 3);
        firstStatement = new EntrySharedStatement(database, 5);
        secondStatement = new EntrySharedStatement(database, 6);
        thirdStatement = new EntrySharedStatement(database, 7);
        fourthStatement = new EntrySharedStatement(database, 8);
        // Built but not kept in a field.
        new EntrySharedStatement(database, 9);
    }

    public final void insertEntry(RuleEntry entry) {
        RoomDatabase database = this.database;
        // Room throws here if the call is made inside a suspending transaction; beginning a
        // blocking transaction there could deadlock.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(entry);
            // Reached only if the insert did not throw, so a failed insert is rolled back when the
            // transaction ends.
            database.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, even after an exception, so the database is not left
            // holding it.
            database.endTransaction();
        }
    }
}
