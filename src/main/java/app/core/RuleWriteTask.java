/*
 * Runnable that applies one write of a RuleEntry through the CallFilterDao held in the owner's
 * primary slot, with the write chosen by mode: 0 updates, 1 inserts and any other value deletes.
 */
package app.core;

import androidx.room.RoomDatabase;
import app.callfilter.dao.CallFilterDao;
import entity.RuleEntry;

public final class RuleWriteTask implements Runnable {
    public final int mode;
    /**
     * Its primary field must hold a CallFilterDao, because every branch of run casts it without a
     * check and throws ClassCastException otherwise.
     */
    public final MultiTypeHolder owner;
    public final RuleEntry rule;

    public RuleWriteTask(MultiTypeHolder owner, RuleEntry rule, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.rule = rule;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentMode = this.mode;
        RuleEntry ruleEntry = this.rule;
        MultiTypeHolder multiTypeHolder = this.owner;
        switch (currentMode) {
            case 0:
                CallFilterDao callFilterDao = (CallFilterDao) multiTypeHolder.primary;
                RoomDatabase roomDatabase = callFilterDao.database;
                // Room throws here if the caller is inside a suspending transaction, so this
                // blocking begin/end pair runs from a plain executor thread.
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                try {
                    callFilterDao.updateAdapter.handle(ruleEntry);
                    roomDatabase.setTransactionSuccessful();
                    // Returning inside try still runs the finally block; if handle throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls the update
                    // back.
                    return;
                } finally {
                    roomDatabase.endTransaction();
                }
            case 1:
                ((CallFilterDao) multiTypeHolder.primary).insertEntry(ruleEntry);
                return;
            // Any mode other than 0 or 1, such as 2 or -1, lands here and deletes the rule with
            // the same begin, success, end pattern as the update.
            default:
                CallFilterDao callFilterDao2 = (CallFilterDao) multiTypeHolder.primary;
                RoomDatabase roomDatabase2 = callFilterDao2.database;
                roomDatabase2.assertNotSuspendingTransaction();
                roomDatabase2.beginTransaction();
                try {
                    callFilterDao2.deletionAdapter.handle(ruleEntry);
                    roomDatabase2.setTransactionSuccessful();
                    return;
                } finally {
                    roomDatabase2.endTransaction();
                }
        }
    }
}
