/*
 * Implements the Room database class: it builds the SQLite open helper, tracks changes on three
 * tables, wipes them on demand, and lazily creates one instance of each DAO per database object.
 * Opening goes through RoomOpenHelper to CallFilterOpenHelper, which reaches this object's
 * callbacks and SQLite handle through the two static accessors.
 */
package com.sytanex.prefixebloqueur.db;

import schedule.ScheduleDatabaseHolder;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.callfilter.dao.CallFilterDao;
import app.callfilter.dao.EntityDeleteUpdateAdapter;
import app.callfilter.dao.EntityInsertAdapter;
import app.core.CallFilterOpenHelper;

import log.LogDao;

public final class CallFilterDatabase_Impl extends CallFilterDatabase {
  public volatile LogDao logDao;

  public volatile CallFilterDao ruleDao;

  public volatile ScheduleDatabaseHolder scheduleDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // RoomOpenHelper checks the opened file against the two hash arguments and passes creation,
    // opening and upgrades to CallFilterOpenHelper.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new CallFilterOpenHelper(this), "7a6a2907f7510b5be40a5a259a6477bf", "6799892a2f5ee12627ec064d309cf387");
    final Context context = configuration.context;
    final String name = configuration.name;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return configuration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, name, _openHelper, false, false));
  }

  // CallFilterOpenHelper runs the callbacks and opens the tracker through these.
  public static List<? extends Callback> getCallbacks(CallFilterDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static void setDatabase(CallFilterDatabase_Impl database, SupportSQLiteDatabase db) {
    // Stores the opened handle in RoomDatabase's protected field, which this static method makes
    // reachable from outside the subclass.
    database.mDatabase = db;
  }

  @Override
  public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    super.internalInitInvalidationTracker(db);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers may name only these three tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "log_entity","rule_entity","schedule_entity");
  }

  @Override
  public final void clearAllTables() {
    // Throws if called on the main thread, since the work below blocks on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so if any fails, endTransaction rolls all of them
      // back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `log_entity`");
      _db.execSQL("DELETE FROM `rule_entity`");
      _db.execSQL("DELETE FROM `schedule_entity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the WAL is checkpointed, then VACUUM reclaims file space;
      // VACUUM is skipped while an outer transaction is open, since SQLite cannot vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final LogDao getLogDao() {
    if (logDao != null) {
      return logDao;
    } else {
      // Double-checked on this object: the volatile field lets later calls return without locking,
      // and each DAO getter follows this pattern.
      synchronized(this) {
        if(logDao == null) {
          logDao = new LogDao(this);
        }
        return logDao;
      }
    }
  }

  @Override
  public final CallFilterDao getRuleDao() {
    if (ruleDao != null) {
      return ruleDao;
    } else {
      synchronized(this) {
        if(ruleDao == null) {
          ruleDao = new CallFilterDao(this);
        }
        return ruleDao;
      }
    }
  }

  @Override
  public final ScheduleDatabaseHolder getScheduleDao() {
    if (scheduleDao != null) {
      return scheduleDao;
    } else {
      synchronized(this) {
        if(scheduleDao == null) {
          // The holder is fully wired in a local before it is published to the volatile field, so
          // no thread sees a half-built DAO.
          final ScheduleDatabaseHolder _dao = new ScheduleDatabaseHolder();
          _dao.database = this;
          _dao.insertionAdapter = new EntityInsertAdapter(this, 2);
          _dao.deletionAdapter = new EntityDeleteUpdateAdapter(this, 4);
          _dao.updateAdapter = new EntityDeleteUpdateAdapter(this, 5);
          scheduleDao = _dao;
        }
        return scheduleDao;
      }
    }
  }
}
