/*
 * Declares the Room database for call log, rule and rule group entities at schema version 7. It
 * keeps a process-wide singleton and a shared four-thread pool that callers use for background
 * work. A helper turns an "HHhmm" time string into a Calendar.
 */
package com.sytanex.prefixebloqueur.db;

import schedule.ScheduleDatabaseHolder;

import entity.CallEntry;
import entity.RuleEntry;
import entity.RuleGroup;

import log.LogDao;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callfilter.dao.CallFilterDao;
import app.core.CallFilterDatabaseCallback;
import app.core.CallFilterMigration;

@Database(entities = {CallEntry.class, RuleEntry.class, RuleGroup.class}, version = 7)
public abstract class CallFilterDatabase extends RoomDatabase {


    public static volatile CallFilterDatabase instance;
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    public abstract LogDao getLogDao();
    public abstract ScheduleDatabaseHolder getScheduleDao();
    public abstract CallFilterDao getRuleDao();

    // Only hour and minute are set, and date, seconds and milliseconds keep the current values:
    // "08h30" splits into ["08", "30"], giving 08:30 today. Input without "h" throws
    // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
    @NonNull
    public static Calendar parseTime(@NonNull String time) {
        Calendar calendar = Calendar.getInstance();
        // Parse la chaîne au format "HHhmm"
        String[] parts = time.split("h");
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        return calendar;
    }

    public static CallFilterDatabase getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (CallFilterDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an activity.
                    // Migrations chain 3 to 4 through 6 to 7, so any stored version from 3 up is
                    // upgraded step by step to 7.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            CallFilterDatabase.class, "call_filter")
                            .addMigrations(new CallFilterMigration(3, 4, 3))
                            .addMigrations(new CallFilterMigration(4, 5, 2))
                            .addMigrations(new CallFilterMigration(5, 6, 1))
                            .addMigrations(new CallFilterMigration(6, 7, 0))
                            .addCallback(new CallFilterDatabaseCallback())
                            .build();
                }
            }
        }
        return instance;
    }


}
