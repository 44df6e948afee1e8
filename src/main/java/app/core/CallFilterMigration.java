/*
 * Room migration that rewrites the call-filter tables for one schema step, with the branch chosen
 * by an integer variant rather than by the version pair. Variant 0 rebuilds rule_entity and
 * log_entity inside one transaction and adds schedule_entity with a default schedule. Variants 1
 * and 2 rebuild tables by copying rows into a temporary table, dropping the old table and renaming
 * the copy. Any other variant only rewrites the type-7 rule. Rebuilding tables is how the code
 * adds columns with defaults and merges duplicate rows while keeping ids.
 */
package app.core;

import android.util.Log;

import androidx.room.migration.Migration;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class CallFilterMigration extends Migration {

    /**
     * Set once in the constructor and independent of startVersion and endVersion, so the caller
     * must pair each variant with the versions it expects.
     */
    public final int variant;

    /**
     * Constructeur de la classe CallFilterMigration.
     *
     * @param startVersion La version de la base de données de départ.
     * @param endVersion   La version de la base de données à l'arrivée.
     * @param variant      Un entier utilisé pour différencier la logique de migration à l'exécution.
     */
    public CallFilterMigration(int startVersion, int endVersion, int variant) {
        super(startVersion, endVersion);
        this.variant = variant;
    }

    /**
     * Implémentation de la méthode migrate.
     * Utilise un switch pour exécuter une logique spécifique selon le `variant` fourni.
     *
     * @param db La base de données SQLite à migrer.
     */
    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        // No branch falls through: case 0 ends by returning or throwing, and cases 1 and 2 return.
        switch (this.variant) {
            case 0:
                // Migration de la version 6 à la version 7
                Exception failure = null;
                // All statements of this branch share one transaction; if any throws,
                // setTransactionSuccessful is never reached and endTransaction rolls all of them
                // back.
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE rule_entity RENAME TO rule_entity_old");
                    // The new table adds the schedule and option columns; `order` is back-quoted
                    // because ORDER is an SQL keyword.
                    db.execSQL("CREATE TABLE rule_entity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, schedule TEXT, type INTEGER NOT NULL, action INTEGER NOT NULL, category INTEGER NOT NULL DEFAULT 1, option INTEGER NOT NULL DEFAULT 1, value TEXT, description TEXT, enabled INTEGER NOT NULL DEFAULT 0, `order` INTEGER NOT NULL DEFAULT 0)");
                    // Columns are copied by name, so every old rule keeps its id, gets a NULL
                    // schedule and takes option's default of 1.
                    db.execSQL("INSERT INTO rule_entity (id, type, action, category, value, description, enabled, `order`) SELECT id, type, action, category, value, description, enabled, `order` FROM rule_entity_old");
                    db.execSQL("CREATE TABLE IF NOT EXISTS schedule_entity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT, day TEXT, category INTEGER NOT NULL, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL, enabled INTEGER NOT NULL DEFAULT 0, `order` INTEGER NOT NULL DEFAULT 0)");
                    // parseTime turns both times into millisecond values that are concatenated
                    // into the SQL as integer literals; a NULL id lets AUTOINCREMENT assign one.
                    db.execSQL("INSERT INTO schedule_entity (id, name, day, category, startTime, endTime, enabled, `order`) VALUES (NULL, 'Calendrier 1', '1', 1, " + CallFilterDatabase.parseTime("06h30").getTimeInMillis() + ", " + CallFilterDatabase.parseTime("20h00").getTimeInMillis() + ", 1, 0)");
                    // Adds four rules without a schedule: two enabled type-2 rules with action 2
                    // for categories 1 and 2, and two disabled type-10 rules with action 1. The
                    // description is the text 'null', not SQL NULL.
                    db.execSQL("INSERT INTO rule_entity (id, schedule, type, action, category, value, description, enabled, `order`) VALUES (NULL, NULL, 2, 2, 1, NULL, 'null', 1, 0), (NULL, NULL, 2, 2, 2, NULL, 'null', 1, 0), (NULL, NULL, 10, 1, 1, NULL, 'null', 0, 0), (NULL, NULL, 10, 1, 2, NULL, 'null', 0, 0)");
                    // Each prefix is stored in three forms: with the leading 0, with +33 in place
                    // of the 0, and with +33 before the 0 (0162, +33162, +330162).
                    db.execSQL("UPDATE rule_entity SET value = '0162,+33162,+330162,0163,+33163,+330163,0270,+33270,+330270,0271,+33271,+330271,0377,+33377,+330377,0378,+33378,+330378,0424,+33424,+330424,0425,+33425,+330425,0568,+33568,+330568,0569,+33569,+330569,0948,+33948,+330948,0949,+33949,+330949' WHERE type = 7");
                    db.execSQL("ALTER TABLE log_entity RENAME TO log_entity_old");
                    db.execSQL("CREATE TABLE log_entity (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, created INTEGER NOT NULL, action INTEGER NOT NULL, number TEXT, type INTEGER NOT NULL DEFAULT 0, category INTEGER NOT NULL DEFAULT 1, day INTEGER NOT NULL)");
                    // category is not copied and takes its default of 1, while ids are kept.
                    db.execSQL("INSERT INTO log_entity (id, created, action, number, type, day) SELECT id, created, action, number, type, day FROM log_entity_old");
                    db.setTransactionSuccessful();
                    // Returning here still runs finally, so endTransaction commits the changes
                    // already marked successful.
                    return;
                } catch (Exception e) {
                    Log.e("Migration 6 to 7", "Migration failed: " + e.getMessage());
                    failure = e;
                } finally {
                    // Runs on both paths: it commits after success and rolls back after a caught
                    // exception.
                    db.endTransaction();
                }
                // En cas d'échec, les tables sont vidées après la fin de la transaction, puis l'échec
                // est relancé : Room annule alors toute la mise à jour, et la base reste en version 6.
                Log.e("Migration 6 to 7", "Migration failed. Resetting database to default state.");
                db.execSQL("DELETE FROM rule_entity");
                db.execSQL("DELETE FROM log_entity");
                db.execSQL("DELETE FROM schedule_entity");
                // The caught exception is kept as the cause, so the SQL error stays in the stack
                // trace.
                throw new IllegalStateException("Migration 6 to 7 failed", failure);
            // Runs without an explicit transaction. category is not copied, so every existing rule
            // gets category 1, and the five rules inserted next get category 2 and new ids.
            case 1:
                db.execSQL("CREATE TABLE IF NOT EXISTS rule_entity_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type INTEGER NOT NULL, action INTEGER NOT NULL, category INTEGER NOT NULL DEFAULT 1, value TEXT, description TEXT, enabled INTEGER NOT NULL DEFAULT 0, `order` INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("INSERT INTO rule_entity_temp (id, type, action, value, description, enabled, `order`)SELECT id, type, action, value, description, enabled, `order` FROM rule_entity");
                db.execSQL("DROP TABLE rule_entity");
                db.execSQL("ALTER TABLE rule_entity_temp RENAME TO rule_entity");
                // Doubled single quotes, as in L''activation, escape apostrophes inside the SQL
                // string literals.
                db.execSQL("INSERT INTO rule_entity (id, type, action, category, value, description, enabled, `order`) VALUES (NULL, 8, 1, 2, NULL, 'L''activation des notifications vous permettra de recevoir des alertes lorsqu''un appel est bloqué.', 1, 0), (NULL, 9, 1, 2, '0805410131', 'Cette fonctionnalité permet de bloquer les numéros considérés comme spam. Liste des numéros :', 1, 0), (NULL, 7, 1, 2, '0162,0163,0270,0271,0377,0378,0424,0425,0568,0569,0948,0949', 'Cette fonctionnalité permet de bloquer tous les numéros de démarchage téléphonique référencés par notre application. Liste des préfixes :', 1, 0), (NULL, 3, 1, 2, NULL, 'Les numéros inconnus désignent les numéros qui ne sont pas enregistrés dans votre liste de contacts', 1, 0), (NULL, 4, 1, 2, NULL, 'Les numéros masqués sont des appels pour lesquels l''identification de l''appelant n''est pas disponible', 1, 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS log_entity_temp (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, created INTEGER NOT NULL, action INTEGER NOT NULL, number TEXT, type INTEGER NOT NULL, category INTEGER NOT NULL DEFAULT 1, `day` INTEGER NOT NULL DEFAULT 0)");
                // Log rows are copied without their id, so AUTOINCREMENT gives them new ids;
                // category takes its default of 1.
                db.execSQL("INSERT INTO log_entity_temp (created, action, number, type, `day`) SELECT created, action, number, type, `day`  FROM log_entity");
                db.execSQL("DROP TABLE log_entity");
                db.execSQL("ALTER TABLE log_entity_temp RENAME TO log_entity");
                return;
            case 2:
                // Migration de la version 4 à la version 5
                String TAG = "Migration";
                Log.d(TAG, "Starting migration from version 4 to version 5");
                db.execSQL("CREATE TABLE IF NOT EXISTS rule_entity_temp (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type INTEGER NOT NULL, action INTEGER NOT NULL, value TEXT, description TEXT, enabled INTEGER NOT NULL DEFAULT 0, `order` INTEGER NOT NULL DEFAULT 0)");
                // Keeps one row per (type, value) pair. With MIN as the only aggregate, SQLite
                // takes the other columns from the row holding the smallest id. For example, two
                // type-7 rows with the same value and ids 3 and 5 collapse into row 3.
                db.execSQL("INSERT INTO rule_entity_temp (id, type, action, value, description, enabled, `order`) SELECT MIN(id), type, action, value, description, enabled, `order` FROM rule_entity GROUP BY type, value");
                db.execSQL("DROP TABLE IF EXISTS rule_entity");
                db.execSQL("ALTER TABLE rule_entity_temp RENAME TO rule_entity");
                // Inserted after the merge without checking for an existing type-9 row, so it
                // always gets a new id.
                db.execSQL("INSERT INTO rule_entity (id, type, action, value, description, enabled, `order`) VALUES (NULL, 9, 1, '0805410131', 'Cette fonctionnalité permet de bloquer les numéros considéré comme spam. Liste des numéros :', 1, 0)");
                Log.d(TAG, "Migration from version 4 to version 5 complete");
                return;
            // Reached for any variant other than 0, 1 or 2. It changes no schema and only resets
            // the value and description of every type-7 rule to the twelve national prefixes.
            default:
                db.execSQL("UPDATE rule_entity SET value = '0162,0163,0270,0271,0377,0378,0424,0425,0568,0569,0948,0949' WHERE type = 7");
                db.execSQL("UPDATE rule_entity SET description = 'Cette fonctionnalité permet de bloquer tous les numéros de démarchage téléphonique référencés par notre application. Liste des préfixes :' WHERE type = 7");
        }
    }
}
