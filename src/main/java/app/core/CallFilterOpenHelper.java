/*
 * Sets up and checks the SQLite schema for three tables (log_entity, rule_entity,
 * schedule_entity), acting as the Room open-helper delegate for the given database. Room calls
 * createAllTables on a fresh file, dropAllTables during a destructive migration, onPreMigrate
 * before migrating, and onValidateSchema to compare the live tables against the expected column
 * sets. Each lifecycle hook forwards to the callback list held by the database object, and onOpen
 * also stores the connection there. Both table-building methods cast the connection to the
 * framework implementation, so they require that concrete type.
 */
package app.core;

import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CallFilterOpenHelper extends Delegate {
   /**
    * Owner of the callback list that each lifecycle hook reads; onOpen writes the opened
    * connection into it.
    */
   public final CallFilterDatabase_Impl database;

   public CallFilterOpenHelper(CallFilterDatabase_Impl database) {
      // 7 is the schema version handed to Room, which compares it with the version stored in the
      // file to choose between creating and migrating.
      super(7);
      this.database = database;
   }

   @Override
   public void createAllTables(SupportSQLiteDatabase connection) {
      // The cast throws ClassCastException if Room supplies any other SupportSQLiteDatabase
      // implementation.
      FrameworkSQLiteDatabase frameworkDatabase = (FrameworkSQLiteDatabase)connection;
      // IF NOT EXISTS makes a repeated call leave existing tables and rows intact; number is the
      // only nullable column, and id is assigned automatically when an insert omits it.
      frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `log_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created` INTEGER NOT NULL, `action` INTEGER NOT NULL, `number` TEXT, `type` INTEGER NOT NULL, `category` INTEGER NOT NULL, `day` INTEGER NOT NULL)");
      // order is an SQL keyword, so the backticks around it are required; schedule, value and
      // description are the nullable columns.
      frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `rule_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `schedule` TEXT, `type` INTEGER NOT NULL, `action` INTEGER NOT NULL, `category` INTEGER NOT NULL, `option` INTEGER NOT NULL, `value` TEXT, `description` TEXT, `enabled` INTEGER NOT NULL, `order` INTEGER NOT NULL)");
      // day is TEXT here, whereas log_entity stores day as INTEGER; name and day are the nullable
      // columns.
      frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `schedule_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `day` TEXT, `category` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `order` INTEGER NOT NULL)");
      frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // Room reads identity_hash from this single row on open to confirm that the file matches
      // this schema; INSERT OR REPLACE keeps one row instead of adding duplicates.
      frameworkDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7a6a2907f7510b5be40a5a259a6477bf')");
   }

   @Override
   public void dropAllTables(SupportSQLiteDatabase connection) {
      FrameworkSQLiteDatabase frameworkDatabase = (FrameworkSQLiteDatabase)connection;
      // Only the three entity tables are dropped; room_master_table stays, and the INSERT OR
      // REPLACE in createAllTables overwrites its row.
      frameworkDatabase.execSQL("DROP TABLE IF EXISTS `log_entity`");
      frameworkDatabase.execSQL("DROP TABLE IF EXISTS `rule_entity`");
      frameworkDatabase.execSQL("DROP TABLE IF EXISTS `schedule_entity`");
      CallFilterDatabase_Impl callFilterDatabase_Impl = this.database;
      // A null list means no callback runs; otherwise the size is read once and each callback is
      // told about the destructive migration, in list order.
      if (CallFilterDatabase_Impl.getCallbacks(callFilterDatabase_Impl) != null) {
         int _size = CallFilterDatabase_Impl.getCallbacks(callFilterDatabase_Impl).size();

         for(int _index = 0; _index < _size; ++_index) {
            Object obj = CallFilterDatabase_Impl.getCallbacks(callFilterDatabase_Impl).get(_index);
            androidx.room.RoomDatabase.Callback callback = (androidx.room.RoomDatabase.Callback)obj;
            callback.onDestructiveMigration(frameworkDatabase);
         }
      }

   }

   @Override
   public void onCreate(SupportSQLiteDatabase connection) {
      // Callbacks receive onCreate in list order with the same connection, after the tables exist.
      CallFilterDatabase_Impl callFilterDatabase_Impl = this.database;
      if (CallFilterDatabase_Impl.getCallbacks(callFilterDatabase_Impl) != null) {
         int _size = CallFilterDatabase_Impl.getCallbacks(callFilterDatabase_Impl).size();

         for(int _index = 0; _index < _size; ++_index) {
            Object obj = CallFilterDatabase_Impl.getCallbacks(callFilterDatabase_Impl).get(_index);
            androidx.room.RoomDatabase.Callback callback = (androidx.room.RoomDatabase.Callback)obj;
            callback.onCreate(connection);
         }
      }

   }

   @Override
   public void onOpen(SupportSQLiteDatabase connection) {
      CallFilterDatabase_Impl callFilterDatabase_Impl = this.database;
      // The connection is stored and the invalidation tracker initialized before any callback's
      // onOpen runs, so callbacks already see a tracked, open database.
      CallFilterDatabase_Impl.setDatabase(callFilterDatabase_Impl, connection);
      callFilterDatabase_Impl.internalInitInvalidationTracker(connection);
      if (CallFilterDatabase_Impl.getCallbacks(callFilterDatabase_Impl) != null) {
         int _size = CallFilterDatabase_Impl.getCallbacks(callFilterDatabase_Impl).size();

         for(int _index = 0; _index < _size; ++_index) {
            Object obj = CallFilterDatabase_Impl.getCallbacks(callFilterDatabase_Impl).get(_index);
            androidx.room.RoomDatabase.Callback callback = (androidx.room.RoomDatabase.Callback)obj;
            callback.onOpen(connection);
         }
      }

   }

   @Override
   public void onPostMigrate(SupportSQLiteDatabase connection) {
   }

   @Override
   public void onPreMigrate(SupportSQLiteDatabase connection) {
      // Runs before any migration step.
      DBUtil.dropFtsSyncTriggers(connection);
   }

   @Override
   public ValidationResult onValidateSchema(SupportSQLiteDatabase connection) {
      // Builds the expected shape of each table and compares it with TableInfo.read from the live
      // file, checking log, rule and schedule in that order. The first mismatch returns false with
      // both shapes in the message and skips the remaining tables. Example: a live log_entity
      // whose number column is NOT NULL differs in that column's NOT NULL flag, so the result is
      // false and rule_entity is never read.
      Map _columnsLogEntity = new HashMap(7);
      // The arguments are name, declared type, NOT NULL flag and primary key position; id alone
      // has position 1 and every other column has 0.
      _columnsLogEntity.put("id", new Column("id", "INTEGER", true, 1, (String)null, 1));
      _columnsLogEntity.put("created", new Column("created", "INTEGER", true, 0, (String)null, 1));
      _columnsLogEntity.put("action", new Column("action", "INTEGER", true, 0, (String)null, 1));
      _columnsLogEntity.put("number", new Column("number", "TEXT", false, 0, (String)null, 1));
      _columnsLogEntity.put("type", new Column("type", "INTEGER", true, 0, (String)null, 1));
      _columnsLogEntity.put("category", new Column("category", "INTEGER", true, 0, (String)null, 1));
      _columnsLogEntity.put("day", new Column("day", "INTEGER", true, 0, (String)null, 1));
      // The expected tables declare no foreign keys or indices.
      Set _foreignKeysLogEntity = new HashSet(0);
      Set _indicesLogEntity = new HashSet(0);
      TableInfo _infoLogEntity = new TableInfo("log_entity", _columnsLogEntity, _foreignKeysLogEntity, _indicesLogEntity);
      TableInfo _existingLogEntity = TableInfo.read(connection, "log_entity");
      if (!_infoLogEntity.equals(_existingLogEntity)) {
         // The message names the table and its entity class, then the expected and found
         // descriptions, for the error Room raises on an invalid schema.
         return new ValidationResult(false, "log_entity(com.sytanex.prefixebloqueur.db.entity.LogEntity).\n Expected:\n" + _infoLogEntity + "\n Found:\n" + _existingLogEntity);
      } else {
         // The capacities 7, 10 and 8 equal each table's column count.
         Map _columnsRuleEntity = new HashMap(10);
         _columnsRuleEntity.put("id", new Column("id", "INTEGER", true, 1, (String)null, 1));
         _columnsRuleEntity.put("schedule", new Column("schedule", "TEXT", false, 0, (String)null, 1));
         _columnsRuleEntity.put("type", new Column("type", "INTEGER", true, 0, (String)null, 1));
         _columnsRuleEntity.put("action", new Column("action", "INTEGER", true, 0, (String)null, 1));
         _columnsRuleEntity.put("category", new Column("category", "INTEGER", true, 0, (String)null, 1));
         _columnsRuleEntity.put("option", new Column("option", "INTEGER", true, 0, (String)null, 1));
         _columnsRuleEntity.put("value", new Column("value", "TEXT", false, 0, (String)null, 1));
         _columnsRuleEntity.put("description", new Column("description", "TEXT", false, 0, (String)null, 1));
         _columnsRuleEntity.put("enabled", new Column("enabled", "INTEGER", true, 0, (String)null, 1));
         _columnsRuleEntity.put("order", new Column("order", "INTEGER", true, 0, (String)null, 1));
         Set _foreignKeysRuleEntity = new HashSet(0);
         Set _indicesRuleEntity = new HashSet(0);
         TableInfo _infoRuleEntity = new TableInfo("rule_entity", _columnsRuleEntity, _foreignKeysRuleEntity, _indicesRuleEntity);
         TableInfo _existingRuleEntity = TableInfo.read(connection, "rule_entity");
         if (!_infoRuleEntity.equals(_existingRuleEntity)) {
            return new ValidationResult(false, "rule_entity(com.sytanex.prefixebloqueur.db.entity.RuleEntity).\n Expected:\n" + _infoRuleEntity + "\n Found:\n" + _existingRuleEntity);
         } else {
            Map _columnsScheduleEntity = new HashMap(8);
            _columnsScheduleEntity.put("id", new Column("id", "INTEGER", true, 1, (String)null, 1));
            _columnsScheduleEntity.put("name", new Column("name", "TEXT", false, 0, (String)null, 1));
            _columnsScheduleEntity.put("day", new Column("day", "TEXT", false, 0, (String)null, 1));
            _columnsScheduleEntity.put("category", new Column("category", "INTEGER", true, 0, (String)null, 1));
            _columnsScheduleEntity.put("startTime", new Column("startTime", "INTEGER", true, 0, (String)null, 1));
            _columnsScheduleEntity.put("endTime", new Column("endTime", "INTEGER", true, 0, (String)null, 1));
            _columnsScheduleEntity.put("enabled", new Column("enabled", "INTEGER", true, 0, (String)null, 1));
            _columnsScheduleEntity.put("order", new Column("order", "INTEGER", true, 0, (String)null, 1));
            Set _foreignKeysScheduleEntity = new HashSet(0);
            Set _indicesScheduleEntity = new HashSet(0);
            TableInfo _infoScheduleEntity = new TableInfo("schedule_entity", _columnsScheduleEntity, _foreignKeysScheduleEntity, _indicesScheduleEntity);
            TableInfo _existingScheduleEntity = TableInfo.read(connection, "schedule_entity");
            if (!_infoScheduleEntity.equals(_existingScheduleEntity)) {
               return new ValidationResult(false, "schedule_entity(com.sytanex.prefixebloqueur.db.entity.ScheduleEntity).\n Expected:\n" + _infoScheduleEntity + "\n Found:\n" + _existingScheduleEntity);
            } else {
               // Reached only when all three tables match; success carries a null message.
               return new ValidationResult(true, (String)null);
            }
         }
      }
   }
}
