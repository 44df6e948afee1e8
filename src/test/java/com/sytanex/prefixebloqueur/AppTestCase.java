package com.sytanex.prefixebloqueur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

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
    protected final CallFilterApplication app = (CallFilterApplication) RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        if (CallFilterDatabase.instance != null) {
            CallFilterDatabase.instance.close();
        }
        CallFilterDatabase.instance = null;
        MultiTypeHolder.instance = null;
        WrapperHelper.instance = null;
        CallContext.instance = null;
        // The lifecycle library keeps the first Application it sees; each test has its own.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** Room refuses the main thread, so the tests work on the app's own write pool. */
    public static <T> T onExecutor(Callable<T> work) throws Exception {
        return CallFilterDatabase.executor.submit(work).get();
    }

    public static int count(String sql) throws Exception {
        return onExecutor(() -> {
            try (Cursor cursor = CallFilterDatabase.instance.query(sql, null)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        });
    }

    public static void awaitCount(String sql, int expected) throws Exception {
        for (int i = 0; i < 500 && count(sql) != expected; i++) {
            Thread.sleep(10);
        }
        assertEquals(sql, expected, count(sql));
    }

    /** Waits, with the main looper running, until the LiveData holds a value that passes. */
    public static <T> T await(LiveData<T> data, Predicate<T> until) throws Exception {
        List<T> seen = new ArrayList<>();
        data.observeForever(seen::add);
        for (int i = 0; i < 500; i++) {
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
}
