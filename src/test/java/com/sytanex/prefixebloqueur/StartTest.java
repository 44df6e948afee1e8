/*
 * Drives HomeActivity through its start screens with Robolectric. The three flags in the "MyPrefs"
 * preferences, dialogsShown, reviewShown and facebookShown2, are written before each launch and
 * choose which screen follows the splash. The current screen is always the fragment in
 * R.id.fragment_container. The helpers launch past the splash, click buttons on that fragment, and
 * answer role and permission requests through the shadows of RoleManager and ShadowActivity. The
 * tests assert each step of the welcome, role, permissions, feedback, rating and social-page
 * flows, then the bottom bar and toolbar on the main screen.
 */
package com.sytanex.prefixebloqueur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sytanex.prefixebloqueur.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import app.onboarding.BlankFragment;
import app.onboarding.CompletedFragment;
import app.onboarding.FacebookFragment;
import app.onboarding.FeedbackFragment;
import app.onboarding.PermissionsFragment;
import app.onboarding.RateRequestFragment;
import app.onboarding.RateThanksFragment;
import app.onboarding.RateUsFragment;
import app.onboarding.RoleFragment;
import app.onboarding.SplashFragment;
import app.onboarding.WelcomeFragment;

public class StartTest extends AppTestCase {
    /**
     * The order matters: the welcome test compares the requested permissions with this array as a
     * list.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS};

    private SharedPreferences prefs() {
        // These are the preferences the app reads at start, so the tests write them before
        // building the activity.
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private static HomeActivity launch() throws Exception {
        // setup() drives the activity through create, start and resume before the splash wait
        // begins.
        return pastSplash(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /** The splash waits for the database and the contacts load, which run on threads of their own. */
    private static HomeActivity pastSplash(HomeActivity activity) throws Exception {
        // The loop keeps going while nothing is attached yet or the splash is still shown, for at
        // most 100 rounds of run(100).
        for (int i = 0; i < 100 && (shown(activity) == null || shown(activity) instanceof SplashFragment); i++) {
            run(100);
        }
        // The extra run lets the screen that replaced the splash finish its transaction.
        run(200);
        return activity;
    }

    private static Fragment shown(HomeActivity activity) {
        // Returns null while no fragment is in the container. That is why pastSplash checks for
        // null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks the view of the shown screen and lets the app run. */
    private static void click(HomeActivity activity, int id) throws Exception {
        // requireView throws if the shown fragment has no view. A null from findViewById means the
        // id is not on the current screen. The following run lets the fragment transaction the
        // click starts complete.
        shown(activity).requireView().findViewById(id).performClick();
        run(500);
    }

    private static boolean showsText(View view, String text) {
        // Needs an exact match of the whole text. Unlike Start.texts, it does not check isShown,
        // so hidden views also count.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertMainScreen(HomeActivity activity) {
        // The main screen is ui2.MainFragment with both the bottom bar and the toolbar visible.
        assertTrue(shown(activity) instanceof app.ui2.MainFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    private static RoleManager roles(Activity activity) {
        return activity.getSystemService(RoleManager.class);
    }

    private static void grant(Activity activity, boolean granted) {
        // Requires that the activity has already asked for permissions; without a request this is
        // null, and the next line fails.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer: all granted or all denied.
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            // Granting in the shadow application comes before the callback, so permission checks
            // made from then on report them granted.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    // 1. Start
    @Test
    public void startShowsTheSplashWithoutTheBarThenTheMainScreen() throws Exception {
        // Only dialogsShown is written. With the other two flags left unset, the test expects the
        // main screen after the splash.
        prefs().edit().putBoolean("dialogsShown", true).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(shown(activity) instanceof SplashFragment);
        // The bottom bar is hidden while the splash is up.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation).getVisibility());
        assertMainScreen(pastSplash(activity));
    }

    @Test
    public void startRoutesByTheFlagsInTheirOrder() throws Exception {
        // Each row holds dialogsShown, reviewShown and facebookShown2, then the expected first
        // screen. The first false flag picks the screen: true, true, false gives FacebookFragment.
        Object[][] cases = {
                {false, false, false, WelcomeFragment.class},
                {true, false, false, RateUsFragment.class},
                {true, true, false, FacebookFragment.class},
        };
        for (Object[] c : cases) {
            // commit() writes synchronously, so the next launch in the loop reads the new row's
            // flags.
            prefs().edit().putBoolean("dialogsShown", (Boolean) c[0]).putBoolean("reviewShown", (Boolean) c[1])
                    .putBoolean("facebookShown2", (Boolean) c[2]).commit();
            HomeActivity activity = launch();
            assertEquals(c[3], shown(activity).getClass());
            // None of these routed screens shows the bottom bar or the toolbar.
            assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        }
    }

    /** The splash reads the wall clock; instrumented, it reads the app's clock that run() moves. */
    @Test
    @Config(instrumentedPackages = "app.onboarding")
    public void theSplashStaysAtLeastTwoSeconds() throws Exception {
        prefs().edit().putBoolean("dialogsShown", true).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SplashFragment splash = (SplashFragment) shown(activity);
        // Everything loaded without the app's clock moving: the splash still waits for its two seconds.
        for (int i = 0; i < 500 && !splash.isReady(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(splash.isReady());
        // 1900 ms is short of the two seconds, so the splash must still be up even though its bar
        // is full at 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(shown(activity) instanceof SplashFragment);
        assertEquals(100, splash.progressBar.getProgress());
        // 1900 plus 300 passes the two seconds, so the main screen follows.
        run(300);
        assertMainScreen(activity);
    }

    // 2. First-run onboarding
    @Test
    public void onboardingRunsFromWelcomeToTheMainScreen() throws Exception {
        HomeActivity activity = launch();
        // The role is made available after launch but before the role button is clicked, so the
        // request can be started.
        shadowOf(roles(activity)).addAvailableRole(RoleManager.ROLE_CALL_SCREENING);
        assertTrue(shown(activity) instanceof WelcomeFragment);

        click(activity, R.id.button);
        assertTrue(shown(activity) instanceof RoleFragment);
        click(activity, R.id.button);
        // peek leaves the request in place. The role is marked held before the result arrives, so
        // the app sees it held when it handles RESULT_OK.
        Intent roleRequest = shadowOf(activity).peekNextStartedActivityForResult().intent;
        shadowOf(roles(activity)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        shadowOf(activity).receiveResult(roleRequest, Activity.RESULT_OK, null);
        run(500);

        assertTrue(shown(activity) instanceof PermissionsFragment);
        click(activity, R.id.button);
        // The three permissions must be requested together, in this order.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        grant(activity, true);
        run(500);

        assertTrue(shown(activity) instanceof FeedbackFragment);
        click(activity, R.id.button);
        assertTrue(shown(activity) instanceof CompletedFragment);
        click(activity, R.id.button);
        // Finishing the completed screen records dialogsShown and ends the activity.
        assertTrue(prefs().getBoolean("dialogsShown", false));
        assertTrue(activity.isFinishing());

        // The activity the completed screen started is relaunched as a new HomeActivity. With
        // dialogsShown now set, it ends on the main screen.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertMainScreen(pastSplash(Robolectric.buildActivity(HomeActivity.class, restart).setup().get()));
    }

    @Test
    public void theRoleStepReportsARefusedOrMissingRoleAndIsSkippedWhenHeld() throws Exception {
        // The message's %a placeholder is replaced by the app name, so it matches the text on
        // screen.
        String error = app.getString(R.string.show_role_error).replace("%a", "Prefixe Bloqueur");
        // Missing on the device: the click only tells so.
        HomeActivity activity = launch();
        // The first click leaves the welcome screen. The second is on the role screen, where no
        // role is available, so only the error appears.
        click(activity, R.id.button);
        click(activity, R.id.button);
        assertTrue(showsText(activity.getWindow().getDecorView(), error));
        assertTrue(shown(activity) instanceof RoleFragment);

        // Refused: the screen stays and tells so; the next click asks again, the one after goes on.
        activity = launch();
        shadowOf(roles(activity)).addAvailableRole(RoleManager.ROLE_CALL_SCREENING);
        click(activity, R.id.button);
        click(activity, R.id.button);
        // getNext consumes the request, so the check after the next click sees only the new one.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        run(500);
        assertTrue(showsText(activity.getWindow().getDecorView(), error));
        assertTrue(shown(activity) instanceof RoleFragment);
        click(activity, R.id.button);
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        shadowOf(roles(activity)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        // With the role now held, the same button moves on instead of asking again.
        click(activity, R.id.button);
        assertTrue(shown(activity) instanceof PermissionsFragment);

        // Held already: the role screen goes straight on to the permissions; Back leaves them.
        activity = launch();
        // No role is added on this launch; the held role from the step before still applies, so
        // one click from the welcome screen lands on the permissions.
        click(activity, R.id.button);
        assertTrue(shown(activity) instanceof PermissionsFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        run(500);
        // Back returns to the role screen, so it stays in the back stack even though it was passed
        // over.
        assertTrue(shown(activity) instanceof RoleFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        run(500);
        assertTrue(shown(activity) instanceof WelcomeFragment);
    }

    @Test
    public void refusedPermissionsKeepThePermissionsStepUntilGranted() throws Exception {
        HomeActivity activity = launch();
        shadowOf(roles(activity)).addAvailableRole(RoleManager.ROLE_CALL_SCREENING);
        shadowOf(roles(activity)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        // With the role held, one click from the welcome screen skips the role step.
        click(activity, R.id.button);
        PermissionsFragment permissions = (PermissionsFragment) shown(activity);

        click(activity, R.id.button);
        grant(activity, false);
        run(500);
        assertTrue(showsText(activity.getWindow().getDecorView(), "Permission refusé. ne peux rien faire."));
        // One denial message is kept per refused permission, three here.
        assertEquals(3, permissions.permissionRequester.denialMessages.size());
        assertTrue(shown(activity) instanceof PermissionsFragment);

        // A second request, this time all granted, moves the flow on to the feedback screen.
        click(activity, R.id.button);
        grant(activity, true);
        run(500);
        assertTrue(shown(activity) instanceof FeedbackFragment);
    }

    // 3. Rate-us and Facebook screens
    @Test
    public void rateUsEndsOnTheStorePageThenTheFacebookPage() throws Exception {
        // All three flags are written, so the launch routes to the rate-us screen and then to the
        // social page.
        prefs().edit().putBoolean("dialogsShown", true).putBoolean("reviewShown", false).putBoolean("facebookShown2", false).commit();
        HomeActivity activity = launch();
        assertTrue(shown(activity) instanceof RateUsFragment);
        // The three rate screens share the same button id, so the same click moves through them in
        // turn.
        click(activity, R.id.ratthanckBtn);
        assertTrue(shown(activity) instanceof RateRequestFragment);
        click(activity, R.id.ratthanckBtn);
        assertTrue(shown(activity) instanceof RateThanksFragment);
        click(activity, R.id.ratthanckBtn);
        // The last rate click opens the store app's details page for the package and sets
        // reviewShown.
        assertEquals("market://details?id=com.sytanex.prefixebloqueur", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("reviewShown", false));

        // With facebookShown2 still false, the social page comes next. Its button opens the page
        // and sets the flag.
        assertTrue(shown(activity) instanceof FacebookFragment);
        click(activity, R.id.button);
        assertEquals("https://www.facebook.com/examplepage", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("facebookShown2", false));
        assertMainScreen(activity);
    }

    @Test
    public void withoutAStoreAppTheRatingOpensTheStoreWebPage() throws Exception {
        String page = "https://play.google.com/store/apps/details?id=com.sytanex.prefixebloqueur";
        // Only the web store page gets a resolving activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the store-app intent fails. The test expects the web page
        // instead.
        shadowOf(app).checkActivities(true);
        prefs().edit().putBoolean("dialogsShown", true).putBoolean("reviewShown", false).commit();
        HomeActivity activity = launch();
        click(activity, R.id.ratthanckBtn);
        click(activity, R.id.ratthanckBtn);
        click(activity, R.id.ratthanckBtn);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
        assertMainScreen(activity);
    }

    // 4. Bottom navigation
    @Test
    public void theBottomBarSwitchesBetweenTheThreeSections() throws Exception {
        HomeActivity activity = pastSplash(home());
        // Each row holds a bottom-bar item and the fragment it should show. Home comes last, so
        // the loop ends back on the main screen.
        Object[][] sections = {
                {R.id.nav_calls, app.callfilter.ui.MainFragment.class},
                {R.id.nav_rules, app.rules.MainFragment.class},
                {R.id.nav_home, app.ui2.MainFragment.class},
        };
        for (Object[] section : sections) {
            // The bar is reached through HomeActivity's static field, not through the activity
            // instance.
            HomeActivity.bottomNavigation.setSelectedItemId((Integer) section[0]);
            run(1000);
            assertEquals(section[1], shown(activity).getClass());
            // isResumed checks that the switch went through the full fragment lifecycle, not just
            // the container change.
            assertTrue(shown(activity).isResumed());
        }
    }

    // 5. Toolbar
    @Test
    public void theToolbarBlankItemShowsOnlyOverTheMainScreenAndOpensBlankFragment() throws Exception {
        HomeActivity activity = pastSplash(home());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.btn_blank).isVisible());

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.btn_blank));
        run(500);
        assertTrue(shown(activity) instanceof BlankFragment);
        assertFalse(toolbar.getMenu().findItem(R.id.btn_blank).isVisible());

        // Moving to another section keeps the item hidden, so it shows only over the main screen.
        HomeActivity.bottomNavigation.setSelectedItemId(R.id.nav_calls);
        run(500);
        assertFalse(toolbar.getMenu().findItem(R.id.btn_blank).isVisible());
    }
}
