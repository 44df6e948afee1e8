/*
 * Binds entity objects to Room's per-row delete and update statements for the log, rule and
 * schedule tables. The integer kind picks both the SQL in createQuery and the matching branch in
 * bind. Room compiles the text from createQuery and calls bind for each entity before executing,
 * so the positions bound in each branch must line up with the placeholders of the same-kind query.
 * Enums are stored as their integer code, timestamps as milliseconds via TypeConverters.toMillis,
 * and booleans as 1 or 0. A null field or enum becomes SQL NULL.
 */
package app.callfilter.dao;

import enums.LogAction;
import enums.LogCategory;
import enums.LogType;
import enums.LogDay;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;
import enums.ScheduleCategory;
import entity.CallEntry;
import entity.RuleEntry;
import entity.RuleGroup;
import converters.TypeConverters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EntityDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    // Selects the entity and statement: even values delete, odd values update (log, rule, schedule).
    public final int kind;

    public EntityDeleteUpdateAdapter(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement sqlBinder, Object obj) {
        Integer actionCode;
        Integer typeCode;
        Integer code;
        switch (this.kind) {
            case 0:
                // Delete kinds bind only the primary key, filling the single ? in WHERE `id` = ?.
                sqlBinder.bindLong(1, ((CallEntry) obj).getId());
                return;
            case 1:
                CallEntry callEntry = (CallEntry) obj;
                SupportSQLiteStatement sqlBindStatement = sqlBinder;
                sqlBindStatement.bindLong(1, callEntry.getId());
                // When toMillis returns null, the column is bound as NULL instead of being
                // unboxed, which would throw NullPointerException.
                Long created = TypeConverters.toMillis(callEntry.getCreated());
                if (created == null) {
                    sqlBindStatement.bindNull(2);
                } else {
                    sqlBindStatement.bindLong(2, created.longValue());
                }
                LogAction action = callEntry.getAction();
                if (action != null) {
                    // The enum is stored by its code field, not by its ordinal or name, so stored
                    // values depend only on those codes.
                    actionCode = Integer.valueOf(action.code);
                } else {
                    actionCode = null;
                }
                if (actionCode == null) {
                    sqlBindStatement.bindNull(3);
                } else {
                    sqlBindStatement.bindLong(3, actionCode.intValue());
                }
                String number = callEntry.number;
                if (number == null) {
                    sqlBindStatement.bindNull(4);
                } else {
                    sqlBindStatement.bindString(4, number);
                }
                LogType type = callEntry.getType();
                if (type != null) {
                    typeCode = Integer.valueOf(type.code);
                } else {
                    typeCode = null;
                }
                if (typeCode == null) {
                    sqlBindStatement.bindNull(5);
                } else {
                    sqlBindStatement.bindLong(5, typeCode.intValue());
                }
                LogCategory category = callEntry.getCategory();
                if (category != null) {
                    code = Integer.valueOf(category.code);
                } else {
                    code = null;
                }
                if (code == null) {
                    sqlBindStatement.bindNull(6);
                } else {
                    sqlBindStatement.bindLong(6, code.intValue());
                }
                // The code variable is reused for category and day. It is assigned on both paths
                // before each read, so no value carries over from the previous field.
                LogDay day = callEntry.getDay();
                if (day != null) {
                    code = Integer.valueOf(day.code);
                } else {
                    code = null;
                }
                if (code == null) {
                    sqlBindStatement.bindNull(7);
                } else {
                    sqlBindStatement.bindLong(7, code.intValue());
                }
                // The id goes into both the SET list at position 1 and the WHERE clause at
                // position 8. For an entry with id 7 and no action, positions 1 and 8 get 7 and
                // position 3 gets NULL, so the row keeps its key.
                sqlBindStatement.bindLong(8, callEntry.getId());
                return;
            case 2:
                sqlBinder.bindLong(1, ((RuleEntry) obj).getId());
                return;
            case 3:
                // Rule update: ten SET values in the column order of the kind 3 query, then the id
                // again at position 11 for the WHERE clause.
                RuleEntry ruleEntry = (RuleEntry) obj;
                SupportSQLiteStatement ruleStatement = sqlBinder;
                ruleStatement.bindLong(1, ruleEntry.getId());
                String schedule = ruleEntry.schedule;
                if (schedule == null) {
                    ruleStatement.bindNull(2);
                } else {
                    ruleStatement.bindString(2, schedule);
                }
                RuleType ruleType = ruleEntry.getType();
                if (ruleType != null) {
                    typeCode = Integer.valueOf(ruleType.code);
                } else {
                    typeCode = null;
                }
                if (typeCode == null) {
                    ruleStatement.bindNull(3);
                } else {
                    ruleStatement.bindLong(3, typeCode.intValue());
                }
                RuleAction ruleAction = ruleEntry.getAction();
                if (ruleAction != null) {
                    actionCode = Integer.valueOf(ruleAction.code);
                } else {
                    actionCode = null;
                }
                if (actionCode == null) {
                    ruleStatement.bindNull(4);
                } else {
                    ruleStatement.bindLong(4, actionCode.intValue());
                }
                RuleCategory ruleCategory = ruleEntry.getCategory();
                if (ruleCategory != null) {
                    code = Integer.valueOf(ruleCategory.code);
                } else {
                    code = null;
                }
                if (code == null) {
                    ruleStatement.bindNull(5);
                } else {
                    ruleStatement.bindLong(5, code.intValue());
                }
                RuleOption ruleOption = ruleEntry.getOption();
                if (ruleOption != null) {
                    code = Integer.valueOf(ruleOption.code);
                } else {
                    code = null;
                }
                if (code == null) {
                    ruleStatement.bindNull(6);
                } else {
                    ruleStatement.bindLong(6, code.intValue());
                }
                String value = ruleEntry.value;
                if (value == null) {
                    ruleStatement.bindNull(7);
                } else {
                    ruleStatement.bindString(7, value);
                }
                String description = ruleEntry.description;
                if (description == null) {
                    ruleStatement.bindNull(8);
                } else {
                    ruleStatement.bindString(8, description);
                }
                // SQLite has no boolean type, so enabled is written as 1 or 0.
                ruleStatement.bindLong(9, ruleEntry.enabled ? 1L : 0L);
                ruleStatement.bindLong(10, ruleEntry.order);
                ruleStatement.bindLong(11, ruleEntry.getId());
                return;
            case 4:
                // Schedule rows are modelled by RuleGroup and are deleted by id like the other
                // entities.
                sqlBinder.bindLong(1, ((RuleGroup) obj).getId());
                return;
            default:
                // Every kind other than 0 to 4 lands here and binds a schedule update, matching
                // the default branch of createQuery.
                RuleGroup ruleGroup = (RuleGroup) obj;
                SupportSQLiteStatement scheduleStatement = sqlBinder;
                scheduleStatement.bindLong(1, ruleGroup.getId());
                String name = ruleGroup.name;
                if (name == null) {
                    scheduleStatement.bindNull(2);
                } else {
                    scheduleStatement.bindString(2, name);
                }
                String scheduleDay = ruleGroup.day;
                if (scheduleDay == null) {
                    scheduleStatement.bindNull(3);
                } else {
                    scheduleStatement.bindString(3, scheduleDay);
                }
                ScheduleCategory scheduleCategory = ruleGroup.getCategory();
                if (scheduleCategory != null) {
                    code = Integer.valueOf(scheduleCategory.code);
                } else {
                    code = null;
                }
                if (code == null) {
                    scheduleStatement.bindNull(4);
                } else {
                    scheduleStatement.bindLong(4, code.intValue());
                }
                // Start and end times use the same conversion as created, so both columns hold
                // millisecond values or NULL.
                Long startTime = TypeConverters.toMillis(ruleGroup.getStartTime());
                if (startTime == null) {
                    scheduleStatement.bindNull(5);
                } else {
                    scheduleStatement.bindLong(5, startTime.longValue());
                }
                Long endTime = TypeConverters.toMillis(ruleGroup.getEndTime());
                if (endTime == null) {
                    scheduleStatement.bindNull(6);
                } else {
                    scheduleStatement.bindLong(6, endTime.longValue());
                }
                scheduleStatement.bindLong(7, ruleGroup.enabled ? 1L : 0L);
                scheduleStatement.bindLong(8, ruleGroup.order);
                // Position 9 is the WHERE id, repeating the value bound at position 1.
                scheduleStatement.bindLong(9, ruleGroup.getId());
                return;
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `log_entity` WHERE `id` = ?";
            case 1:
                // With OR ABORT, a constraint violation, such as changing id to one already
                // present, aborts this statement and undoes its change to the row.
                return "UPDATE OR ABORT `log_entity` SET `id` = ?,`created` = ?,`action` = ?,`number` = ?,`type` = ?,`category` = ?,`day` = ? WHERE `id` = ?";
            case 2:
                return "DELETE FROM `rule_entity` WHERE `id` = ?";
            case 3:
                return "UPDATE OR ABORT `rule_entity` SET `id` = ?,`schedule` = ?,`type` = ?,`action` = ?,`category` = ?,`option` = ?,`value` = ?,`description` = ?,`enabled` = ?,`order` = ? WHERE `id` = ?";
            case 4:
                return "DELETE FROM `schedule_entity` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `schedule_entity` SET `id` = ?,`name` = ?,`day` = ?,`category` = ?,`startTime` = ?,`endTime` = ?,`enabled` = ?,`order` = ? WHERE `id` = ?";
        }
    }
}
