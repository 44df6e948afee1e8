/*
 * Base of the Robolectric tests. It gives each test the app, helpers that run database reads on
 * CallFilterDatabase.executor and poll for a row count or a LiveData value, a started
 * HomeActivity, and a fake contacts provider. After each test it closes the database and clears
 * the static singletons, so the next test rebuilds them around its own app.
 */
package com.sytanex.prefixebloqueur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;
import com.sytanex.prefixebloqueur.ui.HomeActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import app.core.CallContext;
import app.core.MultiTypeHolder;
import app.core.WrapperHelper;
import app.ui2.MainFragment;

/**
 * What the tests share: the app, its database on the app's own write pool, and HomeActivity run
 * through its start. Each test gets a new app and database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Robolectric builds a fresh application for every test, so this field differs from test to
     * test.
     */
    protected final CallFilterApplication app = (CallFilterApplication) RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // The database is closed only if a test opened it; the singletons are reset either way.
        if (CallFilterDatabase.instance != null) {
            CallFilterDatabase.instance.close();
        }
        CallFilterDatabase.instance = null;
        // Nulling these statics makes the next getInstance calls rebuild them instead of returning
        // objects tied to the closed database and the previous app.
        MultiTypeHolder.instance = null;
        WrapperHelper.instance = null;
        CallContext.instance = null;
        // The lifecycle library keeps the first Application it sees; each test has its own.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** Room refuses the main thread, so the tests work on the app's own write pool. */
    public static <T> T onExecutor(Callable<T> work) throws Exception {
        // get blocks until the work ends and rethrows any failure from it wrapped in an
        // ExecutionException.
        return CallFilterDatabase.executor.submit(work).get();
    }

    /**
     * The query must return at least one row with an integer in its first column, as SELECT
     * COUNT(*) does.
     */
    public static int count(String sql) throws Exception {
        return onExecutor(() -> {
            try (Cursor cursor = CallFilterDatabase.instance.query(sql, null)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        });
    }

    public static void awaitCount(String sql, int expected) throws Exception {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, because writes finish on
        // other threads; the final assert names the query and shows the last count.
        for (int i = 0; i < 500 && count(sql) != expected; i++) {
            Thread.sleep(10);
        }
        assertEquals(sql, expected, count(sql));
    }

    /** Waits, with the main looper running, until the LiveData holds a value that passes. */
    public static <T> T await(LiveData<T> data, Predicate<T> until) throws Exception {
        List<T> seen = new ArrayList<>();
        // Every delivered value is kept, but only the latest one is tested.
        data.observeForever(seen::add);
        for (int i = 0; i < 500; i++) {
            // Idling the main looper delivers pending LiveData dispatches, and the sleep gives
            // background threads time to produce new values.
            shadowOf(Looper.getMainLooper()).idle();
            if (!seen.isEmpty() && until.test(seen.get(seen.size() - 1))) {
                return seen.get(seen.size() - 1);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no such value: " + seen);
    }

    /** Runs the main looper and the background threads for the given time of the app's clock. */
    public static void run(long millis) throws InterruptedException {
        Start.run(millis);
    }

    /** HomeActivity after its start, with the onboarding and the rate-us and Facebook screens done. */
    protected HomeActivity home() throws Exception {
        // commit writes synchronously, so these flags are stored before the activity is built and
        // reads them.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("dialogsShown", true).putBoolean("reviewShown", true).putBoolean("facebookShown2", true).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The splash waits for loads that run on threads of their own.
        for (int i = 0; i < 100 && !(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment); i++) {
            run(100);
        }
        run(500);
        return activity;
    }

    /** The device contacts, as the contacts provider answers the app's three queries. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so deviceContacts can fill it before Robolectric creates the provider; every
         * provider instance reads the same rows.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has only the requested columns, and MatrixCursor ignores any value added
            // under a column outside the projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String[]> sorted = new ArrayList<>(rows);
            // Rows are always returned sorted by name, ignoring case, whatever sort the caller
            // asks for.
            sorted.sort((a, b) -> a[1].compareToIgnoreCase(b[1]));
            String table = uri.getPathSegments().get(0);
            for (String[] row : sorted) {
                // phone_lookup matches the number in the last path segment with
                // PhoneNumberUtils.compare; contacts matches the id in the last path segment; any
                // other table returns every row.
                if (table.equals("phone_lookup") ? PhoneNumberUtils.compare(row[2], uri.getLastPathSegment())
                        : !table.equals("contacts") || row[0].equals(uri.getLastPathSegment())) {
                    cursor.newRow().add("_id", row[0]).add("display_name", row[1]).add("data1", row[2]);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Name and number pairs, as the phone's contacts; the app sees them with READ_CONTACTS. */
    public static void deviceContacts(String... nameAndNumber) {
        Contacts.rows.clear();
        // Arguments must come in pairs; with an odd count, the last name has no number and the
        // index runs past the end.
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            // Ids count from 1 in the order of the pairs, so the first name given is contact 1.
            Contacts.rows.add(new String[]{String.valueOf(i / 2 + 1), nameAndNumber[i], nameAndNumber[i + 1]});
        }
        // Registering under the contacts authority routes the app's ContentResolver queries for
        // contacts to this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }
}
