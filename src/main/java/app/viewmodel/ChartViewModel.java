/*
 * Keeps the data that several screens share for as long as the activity lives. The static executor
 * is one thread shared by every instance, so tasks run one at a time, in the order they were
 * submitted. The contacts and selectedTab values reach observers through LiveData. getCalls does
 * not read a field of this class; it reaches the application's repository instead.
 */
package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sytanex.prefixebloqueur.CallFilterApplication;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.Contact;

/**
 * Activity-scoped data shared by the splash, the contacts and call log screens and the charts.
 */
public class ChartViewModel extends ViewModel {
    /**
     * A single worker thread: a task queued here starts only after the one before it finishes. It
     * is static, so it outlives any one view model.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Set once the contacts load (BackgroundTask kind 3) has been started.
    public boolean loadStarted;
    /**
     * Empty until the contacts load posts a list.
     */
    public final MutableLiveData<List<Contact>> contacts = new MutableLiveData<>();
    // The chart filter chosen on the home screen: "Bloqué", "Accepté" or all.
    public final MutableLiveData<String> selectedTab = new MutableLiveData<>();
    public LiveData rules;
    public LiveData schedules;

    /**
     * Every log row, newest first, from the app's log repository.
     */
    public LiveData getCalls(Context context) {
        // Returns the repository's logs field, so every caller observes the same LiveData object.
        return ((CallFilterApplication) context.getApplicationContext()).getFilterRepository().logs;
    }
}
