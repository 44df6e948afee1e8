/*
 * Runs one write against the schedule database for a single RuleGroup on whatever thread executes
 * it. The holder is reached through owner.holder and cast to ScheduleDatabaseHolder. The
 * constructor's int picks the branch: 0 hands the group to the holder's deletionAdapter and 1 to
 * its updateAdapter, each inside a Room transaction. Any other value calls removeGroup with no
 * transaction opened here.
 */
package app.core;

import schedule.ScheduleDatabaseHolder;

import entity.RuleGroup;

import app.callfilter.dao.EntityDeleteUpdateAdapter;

import androidx.room.RoomDatabase;

public final class DatabaseTask implements Runnable {
    public final int kind;
    public final CallContext owner;
    public final RuleGroup work;

    public DatabaseTask(CallContext callContext, RuleGroup ruleGroup, int i) {
        this.kind = i;
        this.owner = callContext;
        this.work = ruleGroup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                RuleGroup ruleGroup = this.work;
                ScheduleDatabaseHolder scheduleDatabaseHolder = (ScheduleDatabaseHolder) this.owner.holder;
                RoomDatabase roomDatabase = (RoomDatabase) scheduleDatabaseHolder.database;
                // Room's check that this thread is not inside a suspending transaction, done
                // before opening a blocking one.
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                try {
                    scheduleDatabaseHolder.deletionAdapter.handle(ruleGroup);
                    // Marked successful only after handle returns; if handle throws,
                    // endTransaction in finally runs without this mark and the transaction is
                    // rolled back.
                    roomDatabase.setTransactionSuccessful();
                    return;
                } finally {
                    // Runs even after the return in try, so the transaction is always closed.
                    roomDatabase.endTransaction();
                }
            case 1:
                RuleGroup ruleGroup2 = this.work;
                ScheduleDatabaseHolder scheduleDatabaseHolder2 = (ScheduleDatabaseHolder) this.owner.holder;
                RoomDatabase roomDatabase2 = (RoomDatabase) scheduleDatabaseHolder2.database;
                roomDatabase2.assertNotSuspendingTransaction();
                roomDatabase2.beginTransaction();
                try {
                    ((EntityDeleteUpdateAdapter) scheduleDatabaseHolder2.updateAdapter).handle(ruleGroup2);
                    roomDatabase2.setTransactionSuccessful();
                    return;
                } finally {
                    roomDatabase2.endTransaction();
                }
            // Catches every kind other than 0 and 1.
            default:
                ((ScheduleDatabaseHolder) this.owner.holder).removeGroup(this.work);
                return;
        }
    }
}
