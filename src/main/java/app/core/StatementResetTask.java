/*
 * Wraps one execution of a LogDao shared write statement as a Runnable; the three branches differ
 * only in which statement field they use.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import log.LogDao;

/**
 * Runs one of the DAO's shared statements inside a transaction; the kind
 * selects the allowed calls (0), whole log (1) or blocked calls (any other) statement.
 */
public final class StatementResetTask implements Runnable {
   public final int kind;
   public final LogDao dao;

   public StatementResetTask(LogDao dao, int kind) {
      this.kind = kind;
      this.dao = dao;
   }

   @Override
   public final void run() {
      // Only 0 and 1 are matched. Every other value, including negatives, deletes the blocked calls.
      switch (this.kind) {
         case 0: {
            LogDao dao = this.dao;
            RoomDatabase database = (RoomDatabase)dao.database;
            // The check runs before the statement is acquired, so if it throws there is nothing to
            // release.
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement statement = dao.allowedResetStatement;
            // The statement is acquired before the transaction begins and released in the finally
            // after endTransaction, so it returns to the shared statement even when
            // executeUpdateDelete throws.
            SupportSQLiteStatement acquired = statement.acquire();
            database.beginTransaction();

            try {
               // The affected-row count returned by executeUpdateDelete is discarded.
               acquired.executeUpdateDelete();
               // Without this call endTransaction rolls back, so a failed update leaves the rows
               // unchanged.
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
               statement.release(acquired);
            }
            break;
         }
         case 1: {
            LogDao dao = this.dao;
            RoomDatabase database = (RoomDatabase)dao.database;
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement statement = dao.logResetStatement;
            SupportSQLiteStatement acquired = statement.acquire();
            database.beginTransaction();

            try {
               acquired.executeUpdateDelete();
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
               statement.release(acquired);
            }
            break;
         }
         default: {
            LogDao dao = this.dao;
            RoomDatabase database = (RoomDatabase)dao.database;
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement statement = dao.blockedResetStatement;
            SupportSQLiteStatement acquired = statement.acquire();
            database.beginTransaction();

            try {
               acquired.executeUpdateDelete();
               database.setTransactionSuccessful();
            } finally {
               database.endTransaction();
               statement.release(acquired);
            }
         }
      }

   }
}
