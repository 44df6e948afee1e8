/*
 * Runs the splash screen. It fills the header texts, moves a progress bar through four timed
 * steps, and observes the contacts, calls, rules and schedules LiveData of the activity-scoped
 * ChartViewModel, each with its own FlagObserver number. The load and the rules and schedules
 * LiveData are created only when absent, so a recreated splash reuses them. navigateNext chooses
 * WelcomeFragment or MainFragment from the "dialogsShown" preference and delays the switch so the
 * splash lasts at least two seconds.
 */
package app.onboarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.callfilter.dao.CallFilterDao;
import app.callfilter.dao.EntryListCallable;
import app.callfilter.dao.QueryCallable;
import schedule.ScheduleDatabaseHolder;
import app.viewmodel.ChartViewModel;
import app.task.BackgroundTask;
import app.ui2.MainFragment;
import app.util.AppUtils;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashFragment extends Fragment {

    public ProgressBar progressBar;
    public int step = 0;
    public ImageView logoView;

    /**
     * Bound to the main looper, so every runnable posted below runs on the UI thread, where views
     * may be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChartViewModel viewModel;
    public ExecutorService executor;

    /**
     * Its length sets both how many progress steps are posted and the size of each step.
     */
    public final String[] loadingMessages = {
            "Initialisation de l'application..",
            "Vérification de la configuration réseau..",
            "Vérification des paramètres système..",
            "Chargement des données utilisateur.."
    };

    /**
     * Set at the start of onViewCreated and read by navigateNext to enforce the minimum display
     * time.
     */
    public long startTime;

    /**
     * isReady returns true only when all four of these flags are true.
     */
    public boolean initDone = false;
    public boolean networkDone = false;
    public boolean settingsDone = false;
    public boolean userDataDone = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        startTime = System.currentTimeMillis();

        progressBar = view.findViewById(R.id.progressBar);

        progressBar.setMax(100);

        String packageName = getContext().getPackageName();

        setTextById(view, R.id.app_subtitle, AppUtils.appSubtitle(packageName));

        setTextById(view, R.id.device_info, AppUtils.deviceInfo());

        setTextById(view, R.id.app_title, AppUtils.appTitle());

        logoView = view.findViewById(R.id.logoImageView);

        viewModel = new ViewModelProvider(requireActivity()).get(ChartViewModel.class);

        executor = Executors.newSingleThreadExecutor();

        // Integer division: four messages give 25 per step; three would give 33, and three such
        // steps sum to 99, not 100.
        int stepProgress = 100 / loadingMessages.length;

        for (int i = 0; i < loadingMessages.length; i++) {

            final int index = i;

            // Step i is posted i × 500 ms after creation, so the four steps run at 0, 500, 1000
            // and 1500 ms.
            mainHandler.postDelayed(new ProgressRunnable(this, view, index, stepProgress), index * 500L);
        }

        // The background load is started only once per view model
        ChartViewModel model = this.viewModel;
        Context context = requireContext();
        // The view model outlives this fragment, so a recreated splash does not submit the load
        // again; it runs on the static ChartViewModel executor, not this fragment's own executor.
        if (!model.loadStarted) {
            BackgroundTask loadTask = new BackgroundTask(model, context, 3);
            ChartViewModel.executor.execute(loadTask);
            model.loadStarted = true;
        }

        model.contacts.observe(getViewLifecycleOwner(),
                new FlagObserver(this, 1));

        this.viewModel.getCalls(requireContext()).observe(getViewLifecycleOwner(),
                new FlagObserver(this, 2));

        ChartViewModel rulesModel = this.viewModel;
        Context rulesContext = requireContext();
        // Built only once and cached on the view model; Room's invalidation tracker reruns the
        // query whenever rule_entity changes and pushes the new list to observers.
        if (rulesModel.rules == null) {
            CallFilterDao ruleDao = CallFilterDatabase.getInstance(rulesContext).getRuleDao();
            // The 0 is the number of bind arguments, since the query has no placeholders.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from rule_entity ORDER BY `order` DESC", 0);
            rulesModel.rules = ruleDao.database.getInvalidationTracker()
                    .createLiveData(new String[]{"rule_entity"}, false, new EntryListCallable(ruleDao, query, 0));
        }

        rulesModel.rules.observe(getViewLifecycleOwner(),
                new FlagObserver(this, 3));

        ChartViewModel schedulesModel = this.viewModel;
        Context schedulesContext = requireContext();
        if (schedulesModel.schedules == null) {
            ScheduleDatabaseHolder scheduleDao = CallFilterDatabase.getInstance(schedulesContext).getScheduleDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from schedule_entity ORDER BY `order` DESC", 0);
            schedulesModel.schedules = ((RoomDatabase) scheduleDao.database).getInvalidationTracker()
                    .createLiveData(new String[]{"schedule_entity"}, false, new QueryCallable(scheduleDao, query, 2));
        }

        schedulesModel.schedules.observe(getViewLifecycleOwner(),
                new FlagObserver(this, 0));

        // Runs on the UI thread one second after creation, with this view and code 4.
        mainHandler.postDelayed(
                new BackgroundTask(this, view, 4),
                1000
        );
    }

    public static void setTextById(@NonNull View root,
                                   int id,
                                   @NonNull String text) {

        TextView textView = root.findViewById(id);

        if (textView != null) {
            textView.setText(text);
        }
    }

    public boolean isReady() {

        return initDone
                && networkDone
                && settingsDone
                && userDataDone;
    }

    public void navigateNext() {

        // Posted callbacks can fire after the fragment is detached; without this check
        // getActivity() would return null and the preference read would throw.
        if (!isAdded() || getActivity() == null)
            return;

        SharedPreferences prefs =
                getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        boolean dialogsShown =
                prefs.getBoolean("dialogsShown", false);

        Fragment nextFragment;

        if (!dialogsShown) {

            nextFragment = new WelcomeFragment();

        } else {

            nextFragment = new MainFragment();
        }

        // Example: after 1200 ms the switch waits 800 ms more; after 2500 ms max clamps the delay
        // to 0 and the switch is posted at once.
        long minDuration = 2000;

        long elapsedTime =
                System.currentTimeMillis() - startTime;

        long delay =
                Math.max(0, minDuration - elapsedTime);

        mainHandler.postDelayed(
                new BackgroundTask(this, nextFragment, 5),
                delay
        );
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Stops the single-thread executor made in onViewCreated; the static ChartViewModel
        // executor is not touched here.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
