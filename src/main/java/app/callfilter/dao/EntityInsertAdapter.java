/*
 * Writes one entity's fields into a prepared Room insert statement, with kind choosing one of
 * three shapes: kind 0 binds a CallEntry into log_entity, kind 1 a RuleEntry into rule_entity, and
 * any other kind a RuleGroup into schedule_entity. createQuery supplies the SQL whose placeholders
 * bind fills, so the column order in each query string must match the 1-based parameter indices in
 * the matching bind branch. Enum fields are stored as their integer code, Calendar fields as
 * milliseconds from TypeConverters.toMillis, and booleans as 1 or 0.
 */
package app.callfilter.dao;

import entity.CallEntry;
import entity.RuleEntry;
import entity.RuleGroup;

import enums.LogAction;
import enums.LogCategory;
import enums.LogType;
import enums.LogDay;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;
import enums.ScheduleCategory;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Calendar;



import converters.TypeConverters;

public final class EntityInsertAdapter extends EntityInsertionAdapter {

    /**
     * Any value other than 0 or 1, such as 2 or -1, selects the RuleGroup branch in bind and the
     * schedule_entity query in createQuery.
     */
    public final int kind;         // Discriminates between EntityTypes with the same static type.

    public EntityInsertAdapter(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object entity) {
        // The entity's runtime class must agree with kind: passing a RuleEntry while kind is 0
        // fails with ClassCastException at the cast below.
        switch (this.kind) {
            case 0 -> {
                CallEntry _tmpEntity = (CallEntry) entity;
                // The id goes into parameter 1, which the query wraps in nullif(?, 0), so an
                // entity whose id is 0 is inserted with a NULL id.
                long _tmp = _tmpEntity.getId();
                sqlStatement.bindLong(1, _tmp);
                Calendar created = _tmpEntity.getCreated();
                // toMillis may return null, which the check below turns into an SQL NULL instead
                // of unboxing it into bindLong.
                Long createdMillis = TypeConverters.toMillis(created);
                if (createdMillis == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindLong(2, createdMillis);
                }

                LogAction _tmpAction = _tmpEntity.getAction();
                // A null enum becomes a null code, so the column is stored as NULL instead of the
                // code field being read from null.
                Integer actionCode;
                if (_tmpAction != null) {
                    actionCode = _tmpAction.code;
                } else {
                    actionCode = null;
                }

                if (actionCode == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindLong(3, actionCode);
                }

                // The null check routes a missing number to bindNull rather than handing null to
                // bindString.
                String _tmpNumber = _tmpEntity.number;
                if (_tmpNumber == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, _tmpNumber);
                }

                LogType _tmpType = _tmpEntity.getType();
                Integer typeCode;
                if (_tmpType != null) {
                    typeCode = _tmpType.code;
                } else {
                    typeCode = null;
                }

                if (typeCode == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, typeCode);
                }

                LogCategory _tmpCategory = _tmpEntity.getCategory();
                Integer categoryCode;
                if (_tmpCategory != null) {
                    categoryCode = _tmpCategory.code;
                } else {
                    categoryCode = null;
                }

                if (categoryCode == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindLong(6, categoryCode);
                }

                // Parameter 7 is the last of the seven log_entity placeholders; a new column needs
                // both a bind here and a matching entry in createQuery.
                LogDay _tmpDay = _tmpEntity.getDay();
                Integer dayCode;
                if (_tmpDay != null) {
                    dayCode = _tmpDay.code;
                } else {
                    dayCode = null;
                }

                if (dayCode == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindLong(7, dayCode);
                }
            }
            case 1 -> {
                // Rule rows bind ten parameters in the order id, schedule, type, action, category,
                // option, value, description, enabled, order; type comes before action here, the
                // reverse of the log branch.
                RuleEntry _tmpEntity = (RuleEntry) entity;
                long _tmp = _tmpEntity.getId();
                sqlStatement.bindLong(1, _tmp);
                String schedule = _tmpEntity.schedule;
                if (schedule == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, schedule);
                }

                RuleType _tmpType = _tmpEntity.getType();
                Integer typeCode;
                if (_tmpType != null) {
                    typeCode = _tmpType.code;
                } else {
                    typeCode = null;
                }

                if (typeCode == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindLong(3, typeCode);
                }

                RuleAction _tmpAction = _tmpEntity.getAction();
                Integer actionCode;
                if (_tmpAction != null) {
                    actionCode = _tmpAction.code;
                } else {
                    actionCode = null;
                }

                if (actionCode == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(4, actionCode);
                }

                RuleCategory _tmpCategory = _tmpEntity.getCategory();
                Integer categoryCode;
                if (_tmpCategory != null) {
                    categoryCode = _tmpCategory.code;
                } else {
                    categoryCode = null;
                }

                if (categoryCode == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, categoryCode);
                }

                RuleOption _tmpOption = _tmpEntity.getOption();
                Integer optionCode;
                if (_tmpOption != null) {
                    optionCode = _tmpOption.code;
                } else {
                    optionCode = null;
                }

                if (optionCode == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindLong(6, optionCode);
                }

                String _tmpValue = _tmpEntity.value;
                if (_tmpValue == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, _tmpValue);
                }

                String _tmpDescription = _tmpEntity.description;
                if (_tmpDescription == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, _tmpDescription);
                }

                // enabled is stored as 1 for true and 0 for false, and order is widened to long;
                // both are bound directly with no null check.
                int enabledFlag = _tmpEntity.enabled ? 1 : 0;
                sqlStatement.bindLong(9, (long) enabledFlag);
                sqlStatement.bindLong(10, (long) _tmpEntity.order);
            }
            default -> {
                // Reached for every kind other than 0 and 1, so the entity must be a RuleGroup.
                RuleGroup _tmpEntity = (RuleGroup) entity;
                long _tmp = _tmpEntity.getId();
                sqlStatement.bindLong(1, _tmp);
                String name = _tmpEntity.name;
                if (name == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, name);
                }

                // day is bound as plain text here, unlike the log branch where day is an enum
                // code.
                String _tmpDay = _tmpEntity.day;
                if (_tmpDay == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, _tmpDay);
                }

                ScheduleCategory _tmpCategory = _tmpEntity.getCategory();
                Integer categoryCode;
                if (_tmpCategory != null) {
                    categoryCode = _tmpCategory.code;
                } else {
                    categoryCode = null;
                }

                if (categoryCode == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(4, categoryCode);
                }

                Calendar startTime = _tmpEntity.getStartTime();
                // Start and end times use the same millisecond conversion as created in the log
                // branch, with a null result stored as SQL NULL.
                Long startMillis = TypeConverters.toMillis(startTime);
                if (startMillis == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, startMillis);
                }

                Calendar endTime = _tmpEntity.getEndTime();
                Long endMillis = TypeConverters.toMillis(endTime);
                if (endMillis == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindLong(6, endMillis);
                }

                int enabledFlag = _tmpEntity.enabled ? 1 : 0;
                sqlStatement.bindLong(7, (long) enabledFlag);
                sqlStatement.bindLong(8, (long) _tmpEntity.order);
            }
        }

    }

    @Override
    public final String createQuery() {
        // The switch maps kinds exactly as bind does, so each adapter pairs its query with the
        // bind branch that fills its placeholders.
        return switch (this.kind) {
            // INSERT OR ABORT makes a constraint conflict end the statement with an error rather
            // than replacing or skipping the row; nullif(?, 0) turns a bound id of 0 into NULL.
            case 0 -> "INSERT OR ABORT INTO `log_entity` (`id`,`created`,`action`,`number`,`type`,`category`,`day`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 1 -> "INSERT OR ABORT INTO `rule_entity` (`id`,`schedule`,`type`,`action`,`category`,`option`,`value`,`description`,`enabled`,`order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            default -> "INSERT OR ABORT INTO `schedule_entity` (`id`,`name`,`day`,`category`,`startTime`,`endTime`,`enabled`,`order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
        };
    }
}
