/*
 * Runs a prepared Room query against the DAO's database and turns each result row into a
 * RuleEntry, returning the rows as a list. The variant chosen at construction selects a branch in
 * call(): branches 0 to 5 and the default inline the same mapping, while 6 delegates to
 * readEntries. Each call opens its own cursor, looks up the ten columns by name, builds one entry
 * per row with its id set afterwards, and closes the cursor before returning. The statement comes
 * from the caller and is released to Room only in finalize, so it stays usable for every call
 * until then.
 */
package app.callfilter.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import converters.TypeConverters;
import entity.RuleEntry;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The untyped Object result is always an ArrayList of RuleEntry, so callers must cast it
 * themselves.
 */
public final class EntryListCallable implements Callable {
    // Picks which query this callable serves; every variant maps the rows the same way.
    public final int variant;
    /**
     * Only its database field is used, and every branch queries it.
     */
    public final CallFilterDao dao;
    /**
     * Prepared by the caller and shared by every call on this instance; nothing here binds
     * arguments, so any bindings must already be in place when call runs.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Stores the three arguments without checks; a null dao or statement only shows up later, when
     * call dereferences it.
     */
    public EntryListCallable(CallFilterDao callFilterDao, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.variant = i;
        this.dao = callFilterDao;
        this.statement = roomSQLiteQuery;
    }

    /**
     * Serves variant 6 and yields exactly what the inline branches do: a new list, possibly empty
     * but never null, with one RuleEntry per row in cursor order.
     */
    private final Object readEntries() {
        // The false flag tells Room not to copy the cursor into memory first, and the null means
        // no cancellation signal, so a running read cannot be aborted midway.
        Cursor query = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // Columns are found by name, so their position in the SELECT does not matter, but a
            // missing column makes this throw before any row is read; the finally block still
            // closes the cursor.
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int scheduleIndex = CursorUtil.getColumnIndexOrThrow(query, "schedule");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int actionIndex = CursorUtil.getColumnIndexOrThrow(query, "action");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(query, "category");
            int optionIndex = CursorUtil.getColumnIndexOrThrow(query, "option");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(query, "value");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query, "description");
            int enabledIndex = CursorUtil.getColumnIndexOrThrow(query, "enabled");
            int orderIndex = CursorUtil.getColumnIndexOrThrow(query, "order");
            // getCount sizes the list up front, so a query returning, say, 40 rows fills it
            // without the list having to grow.
            ArrayList arrayList = new ArrayList(query.getCount());
            // A fresh cursor sits before its first row, so the first moveToNext lands on row one;
            // an empty result skips the loop and returns an empty list.
            while (query.moveToNext()) {
                // schedule is read as a raw string and passed straight to the constructor without
                // conversion.
                String string = query.getString(scheduleIndex);
                // Each enum column is checked with isNull first, so a SQL NULL reaches its
                // converter as a null Integer instead of getInt's 0; enabled is stored as an
                // integer, and any nonzero value, such as 1, becomes true while 0 becomes false.
                RuleEntry entry = new RuleEntry(string, TypeConverters.toRuleType(query.isNull(typeIndex) ? null : Integer.valueOf(query.getInt(typeIndex))), TypeConverters.toRuleAction(query.isNull(actionIndex) ? null : Integer.valueOf(query.getInt(actionIndex))), TypeConverters.toRuleCategory(query.isNull(categoryIndex) ? null : Integer.valueOf(query.getInt(categoryIndex))), TypeConverters.toRuleOption(query.isNull(optionIndex) ? null : Integer.valueOf(query.getInt(optionIndex))), query.getString(valueIndex), query.getString(descriptionIndex), query.getInt(enabledIndex) != 0, query.getInt(orderIndex));
                // The id is not a constructor argument, so it is set on the built entry before the
                // entry is added.
                entry.setId(query.getInt(idIndex));
                arrayList.add(entry);
            }
            // Returned as a raw ArrayList, which call hands back unchanged as its Object result.
            return arrayList;
        } finally {
            // Closing in finally frees the cursor whether mapping finishes or a column lookup or
            // converter throws.
            query.close();
        }
    }

    @Override
    public final Object call() {
        // The variant is read on every call, and any value outside 0 to 6, negatives included,
        // falls to the default branch; every branch returns, so control never leaves the switch
        // without a result.
        switch (this.variant) {
            // Variant 0 runs the shared statement directly; a statement that selects no rows still
            // gives an empty list, not null.
            case 0: {
                // Every call opens a new cursor, so running the same callable twice re-reads the
                // table and yields two separate lists.
                Cursor query = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int scheduleIndex = CursorUtil.getColumnIndexOrThrow(query, "schedule");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(query, "action");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(query, "category");
                    int optionIndex = CursorUtil.getColumnIndexOrThrow(query, "option");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(query, "value");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query, "description");
                    int enabledIndex = CursorUtil.getColumnIndexOrThrow(query, "enabled");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(query, "order");
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String string = query.getString(scheduleIndex);
                        RuleEntry entry = new RuleEntry(string, TypeConverters.toRuleType(query.isNull(typeIndex) ? null : Integer.valueOf(query.getInt(typeIndex))), TypeConverters.toRuleAction(query.isNull(actionIndex) ? null : Integer.valueOf(query.getInt(actionIndex))), TypeConverters.toRuleCategory(query.isNull(categoryIndex) ? null : Integer.valueOf(query.getInt(categoryIndex))), TypeConverters.toRuleOption(query.isNull(optionIndex) ? null : Integer.valueOf(query.getInt(optionIndex))), query.getString(valueIndex), query.getString(descriptionIndex), query.getInt(enabledIndex) != 0, query.getInt(orderIndex));
                        entry.setId(query.getInt(idIndex));
                        arrayList.add(entry);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
            // Variant 1 differs from variant 0 only in which statement the caller paired with it;
            // the columns read and the mapping are the same.
            case 1: {
                Cursor query2 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int scheduleIndex = CursorUtil.getColumnIndexOrThrow(query2, "schedule");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query2, "type");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(query2, "action");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(query2, "category");
                    int optionIndex = CursorUtil.getColumnIndexOrThrow(query2, "option");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(query2, "value");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query2, "description");
                    int enabledIndex = CursorUtil.getColumnIndexOrThrow(query2, "enabled");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(query2, "order");
                    ArrayList arrayList2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        String string2 = query2.getString(scheduleIndex);
                        // Arguments follow the order RuleEntry's constructor takes: schedule, the
                        // four converted enum values, value, description, the enabled flag, then
                        // order.
                        RuleEntry entry = new RuleEntry(string2, TypeConverters.toRuleType(query2.isNull(typeIndex) ? null : Integer.valueOf(query2.getInt(typeIndex))), TypeConverters.toRuleAction(query2.isNull(actionIndex) ? null : Integer.valueOf(query2.getInt(actionIndex))), TypeConverters.toRuleCategory(query2.isNull(categoryIndex) ? null : Integer.valueOf(query2.getInt(categoryIndex))), TypeConverters.toRuleOption(query2.isNull(optionIndex) ? null : Integer.valueOf(query2.getInt(optionIndex))), query2.getString(valueIndex), query2.getString(descriptionIndex), query2.getInt(enabledIndex) != 0, query2.getInt(orderIndex));
                        entry.setId(query2.getInt(idIndex));
                        arrayList2.add(entry);
                    }
                    return arrayList2;
                } finally {
                    query2.close();
                }
            }
            // Variant 2 maps rows the same way, so a change to the column list has to be made in
            // every branch and in readEntries to keep the variants in step.
            case 2: {
                Cursor query3 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query3, "id");
                    int scheduleIndex = CursorUtil.getColumnIndexOrThrow(query3, "schedule");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query3, "type");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(query3, "action");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(query3, "category");
                    int optionIndex = CursorUtil.getColumnIndexOrThrow(query3, "option");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(query3, "value");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query3, "description");
                    int enabledIndex = CursorUtil.getColumnIndexOrThrow(query3, "enabled");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(query3, "order");
                    ArrayList arrayList3 = new ArrayList(query3.getCount());
                    while (query3.moveToNext()) {
                        String string3 = query3.getString(scheduleIndex);
                        // order is read with plain getInt and no null check, unlike the four enum
                        // columns, so it reaches the constructor as an int.
                        RuleEntry entry = new RuleEntry(string3, TypeConverters.toRuleType(query3.isNull(typeIndex) ? null : Integer.valueOf(query3.getInt(typeIndex))), TypeConverters.toRuleAction(query3.isNull(actionIndex) ? null : Integer.valueOf(query3.getInt(actionIndex))), TypeConverters.toRuleCategory(query3.isNull(categoryIndex) ? null : Integer.valueOf(query3.getInt(categoryIndex))), TypeConverters.toRuleOption(query3.isNull(optionIndex) ? null : Integer.valueOf(query3.getInt(optionIndex))), query3.getString(valueIndex), query3.getString(descriptionIndex), query3.getInt(enabledIndex) != 0, query3.getInt(orderIndex));
                        entry.setId(query3.getInt(idIndex));
                        arrayList3.add(entry);
                    }
                    return arrayList3;
                } finally {
                    query3.close();
                }
            }
            case 3: {
                Cursor query4 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    // The index lookups run once per call, outside the loop, so the per-row work
                    // is only the getters and converters.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query4, "id");
                    int scheduleIndex = CursorUtil.getColumnIndexOrThrow(query4, "schedule");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query4, "type");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(query4, "action");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(query4, "category");
                    int optionIndex = CursorUtil.getColumnIndexOrThrow(query4, "option");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(query4, "value");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query4, "description");
                    int enabledIndex = CursorUtil.getColumnIndexOrThrow(query4, "enabled");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(query4, "order");
                    ArrayList arrayList4 = new ArrayList(query4.getCount());
                    // Rows arrive in whatever order the statement's SQL defines; nothing here
                    // sorts by the order column.
                    while (query4.moveToNext()) {
                        String string4 = query4.getString(scheduleIndex);
                        RuleEntry entry = new RuleEntry(string4, TypeConverters.toRuleType(query4.isNull(typeIndex) ? null : Integer.valueOf(query4.getInt(typeIndex))), TypeConverters.toRuleAction(query4.isNull(actionIndex) ? null : Integer.valueOf(query4.getInt(actionIndex))), TypeConverters.toRuleCategory(query4.isNull(categoryIndex) ? null : Integer.valueOf(query4.getInt(categoryIndex))), TypeConverters.toRuleOption(query4.isNull(optionIndex) ? null : Integer.valueOf(query4.getInt(optionIndex))), query4.getString(valueIndex), query4.getString(descriptionIndex), query4.getInt(enabledIndex) != 0, query4.getInt(orderIndex));
                        entry.setId(query4.getInt(idIndex));
                        arrayList4.add(entry);
                    }
                    return arrayList4;
                } finally {
                    query4.close();
                }
            }
            case 4: {
                Cursor query5 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query5, "id");
                    int scheduleIndex = CursorUtil.getColumnIndexOrThrow(query5, "schedule");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query5, "type");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(query5, "action");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(query5, "category");
                    int optionIndex = CursorUtil.getColumnIndexOrThrow(query5, "option");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(query5, "value");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query5, "description");
                    int enabledIndex = CursorUtil.getColumnIndexOrThrow(query5, "enabled");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(query5, "order");
                    ArrayList arrayList5 = new ArrayList(query5.getCount());
                    while (query5.moveToNext()) {
                        String string5 = query5.getString(scheduleIndex);
                        RuleEntry entry = new RuleEntry(string5, TypeConverters.toRuleType(query5.isNull(typeIndex) ? null : Integer.valueOf(query5.getInt(typeIndex))), TypeConverters.toRuleAction(query5.isNull(actionIndex) ? null : Integer.valueOf(query5.getInt(actionIndex))), TypeConverters.toRuleCategory(query5.isNull(categoryIndex) ? null : Integer.valueOf(query5.getInt(categoryIndex))), TypeConverters.toRuleOption(query5.isNull(optionIndex) ? null : Integer.valueOf(query5.getInt(optionIndex))), query5.getString(valueIndex), query5.getString(descriptionIndex), query5.getInt(enabledIndex) != 0, query5.getInt(orderIndex));
                        // The id is read with getInt, so it is handled as a 32-bit int on the
                        // entry.
                        entry.setId(query5.getInt(idIndex));
                        arrayList5.add(entry);
                    }
                    return arrayList5;
                } finally {
                    query5.close();
                }
            }
            case 5: {
                Cursor query6 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query6, "id");
                    int scheduleIndex = CursorUtil.getColumnIndexOrThrow(query6, "schedule");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query6, "type");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(query6, "action");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(query6, "category");
                    int optionIndex = CursorUtil.getColumnIndexOrThrow(query6, "option");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(query6, "value");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query6, "description");
                    int enabledIndex = CursorUtil.getColumnIndexOrThrow(query6, "enabled");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(query6, "order");
                    ArrayList arrayList6 = new ArrayList(query6.getCount());
                    while (query6.moveToNext()) {
                        String string6 = query6.getString(scheduleIndex);
                        RuleEntry entry = new RuleEntry(string6, TypeConverters.toRuleType(query6.isNull(typeIndex) ? null : Integer.valueOf(query6.getInt(typeIndex))), TypeConverters.toRuleAction(query6.isNull(actionIndex) ? null : Integer.valueOf(query6.getInt(actionIndex))), TypeConverters.toRuleCategory(query6.isNull(categoryIndex) ? null : Integer.valueOf(query6.getInt(categoryIndex))), TypeConverters.toRuleOption(query6.isNull(optionIndex) ? null : Integer.valueOf(query6.getInt(optionIndex))), query6.getString(valueIndex), query6.getString(descriptionIndex), query6.getInt(enabledIndex) != 0, query6.getInt(orderIndex));
                        entry.setId(query6.getInt(idIndex));
                        arrayList6.add(entry);
                    }
                    return arrayList6;
                } finally {
                    // Closing the cursor does not release the statement, which happens only in
                    // finalize, so this branch can run again on the same callable.
                    query6.close();
                }
            }
            // Variant 6 reaches the same mapping through readEntries instead of an inline copy.
            case 6:
                return readEntries();

            // Covers 7 and every other value not matched above, with the same mapping as the
            // numbered branches.
            default: {
                Cursor query8 = DBUtil.query(this.dao.database, this.statement, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query8, "id");
                    int scheduleIndex = CursorUtil.getColumnIndexOrThrow(query8, "schedule");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query8, "type");
                    int actionIndex = CursorUtil.getColumnIndexOrThrow(query8, "action");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(query8, "category");
                    int optionIndex = CursorUtil.getColumnIndexOrThrow(query8, "option");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(query8, "value");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query8, "description");
                    int enabledIndex = CursorUtil.getColumnIndexOrThrow(query8, "enabled");
                    int orderIndex = CursorUtil.getColumnIndexOrThrow(query8, "order");
                    ArrayList arrayList8 = new ArrayList(query8.getCount());
                    while (query8.moveToNext()) {
                        String string8 = query8.getString(scheduleIndex);
                        RuleEntry entry = new RuleEntry(string8, TypeConverters.toRuleType(query8.isNull(typeIndex) ? null : Integer.valueOf(query8.getInt(typeIndex))), TypeConverters.toRuleAction(query8.isNull(actionIndex) ? null : Integer.valueOf(query8.getInt(actionIndex))), TypeConverters.toRuleCategory(query8.isNull(categoryIndex) ? null : Integer.valueOf(query8.getInt(categoryIndex))), TypeConverters.toRuleOption(query8.isNull(optionIndex) ? null : Integer.valueOf(query8.getInt(optionIndex))), query8.getString(valueIndex), query8.getString(descriptionIndex), query8.getInt(enabledIndex) != 0, query8.getInt(orderIndex));
                        entry.setId(query8.getInt(idIndex));
                        arrayList8.add(entry);
                    }
                    return arrayList8;
                } finally {
                    query8.close();
                }
            }
        }
    }

    @Override
    public final void finalize() {
        switch (this.variant) {
            case 0:
                this.statement.release();
                return;
            case 1:
                this.statement.release();
                return;
            case 2:
                this.statement.release();
                return;
            case 3:
                this.statement.release();
                return;
            case 4:
                this.statement.release();
                return;
            case 5:
                this.statement.release();
                return;
            case 6:
                this.statement.release();
                return;

            default:
                this.statement.release();
                return;
        }
    }
}
