/*
 * Packages one CallEntry write against the LogDao held in the owner's target, so it can be run
 * later as a Runnable; run picks the adapter by kind and wraps the call in a transaction on the
 * DAO's database.
 */
package app.core;

import androidx.room.RoomDatabase;

import app.callfilter.dao.EntityDeleteUpdateAdapter;
import app.callfilter.dao.EntityInsertAdapter;
import log.LogDao;
import entity.CallEntry;

import java.util.Objects;

/**
 * Kind 0 inserts the entry, swallowing any failure; every other kind passes it
 * to the delete/update adapter. Both run inside a transaction.
 */
public final class DaoWriteTask implements Runnable {
   public final int kind;
   public final WrapperHelper owner;
   public final CallEntry entity;

   public DaoWriteTask(WrapperHelper owner, CallEntry entity, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.entity = entity;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            var entity = this.entity;
            var owner = this.owner;
            // a missing owner fails here, outside the catch below
            Objects.requireNonNull(owner);
            // Everything from the cast onward sits inside the try, so a wrong target type or a
            // failed transaction assertion is swallowed too, not only insert errors.
            try {
               LogDao dao = (LogDao)owner.target;
               RoomDatabase database = (RoomDatabase)dao.database;
               database.assertNotSuspendingTransaction();
               database.beginTransaction();

               try {
                  ((EntityInsertAdapter)dao.insertAdapter).insert(entity);
                  // Marking success before endTransaction commits the insert; an exception skips
                  // this line, and endTransaction rolls back.
                  database.setTransactionSuccessful();
               } finally {
                  database.endTransaction();
               }
            } catch (Exception ignored) {
               // insertion failures are ignored
            }
            break;
         }
         default: {
            var entity = this.entity;
            // This path has no null check or catch: a null owner, a wrong target type or an
            // adapter exception propagates out of run.
            LogDao dao = (LogDao)this.owner.target;
            RoomDatabase database = (RoomDatabase)dao.database;
            database.assertNotSuspendingTransaction();
            database.beginTransaction();

            try {
               ((EntityDeleteUpdateAdapter)dao.deleteAdapter).handle(entity);
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
            }
         }
      }

   }
}
