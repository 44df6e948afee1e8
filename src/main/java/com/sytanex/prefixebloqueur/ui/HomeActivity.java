/*
 * Hosts the app's screens in one fragment container, starting on a splash screen and later
 * choosing onboarding pages or the main screen from stored flags. Every screen change goes through
 * showFragment, which also refreshes the options menu so the blank-screen button shows only over
 * MainFragment. The bottom navigation bar stays hidden on the splash and onboarding screens. The
 * activity owns a single-thread executor that it shuts down in onDestroy.
 */
package com.sytanex.prefixebloqueur.ui;

import app.util.AppUtils;
import appbase.BaseActivity;

import navigation.NavigationListener;

import app.onboarding.BlankFragment;
import app.onboarding.RateUsFragment;
import app.onboarding.WelcomeFragment;
import app.onboarding.FacebookFragment;
import app.onboarding.SplashFragment;

import app.ui2.MainFragment;

import viewmodel.CallRepository;
import app.data.RuleRepository;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.sytanex.prefixebloqueur.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeActivity extends BaseActivity {
    /**
     * Static and overwritten by each onCreate, so it points at the bar of the most recently
     * created activity.
     */
    public static BottomNavigationView bottomNavigation;

    public ExecutorService executor;

    /**
     * commit() throws IllegalStateException if called after the activity's state has been saved.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
        // Shows btn_blank only over the main screen, once the new fragment is in place.
        invalidateOptionsMenu();
    }

    /**
     * Flags are checked in order: WelcomeFragment, then RateUsFragment, then FacebookFragment; the
     * first not yet seen is shown with the bar hidden. A missing "dialogsShown" counts as not
     * shown, so fresh preferences open WelcomeFragment. A missing "reviewShown" or
     * "facebookShown2" counts as shown, so those pages are skipped.
     */
    public final void showInitialScreen() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);



        // Vérifier si les dialogues ont déjà été affichés
        boolean isDialogsShown = prefs.getBoolean("dialogsShown", false);
        boolean isReviewShown = prefs.getBoolean("reviewShown", true);
        boolean isFacebookShown = prefs.getBoolean("facebookShown2", true);

        if (!isDialogsShown) {
            showFragment(new WelcomeFragment());
            bottomNavigation.setVisibility(View.GONE);
        } else {
            if (!isReviewShown) {
                showFragment(new RateUsFragment());
                bottomNavigation.setVisibility(View.GONE);
            } else {
                if (!isFacebookShown) {
                    showFragment(new FacebookFragment());
                    bottomNavigation.setVisibility(View.GONE);
                } else {
                    // Only this branch attaches the navigation listener, shows the bar and
                    // installs the toolbar as the action bar.
                    Toolbar toolbar = findViewById(R.id.toolbar);
                    bottomNavigation.setOnNavigationItemSelectedListener(new NavigationListener(this, 1));
                    bottomNavigation.setLabelVisibilityMode(1);
                    bottomNavigation.setVisibility(View.VISIBLE);
                    showFragment(new MainFragment());
                    bottomNavigation.setVisibility(View.VISIBLE);
                    Toolbar toolbar1 = findViewById(R.id.toolbar);
                    setSupportActionBar(toolbar1);
                    toolbar1.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppUtils.setEdgeToEdge(getWindow(), true); // edge to edge
        HashMap<String, HashMap<Long, String>> map = new HashMap<>();
        ContentResolver cr = getApplicationContext().getContentResolver();
        bottomNavigation = findViewById(R.id.bottom_navigation);

        // The splash screen comes first, with the bar hidden.
        showFragment(new SplashFragment());
        bottomNavigation.setVisibility(View.GONE);
        // Requesting the ViewModels here creates them in this activity's scope, so fragments that
        // ask the activity's provider for the same classes get these instances.
        new ViewModelProvider(this).get(CallRepository.class);
        new ViewModelProvider(this).get(RuleRepository.class);


        executor = Executors.newSingleThreadExecutor();
    }



    @Override
    public final void onResume() {
        super.onResume();

    }



    @Override
    public final boolean onPrepareOptionsMenu(@NonNull Menu menu) {

        // With no fragment in the container yet, instanceof is false and the button stays hidden.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container) ;

        // Parcours tous les éléments du menu et rend visible "btn_blank" uniquement si le fragment est un MainFragment
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.btn_blank) {
                item.setVisible(fragment instanceof MainFragment);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.btn_blank) {
            // Once MainFragment is replaced, the next menu preparation hides this same button.
            showFragment(new BlankFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onStart() {
        super.onStart();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.getBoolean("permissionAllowed", true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Tasks already queued still run after shutdown; only new submissions are refused.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
