/*
 * Screens incoming calls by queuing each one as a background task, and records screening verdicts
 * in the call log table. onScreenCall returns right after queuing, so the screening work runs off
 * the calling thread, one call at a time. logCall turns a verdict into an entry stamped with the
 * UTC time and the local weekday. It then hands the write to the database's shared pool without
 * waiting for it.
 */
package com.sytanex.prefixebloqueur;

import enums.LogAction;
import enums.LogCategory;
import enums.LogDay;
import enums.LogType;

import entity.CallEntry;

import app.task.BackgroundTask;

import android.content.Context;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.DaoWriteTask;
import app.core.WrapperHelper;

public class CallFilterService extends CallScreeningService {

    /**
     * A single thread, so screenings run one at a time in the order the calls arrived.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    /** Queued screenings still run; the worker thread ends after them. */
    @Override
    public final void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onScreenCall(@NonNull Call.Details callDetails) {

        // The logged time covers only building and queuing the task, not the screening itself.
        long startTime = System.currentTimeMillis();
        // Lancer la tâche dans un thread séparé
        BackgroundTask task = new BackgroundTask(this, callDetails, 25);
        executor.execute(task);
        long endTime = System.currentTimeMillis();
        Log.d("CallFilterService", "Temps total d'exécution de onScreenCall : " + (endTime - startTime) + " ms");
    }

    public final void logCall(String number, LogType type, LogCategory category, boolean allowed) {
        // Uses the service itself as the context for the static overload.
        logCall(this, number, type, category, allowed);
    }

    /**
     * Builds a log entry for a screened call and queues its write on the database's shared pool.
     * This method does not wait for the write. A hidden number, screened as an empty one, is
     * logged without a number.
     */
    public static void logCall(Context context, String number, LogType type, LogCategory category, boolean allowed) {

        // The cast requires the application object to be a CallFilterApplication; any other class
        // throws ClassCastException here.
        CallFilterApplication app = (CallFilterApplication) context.getApplicationContext();
        WrapperHelper repository = app.getFilterRepository();
        LogDay day;
        // The weekday comes from the device's default time zone while the timestamp is in UTC, so
        // near midnight the two can name different dates.
        switch (LocalDate.now().getDayOfWeek()) {
            case MONDAY:
                day = LogDay.LUNDI;
                break;
            case TUESDAY:
                day = LogDay.MARDI;
                break;
            case WEDNESDAY:
                day = LogDay.MERCREDI;
                break;
            case THURSDAY:
                day = LogDay.JEUDI;
                break;
            case FRIDAY:
                day = LogDay.VENDREDI;
                break;
            case SATURDAY:
                day = LogDay.SAMEDI;
                break;
            case SUNDAY:
                day = LogDay.DIMANCHE;
                break;
            default:
                day = LogDay.NDEFINIS;
                break;
        }
        // number must be non-null, since isEmpty() is called on it.
        CallEntry log = new CallEntry(Calendar.getInstance(TimeZone.getTimeZone("UTC")), allowed ? LogAction.ALLOWED : LogAction.BLOCKED, number.isEmpty() ? null : number, type, category, day);
        // The pool has four threads, so two entries queued back to back may be written in either
        // order.
        CallFilterDatabase.executor.execute(new DaoWriteTask(repository, log, 0));
    }

    public final static int DEFAULT_INDEX = 0;

}
