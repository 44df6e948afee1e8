/*
 * Runs one prepared Room query when call is invoked and turns each cursor row into an entity,
 * returning them in an ArrayList in cursor order. kind selects the mapping: kinds 0 and 1 cast db
 * to a LogDao and build CallEntry objects from seven log columns, while any other kind casts it to
 * a ScheduleDatabaseHolder and builds RuleGroup objects from eight schedule columns. Integer codes
 * are turned back into enum constants by scanning each enum's values for a matching code field,
 * and millisecond columns pass through TypeConverters.toCalendar. The query is held for the
 * object's lifetime and released in finalize, so call can run it repeatedly until then.
 */
package app.callfilter.dao;

import schedule.ScheduleDatabaseHolder;

import entity.CallEntry;
import entity.RuleGroup;

import enums.LogAction;
import enums.LogCategory;
import enums.LogType;
import enums.LogDay;
import enums.ScheduleCategory;

import log.LogDao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import converters.TypeConverters;

/**
 * Runs a Room query and maps the resulting rows to entities.
 * <p>
 * Kinds 0 and 1 read log entries through a {@link LogDao}; any other kind reads
 * schedule entries through a {@link ScheduleDatabaseHolder}.
 * </p>
 */
public final class QueryCallable implements Callable {
    /**
     * Supplied by the caller and run unchanged on every call.
     */
    public final RoomSQLiteQuery query;
    /**
     * 0 or 1 means db is a LogDao. Any other value means a ScheduleDatabaseHolder. A
     * mismatch fails with ClassCastException when call runs.
     */
    public final int kind;         // Discriminates between dbs with the same static type.

    /**
     * Typed as Object so one class can hold either database wrapper; call restores the concrete
     * type chosen by kind.
     */
    public final Object db;

    /**
     * Only stores the arguments; nothing is queried until call runs.
     */
    public QueryCallable(Object db, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.db = db;
        this.query = query;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object call() {
        // Kinds 0 and 1 run identical mapping code over the same log columns, so a change to one
        // branch needs the same change in the other for both to keep returning equal results.
        switch (this.kind) {
            case 0 -> {
                LogDao tdb = (LogDao) this.db;
                // The query runs against the RoomDatabase held in the LogDao's database field.
                Cursor cursor = DBUtil.query((RoomDatabase) tdb.database, this.query, false, null);
                ArrayList _result;
                try {
                    // Column positions are looked up once by name before the loop; a result
                    // lacking any of these seven columns throws here, before any row is read, and
                    // the finally block still closes the cursor.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor,
                            "id");
                    int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor,
                            "created");
                    int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(cursor,
                            "action");
                    int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor,
                            "number");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor,
                            "type");
                    int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor,
                            "category");
                    int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(cursor,
                            "day");
                    // The row count only sets the list's initial capacity; an empty result gives
                    // an empty list, not null.
                    _result = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        Calendar _tmpCreated;
                        // isNull is checked first so a NULL column reaches toCalendar as null
                        // rather than as a number.
                        if (cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = TypeConverters.toCalendar(null);
                        } else {
                            _tmpCreated = TypeConverters.toCalendar(cursor.getLong(_cursorIndexOfCreated));
                        }

                        // _tmp holds each code column in turn and is reassigned before every
                        // lookup, so one column's code never carries over into the next enum.
                        Integer _tmp;
                        if (cursor.isNull(_cursorIndexOfAction)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getInt(_cursorIndexOfAction);
                        }

                        // Linear scan for the first LogAction whose code equals the stored value:
                        // a stored 3 picks the first constant with code 3, while a NULL column or
                        // a code no constant has leaves the action null. The _tmp != null test
                        // comes first so null is never unboxed in the comparison.
                        LogAction _tmpAction = null;
                        LogAction[] actions = LogAction.values();
                        int actionCount = actions.length;

                        int actionIndex;
                        for (actionIndex = 0; actionIndex < actionCount; ++actionIndex) {
                            LogAction action = actions[actionIndex];
                            if (_tmp != null && action.code == _tmp) {
                                _tmpAction = action;
                                break;
                            }
                        }

                        String _tmpNumber;
                        // number is taken as-is, with no null check or conversion.
                        _tmpNumber = cursor.getString(_cursorIndexOfNumber);
                        if (cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getInt(_cursorIndexOfType);
                        }

                        // Same lookup as for action, over LogType; a NULL or unmatched code yields
                        // null.
                        LogType _tmpType = null;
                        LogType[] types = LogType.values();
                        int typeCount = types.length;

                        LogType type;
                        for (int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
                            type = types[typeIndex];
                            if (_tmp != null && type.code == _tmp) {
                                _tmpType = type;
                                break;
                            }
                        }

                        if (cursor.isNull(_cursorIndexOfCategory)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getInt(_cursorIndexOfCategory);
                        }

                        // Category uses the same scan over LogCategory, with the same null result
                        // for NULL or unknown codes.
                        LogCategory _tmpCategory = null;
                        LogCategory[] categories = LogCategory.values();
                        int categoryCount = categories.length;

                        LogCategory category;
                        for (int categoryIndex = 0; categoryIndex < categoryCount; ++categoryIndex) {
                            category = categories[categoryIndex];
                            if (_tmp != null && category.code == _tmp) {
                                _tmpCategory = category;
                                break;
                            }
                        }

                        if (cursor.isNull(_cursorIndexOfDay)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getInt(_cursorIndexOfDay);
                        }

                        // Day is the last code column; like the others it ends as null when no
                        // LogDay has the stored code.
                        LogDay _tmpDay = null;
                        LogDay[] days = LogDay.values();
                        int dayCount = days.length;

                        LogDay day;
                        for (int dayIndex = 0; dayIndex < dayCount; ++dayIndex) {
                            day = days[dayIndex];
                            if (_tmp != null && day.code == _tmp) {
                                _tmpDay = day;
                                break;
                            }
                        }

                        // The constructor takes no id, so the id column is applied afterwards with
                        // setId, read as an int.
                        CallEntry _item = new CallEntry(_tmpCreated, _tmpAction, _tmpNumber, _tmpType, _tmpCategory, _tmpDay);
                        _item.setId(cursor.getInt(_cursorIndexOfId));
                        ((ArrayList) _result).add(_item);
                    }
                } finally {
                    // Closing in finally releases the cursor whether the loop completes or a
                    // column lookup or conversion throws.
                    cursor.close();
                }

                return _result;
            }
            // Same mapping as kind 0, step for step, returning the same kind of CallEntry list.
            case 1 -> {
                LogDao tdb = (LogDao) this.db;
                Cursor cursor = DBUtil.query((RoomDatabase) tdb.database, this.query, false, null);
                ArrayList _result;
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor,
                            "id");
                    int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor,
                            "created");
                    int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(cursor,
                            "action");
                    int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor,
                            "number");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor,
                            "type");
                    int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor,
                            "category");
                    int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(cursor,
                            "day");
                    // As in kind 0, the count only sizes the list, and an empty result returns an
                    // empty list.
                    _result = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        Calendar _tmpCreated;
                        if (cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = TypeConverters.toCalendar(null);
                        } else {
                            _tmpCreated = TypeConverters.toCalendar(cursor.getLong(_cursorIndexOfCreated));
                        }

                        Integer _tmp;
                        if (cursor.isNull(_cursorIndexOfAction)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getInt(_cursorIndexOfAction);
                        }

                        LogAction _tmpAction = null;
                        LogAction[] actions = LogAction.values();
                        int actionCount = actions.length;

                        int actionIndex;
                        for (actionIndex = 0; actionIndex < actionCount; ++actionIndex) {
                            LogAction action = actions[actionIndex];
                            if (_tmp != null && action.code == _tmp) {
                                _tmpAction = action;
                                break;
                            }
                        }

                        String _tmpNumber = cursor.getString(_cursorIndexOfNumber);
                        if (cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getInt(_cursorIndexOfType);
                        }

                        LogType _tmpType = null;
                        LogType[] types = LogType.values();
                        int typeCount = types.length;

                        LogType type;
                        for (int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
                            type = types[typeIndex];
                            if (_tmp != null && type.code == _tmp) {
                                _tmpType = type;
                                break;
                            }
                        }

                        if (cursor.isNull(_cursorIndexOfCategory)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getInt(_cursorIndexOfCategory);
                        }

                        LogCategory _tmpCategory = null;
                        LogCategory[] categories = LogCategory.values();
                        int categoryCount = categories.length;

                        LogCategory category;
                        for (int categoryIndex = 0; categoryIndex < categoryCount; ++categoryIndex) {
                            category = categories[categoryIndex];
                            if (_tmp != null && category.code == _tmp) {
                                _tmpCategory = category;
                                break;
                            }
                        }

                        if (cursor.isNull(_cursorIndexOfDay)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getInt(_cursorIndexOfDay);
                        }

                        LogDay _tmpDay = null;
                        LogDay[] days = LogDay.values();
                        int dayCount = days.length;

                        LogDay day;
                        for (int dayIndex = 0; dayIndex < dayCount; ++dayIndex) {
                            day = days[dayIndex];
                            if (_tmp != null && day.code == _tmp) {
                                _tmpDay = day;
                                break;
                            }
                        }

                        CallEntry _item = new CallEntry(_tmpCreated, _tmpAction, _tmpNumber, _tmpType, _tmpCategory, _tmpDay);
                        _item.setId(cursor.getInt(_cursorIndexOfId));
                        ((ArrayList) _result).add(_item);
                    }
                } finally {
                    cursor.close();
                }

                return _result;
            }
            // Schedule rows: db must be a ScheduleDatabaseHolder, and eight columns are required,
            // including enabled and order, which the log branches never read.
            default -> {
                ScheduleDatabaseHolder tdb = (ScheduleDatabaseHolder) this.db;
                Cursor cursor = DBUtil.query((RoomDatabase) tdb.database, this.query, false, null);
                ArrayList _result;
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor,
                            "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor,
                            "name");
                    int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(cursor,
                            "day");
                    int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor,
                            "category");
                    int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(cursor,
                            "startTime");
                    int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(cursor,
                            "endTime");
                    int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(cursor,
                            "enabled");
                    int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(cursor,
                            "order");
                    // The list is created empty at this capacity and filled one RuleGroup per row.
                    _result = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        // name and day are read as strings without conversion; day is text here,
                        // unlike the enum-coded day of log rows.
                        String _tmpName = cursor.getString(_cursorIndexOfName);
                        String _tmpDay = cursor.getString(_cursorIndexOfDay);
                        Integer _tmp;
                        if (cursor.isNull(_cursorIndexOfCategory)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getInt(_cursorIndexOfCategory);
                        }

                        // ScheduleCategory is resolved by the same code scan; a NULL or unknown
                        // category is passed to the RuleGroup constructor as null.
                        ScheduleCategory _tmpCategory = null;
                        ScheduleCategory[] categories = ScheduleCategory.values();
                        int categoryCount = categories.length;

                        ScheduleCategory category;
                        for (int categoryIndex = 0; categoryIndex < categoryCount; ++categoryIndex) {
                            category = categories[categoryIndex];
                            if (_tmp != null && category.code == _tmp) {
                                _tmpCategory = category;
                                break;
                            }
                        }

                        // Start and end times follow the created-column pattern: NULL reaches
                        // toCalendar as null, otherwise the stored milliseconds are converted.
                        Calendar _tmpStartTime;
                        if (cursor.isNull(_cursorIndexOfStartTime)) {
                            _tmpStartTime = TypeConverters.toCalendar(null);
                        } else {
                            _tmpStartTime = TypeConverters.toCalendar(cursor.getLong(_cursorIndexOfStartTime));
                        }

                        Calendar _tmpEndTime;
                        if (cursor.isNull(_cursorIndexOfEndTime)) {
                            _tmpEndTime = TypeConverters.toCalendar(null);
                        } else {
                            _tmpEndTime = TypeConverters.toCalendar(cursor.getLong(_cursorIndexOfEndTime));
                        }

                        boolean _tmpEnabled;
                        // Any non-zero enabled value reads as true, so stored values 1 and 2 both
                        // give true and only 0 gives false; order is read as a plain int.
                        _tmpEnabled = cursor.getInt(_cursorIndexOfEnabled) != 0;
                        int _tmpOrder = cursor.getInt(_cursorIndexOfOrder);

                        // The id is not a constructor argument and is applied with setId
                        // afterwards, as for log rows.
                        RuleGroup _item = new RuleGroup(_tmpName, _tmpDay, _tmpCategory, _tmpStartTime, _tmpEndTime, _tmpEnabled, _tmpOrder);
                        _item.setId(cursor.getInt(_cursorIndexOfId));
                        ((ArrayList) _result).add(_item);
                    }
                } finally {
                    // The cursor is closed on both normal exit and exceptions before the list is
                    // returned.
                    cursor.close();
                }

                return _result;
            }
        }
    }

    @Override
    public final void finalize() {
        // All three kinds do the same thing, releasing the held query once the garbage collector
        // finalizes this object.
        switch (this.kind) {
            case 0 -> this.query.release();
            case 1 -> this.query.release();
            default -> this.query.release();
        }

    }
}
