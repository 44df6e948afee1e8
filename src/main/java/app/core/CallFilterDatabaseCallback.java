package app.core;

import androidx.room.RoomDatabase;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import tasks.DatabaseTask;

public final class CallFilterDatabaseCallback extends RoomDatabase.Callback {

    /**
     * Appelé lorsque la base de données est créée.
     * Lance une tâche sur l'exécuteur de la base de données.
     *
     * @param db La base de données SQLite.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        super.onCreate(db);
        
        // Room calls onCreate only when the file is first created, not on open or upgrade. The
        // task runs on the database executor, off the caller's thread.
        final DatabaseTask task = new DatabaseTask(1);
        CallFilterDatabase.executor.execute(task);
    }
}
