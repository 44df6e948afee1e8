/*
 * Task object for an event store's database work, acting as a cursor function in apply and as a
 * job or critical section in execute. apply records dropped counts read from a grouped cursor;
 * execute, by kind, builds client metrics from the dropped-event table, deletes events older than
 * the clean-up age after counting them, clears the dropped counters while stamping the upload
 * time, or for any other kind schedules every transport context a transaction returns. Each
 * database kind runs in one transaction that commits only at setTransactionSuccessful.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.callfilter.ui.CursorReader;
import app.common.ResultBuilder;
import app.events.EventStore;
import app.events.MetricsStore;
import app.events.SqliteEventStore;
import app.events.StoreFunction;
import app.jobs.Job;
import app.metrics.ClientMetrics;
import app.metrics.DropReason;
import app.sync.CriticalSection;
import app.transport.TransportContext;
import app.upload.MetricsUploader;
import app.upload.WorkInitializer;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The library-internal roles DatabaseTaskRunner held in the first commit: apply and execute, the
 * event store, metrics and scheduler jobs of Google's datatransport runtime under obfuscated names.
 * Nothing in the app reaches them, so this file stays out of the build; DatabaseTaskRunner.java
 * keeps the contacts permission callback.
 */
final class DatabaseTaskRunnerLibraryRoles
implements Job,
CriticalSection,
StoreFunction {
    @Override
    public Object apply(Object input) {
        // Reads rows from the kind 5 query. Column 0 is the count and column 1 the transport name,
        // matching that SELECT order.
        Cursor cursor = (Cursor)input;
        // target must be the SqliteEventStore that receives the drop records; apply always returns
        // null.
        SqliteEventStore helper = (SqliteEventStore)this.target;
        // An empty cursor records nothing; one call is made per transport row.
        while (cursor.moveToNext()) {
            int n = cursor.getInt(0);
            String string2 = cursor.getString(1);
            helper.recordDropped(n, DropReason.MESSAGE_TOO_OLD, string2);
        }
        return null;
    }

    @Override
    public Object execute() {
        // Kinds 4, 5 and 6 return from their own case; every other kind leaves the switch and
        // reaches the scheduling code below.
        switch (this.kind) {
            case 4: {
                // The MetricsStore cast is only an intermediate step; target must be a
                // SqliteEventStore.
                SqliteEventStore helper = (SqliteEventStore)(MetricsStore)this.target;
                int defaultSize = ClientMetrics.DEFAULT_SIZE;
                ResultBuilder builder = new ResultBuilder(2);
                // map and builder start empty and are passed to the CursorReader that reads the
                // dropped rows.
                HashMap map = new HashMap();
                SQLiteDatabase sQLiteDatabase = helper.getDatabase();
                // If anything throws before setTransactionSuccessful, endTransaction in the
                // finally block rolls the transaction back.
                sQLiteDatabase.beginTransaction();
                try {
                    // Columns come back as log source, reason and dropped count, in that order,
                    // for the reader.
                    Cursor cursor = sQLiteDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]);
                    ClientMetrics metrics = (ClientMetrics)SqliteEventStore.withCursor(cursor, new CursorReader(helper, map, builder, 5));
                    sQLiteDatabase.setTransactionSuccessful();
                    // The metrics are withCursor's result, cast to ClientMetrics.
                    return metrics;
                }
                finally {
                    sQLiteDatabase.endTransaction();
                }
            }
            case 5: {
                // This kind reads the store's clock and config, so target must be a
                // SqliteEventStore.
                SqliteEventStore helper = (SqliteEventStore)(EventStore)this.target;
                long l = helper.clock.getTime();
                long l2 = helper.config.cleanUpAge;
                // Example: time 1000000 with cleanUpAge 600000 gives cutoff 400000. Rows stamped
                // below the cutoff are counted, then deleted.
                long l3 = l - l2;
                SQLiteDatabase sQLiteDatabase = helper.getDatabase();
                sQLiteDatabase.beginTransaction();
                try {
                    String[] arrstring = new String[]{String.valueOf(l3)};
                    Cursor cursor = sQLiteDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", arrstring);
                    // Counting runs before the delete, in one transaction with the same cutoff, so
                    // the recorded drops match the deleted rows. Returns the deleted row count.
                    SqliteEventStore.withCursor(cursor, new DatabaseTaskRunner(helper, 8));
                    // The delete binds the same one-element argument array as the count query.
                    int n = sQLiteDatabase.delete("events", "timestamp_ms < ?", arrstring);
                    sQLiteDatabase.setTransactionSuccessful();
                    return n;
                }
                finally {
                    sQLiteDatabase.endTransaction();
                }
            }
            case 6: {
                // target here is a MetricsUploader, and its store field supplies the database.
                SqliteEventStore helper = (SqliteEventStore)((MetricsUploader)this.target).store;
                SQLiteDatabase sQLiteDatabase = helper.getDatabase();
                sQLiteDatabase.beginTransaction();
                try {
                    // Both statements commit together, so the counters are never cleared without
                    // the upload time also being stamped.
                    String string2 = "DELETE FROM log_event_dropped";
                    sQLiteDatabase.compileStatement(string2).execute();
                    // The upload time is the store clock's current value, written into the
                    // statement as a number.
                    String string3 = "UPDATE global_log_event_state SET last_metrics_upload_ms=" + helper.clock.getTime();
                    sQLiteDatabase.compileStatement(string3).execute();
                    sQLiteDatabase.setTransactionSuccessful();
                }
                finally {
                    sQLiteDatabase.endTransaction();
                }
                // Kind 6 always returns null, so callers get no count.
                return null;
            }
        }
        // Any kind other than 4, 5 or 6 needs a WorkInitializer as target.
        WorkInitializer initializer = (WorkInitializer)this.target;
        // The transaction result must be an Iterable of TransportContext, and each entry is
        // scheduled in turn.
        Object object = ((SqliteEventStore)initializer.store).runInTransaction(new TransactionCallback(3));
        Iterator iterator = ((Iterable)object).iterator();
        while (iterator.hasNext()) {
            TransportContext transportContext = (TransportContext)iterator.next();
            // Every context gets the same schedule arguments, 1 and false; an empty result
            // schedules nothing.
            initializer.scheduler.schedule(transportContext, 1, false);
        }
        return null;
    }

}
