/*
 * Robolectric tests that drive the home activity through AppTestCase's helpers. Each test builds
 * the screen with home(), finds the fragment on screen with shown(), acts through its views and
 * gives pending work time with run() before asserting. Calls are logged by running DaoWriteTask
 * through onExecutor, so the totals and charts read rows the test seeded, and assertBars polls
 * each chart page until its bars match arrays built by last() and weekdays(). Donation tests swap
 * in the Store billing client, which records requests and never answers, so the test calls the
 * product and purchase callbacks itself. Tests that change the default locale or time zone restore
 * them in finally.
 */
package com.sytanex.prefixebloqueur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.sytanex.prefixebloqueur.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.DaoWriteTask;
import app.onboarding.ButtonsFragment;
import app.rules.RuleListAdapter;
import app.settings.SettingsFragment;
import app.ui2.BillingFragment;
import app.ui2.DisplayModeItemListener;
import app.ui2.LastFiveWeeksChartFragment;
import app.ui2.LastSevenDaysChartFragment;
import app.ui2.LastSixMonthsChartFragment;
import app.ui2.LastTwelveMonthsChartFragment;
import app.ui2.MainFragment;
import app.ui2.OverviewFragment;
import app.ui2.ProductDetailsCallback;
import app.ui2.WeekdayChartFragment;
import app.util.AppUtils;
import entity.CallEntry;
import entity.RuleEntry;
import enums.LogAction;
import enums.LogCategory;
import enums.LogType;
import enums.LogDay;
import enums.RuleType;

/** The home screen: its tabs, the Accueil overview and charts, the donations and the upsell. */
public class HomeTest extends AppTestCase {

    @Test
    public void mainScreenOpensItsDrawerAndSettingsAndShowsItsTwoTabs() throws Exception {
        HomeActivity home = home();
        MainFragment main = shown(home, MainFragment.class);
        // The home MainFragment has exactly two tabs, read from each tab's custom view by tabText.
        assertEquals(2, main.tabLayout.getTabCount());
        assertEquals("Accueil", tabText(main, 0));
        assertEquals("Donations", tabText(main, 1));
        main.tabLayout.getTabAt(1).select();
        // Selecting the second tab must leave the donations page resumed, not merely created.
        run(1000);
        assertTrue(shown(home, BillingFragment.class).isResumed());

        home.findViewById(R.id.btnMenu).performClick();
        // A single draw is not enough for the drawer, so frames draws repeatedly to move it along
        // its slide before isDrawerOpen is checked.
        frames(home);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The drawer's version and developer texts must equal what AppUtils returns, so changing
        // either source breaks this check.
        assertEquals(AppUtils.getAppVersion(), ((TextView) main.drawerLayout.findViewById(R.id.versionText)).getText().toString());
        assertEquals(AppUtils.getDeveloperName(), ((TextView) main.drawerLayout.findViewById(R.id.name_developer)).getText().toString());

        home.findViewById(R.id.btnSettings).performClick();
        run(1000);
        // The settings button replaces the whole fragment_container, which is why the container is
        // read directly instead of through shown().
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
    }

    @Test
    public void overviewCountsTheLoggedCallsOnceTheTotalIsShown() throws Exception {
        HomeActivity home = home();
        OverviewFragment overview = shown(home, OverviewFragment.class);
        // This call is logged before the totals are shown, and it must still count once they
        // appear.
        log(LogAction.BLOCKED, 0);
        run(1000);
        // the totals stay hidden and unwritten until the display option asks for them
        assertEquals(View.GONE, overview.totalView.getVisibility());
        assertEquals("", overview.blockedView.getText().toString());

        // Entry 0 of the display choice reads "Oui" and shows the totals. The counts that follow
        // include the earlier call: blocked 2 (today and 3 days ago), allowed 1, total 3.
        choose(overview.displayChoice, 0);
        assertEquals("Oui", overview.displayChoice.getText().toString());
        assertEquals(View.VISIBLE, overview.totalView.getVisibility());
        log(LogAction.ALLOWED, 0);
        log(LogAction.BLOCKED, 3);
        run(1000);
        // Each total is written as the number, a newline, then a space and its label, so layout
        // changes to the text break these equalities.
        assertEquals("2\n Appels Bloqués", overview.blockedView.getText().toString());
        assertEquals("1\n Appels Acceptés", overview.allowedView.getText().toString());
        assertEquals("3\n Total appels", overview.totalView.getText().toString());
    }

    @Test
    public void displayModeLaysTheSpecialRuleSwitchesOutAndNamesThemInBasique() throws Exception {
        HomeActivity home = home();
        OverviewFragment overview = shown(home, OverviewFragment.class);
        // By default the grid has 3 columns and holds one card per adapter item, which lets
        // ruleSwitch map an adapter index to a grid child.
        GridLayout grid = overview.getView().findViewById(R.id.gridLayout);
        RuleListAdapter adapter = switches(overview);
        assertEquals(3, grid.getColumnCount());
        assertEquals(adapter.getItemCount(), grid.getChildCount());
        for (Object rule : adapter.items) {
            RuleType type = ((RuleEntry) rule).getType();
            // Area code, match and indicator rules never appear among the switches; the type name
            // is the failure message.
            assertFalse(type.toString(), type == RuleType.AREA_CODE || type == RuleType.MATCH || type == RuleType.INDICATOR);
        }
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.switch_label).getVisibility());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            // Each card must have a positive width and end inside the grid; the message gives the
            // card's left and right edges against the grid width.
            assertTrue(card.getLeft() + "-" + card.getRight() + " in " + grid.getWidth(), card.getWidth() > 0 && card.getRight() <= grid.getWidth());
        }

        // Entry 1 of the mode choice is saved as "basique" in the display_mode preference and
        // turns the grid into one column with visible labels.
        choose(overview.getView().findViewById(R.id.modeChoice), 1);
        assertEquals("basique", overview.prefs.getString("display_mode", null));
        assertEquals(1, grid.getColumnCount());
        TextView label = grid.getChildAt(0).findViewById(R.id.switch_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        // In this mode the first card's label is the string resource of its rule type's labelRes.
        assertEquals(home.getString(((RuleEntry) adapter.items.get(0)).getType().labelRes), label.getText().toString());
    }

    @Test
    public void specialRuleSwitchesSaveTheirRuleButInternationalNeedsThePremiumEdition() throws Exception {
        HomeActivity home = home();
        OverviewFragment overview = shown(home, OverviewFragment.class);
        // Clicking INTERNATIONAL opens the premium dialog instead of saving a rule, so the switch
        // stays off and no enabled row of that type is written.
        Switch international = ruleSwitch(overview, RuleType.INTERNATIONAL);
        international.performClick();
        run(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Fonctionnalité Premium", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(international.isChecked());
        assertEquals(0, count("SELECT COUNT(*) FROM rule_entity WHERE type = 10 AND enabled = 1"));

        // other switches write their rule 700 ms later, and the grid follows the database
        int id = ((RuleEntry) switches(overview).items.get(index(overview, RuleType.PRIVATE))).getId();
        // The PRIVATE switch starts checked; each click flips the stored enabled flag, first to 0
        // and then back to 1.
        assertTrue(ruleSwitch(overview, RuleType.PRIVATE).isChecked());
        ruleSwitch(overview, RuleType.PRIVATE).performClick();
        run(1000);
        // The rule's row is located by the id read from the adapter before the click, so the check
        // does not depend on grid order.
        awaitCount("SELECT enabled FROM rule_entity WHERE id = " + id, 0);
        run(1000);
        // The switch is looked up again after the write because the grid can rebuild its cards
        // from the database.
        assertFalse(ruleSwitch(overview, RuleType.PRIVATE).isChecked());
        ruleSwitch(overview, RuleType.PRIVATE).performClick();
        run(1000);
        awaitCount("SELECT enabled FROM rule_entity WHERE id = " + id, 1);
    }

    @Test
    public void shortcutsAreChosenThenOpenTheirScreens() throws Exception {
        HomeActivity home = home();
        OverviewFragment overview = shown(home, OverviewFragment.class);
        TextView toggle = overview.getView().findViewById(R.id.shortcuts_toggle);
        // With no saved selection the shortcut list starts empty. The first toggle click enters
        // edit mode with all 8 shortcuts listed and the button reads "Terminer".
        assertEquals(0, overview.shortcutsList.getChildCount());
        toggle.performClick();
        assertEquals("Terminer", toggle.getText().toString());
        assertEquals(8, overview.shortcutsList.getChildCount());
        shortcut(overview, "Contact").findViewById(R.id.shortcut_check).performClick();
        shortcut(overview, "Paramètres").findViewById(R.id.shortcut_check).performClick();
        // The second toggle click leaves edit mode, keeps only the checked rows and saves their
        // ids as strings, not their labels, in the "shortcuts" preferences.
        toggle.performClick();
        assertEquals("Modifier les raccourcis", toggle.getText().toString());
        assertEquals(2, overview.shortcutsList.getChildCount());
        assertEquals(new HashSet<>(Arrays.asList("3", "7")),
                home.getSharedPreferences("shortcuts", 0).getStringSet("selected_shortcuts", null));

        shortcut(overview, "Contact").performClick();
        run(1000);
        Fragment calls = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(calls instanceof app.callfilter.ui.MainFragment);
        // The Contact shortcut opens the call filter's MainFragment on tab 1, passed as the
        // selected_tab argument.
        assertEquals(1, calls.requireArguments().getInt("selected_tab"));

        // Back shows the home again, with the saved shortcuts
        home.getOnBackPressedDispatcher().onBackPressed();
        run(2000);
        // After back, shown() is called again because the overview on screen can be a different
        // instance, and that instance must read the saved pair of shortcuts.
        overview = shown(home, OverviewFragment.class);
        assertEquals(2, overview.shortcutsList.getChildCount());
    }

    @Test
    public void chartsCountTheLogByDayWeekMonthAndWeekdayForTheChosenCalls() throws Exception {
        // Three calls are today (two blocked, one allowed) and one blocked call is 400 days ago.
        // 400 = 57 × 7 + 1, so that call falls on the weekday before today and outside every dated
        // window.
        log(LogAction.BLOCKED, 0);
        log(LogAction.BLOCKED, 0);
        log(LogAction.ALLOWED, 0);
        log(LogAction.BLOCKED, 400);
        HomeActivity home = home();
        OverviewFragment overview = shown(home, OverviewFragment.class);
        // Maps Calendar's Sunday-first DAY_OF_WEEK to a Monday-first index: Monday (2) gives (2 +
        // 5) % 7 = 0, Sunday (1) gives 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // "Bloqué" by default: the weekday chart counts every call, the others only their window
        assertBars(overview, 0, weekdays(today, 2, 1));
        // Pages 1 to 4 show 7 days, 5 weeks, 6 months and 12 months, and only today's bar, the
        // last one, is non-zero.
        assertBars(overview, 1, last(7, 2));
        assertBars(overview, 2, last(5, 2));
        assertBars(overview, 3, last(6, 2));
        assertBars(overview, 4, last(12, 2));
        // The chart title follows the page shown, here page 4.
        assertEquals("12 derniers mois", overview.chartTitle.getText().toString());

        // the shown chart follows the choice at once
        choose(overview.typeChoice, 1);
        assertBars(overview, 4, last(12, 1));
        assertBars(overview, 0, weekdays(today, 1, 0));
        assertBars(overview, 2, last(5, 1));

        choose(overview.typeChoice, 2);
        // Entry 2 is saved as "Tous" and counts all three calls of today, plus the old call on the
        // weekday page.
        assertEquals("Tous", overview.prefs.getString("selection_type", null));
        assertBars(overview, 2, last(5, 3));
        assertBars(overview, 0, weekdays(today, 3, 1));
        assertBars(overview, 1, last(7, 3));
        assertBars(overview, 3, last(6, 3));
        // The title now follows page 3, the last page assertBars turned to.
        assertEquals("6 derniers mois", overview.chartTitle.getText().toString());
    }

    @Test
    public void theWeekChartCountsEveryDayOfTheWeekAcrossAChangeOfClock() throws Exception {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            // French weeks, and summer time that began at 02:00 ten days ago, before this week
            Locale.setDefault(Locale.FRANCE);
            Calendar change = Calendar.getInstance();
            change.add(Calendar.DAY_OF_YEAR, -10);
            // The offset is one hour. A start day-of-week of 0 makes the rule fall on that exact
            // date, at 02:00 of ten days ago; it ends on the 1st, six months later.
            TimeZone.setDefault(new SimpleTimeZone(3600000, "Paris", change.get(Calendar.MONTH), change.get(Calendar.DAY_OF_MONTH), 0,
                    7200000, (change.get(Calendar.MONTH) + 6) % 12, 1, 0, 7200000));
            // noon on this week's Monday and Sunday
            Calendar monday = LastFiveWeeksChartFragment.toStartOfWeek(Calendar.getInstance());
            monday.set(Calendar.HOUR_OF_DAY, 12);
            Calendar sunday = (Calendar) monday.clone();
            sunday.add(Calendar.DAY_OF_MONTH, 6);
            log(LogAction.BLOCKED, monday);
            log(LogAction.BLOCKED, sunday);
            // Both calls must land in the last of the five weekly bars, giving 2, even with the
            // clock change before the week began.
            assertBars(shown(home(), OverviewFragment.class), 2, last(5, 2));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void chartThreadsEndWithTheirPages() throws Exception {
        HomeActivity home = home();
        OverviewFragment overview = shown(home, OverviewFragment.class);
        Set<Fragment> charts = new HashSet<>();
        // Each page is visited so that every chart fragment gets created; the set keeps distinct
        // instances, one per chart class.
        for (int page = 0; page < CHARTS.size(); page++) {
            overview.chartPager.setCurrentItem(page, false);
            run(200);
            for (Fragment fragment : overview.getChildFragmentManager().getFragments()) {
                if (CHARTS.contains(fragment.getClass())) {
                    charts.add(fragment);
                }
            }
        }
        assertEquals(CHARTS.size(), charts.size());
        // Recreating the activity destroys every chart page, and each one must have shut down the
        // ExecutorService in its public executor field.
        home.recreate();
        run(1000);
        for (Fragment chart : charts) {
            // getField finds only public fields, so a chart without a public executor field fails
            // here with NoSuchFieldException.
            assertTrue(chart.getClass().getSimpleName(), ((ExecutorService) chart.getClass().getField("executor").get(chart)).isShutdown());
        }
    }

    @Test
    public void donationsTabListsNothingWhenNoStoreIsReachable() throws Exception {
        HomeActivity home = home();
        shown(home, MainFragment.class).tabLayout.getTabAt(1).select();
        // With no store reachable, the real client is still not ready after 3 seconds, no products
        // are kept and the list never gets an adapter.
        run(3000);
        BillingFragment donations = shown(home, BillingFragment.class);
        assertFalse(donations.billingClient.isReady());
        assertTrue(donations.products.isEmpty());
        assertNull(donations.recyclerView.getAdapter());
    }

    @Test
    public void productsOfBothQueriesAreListedInStoreOrderAndBoughtOnClick() throws Exception {
        HomeActivity home = home();
        shown(home, MainFragment.class).tabLayout.getTabAt(1).select();
        run(1000);
        BillingFragment donations = shown(home, BillingFragment.class);
        Store store = new Store();
        // The Store replaces the real client before the callbacks run, so clicks and
        // acknowledgements reach its counters instead of a store.
        donations.billingClient = store;
        ArrayList results = new ArrayList();
        // Both callbacks share this counter and results list; the trailing 0 and 1 tell the two
        // queries apart.
        AtomicInteger pending = new AtomicInteger(2);
        new ProductDetailsCallback(donations, results, pending, 0).onProductDetailsResponse(result(0),
                Arrays.asList(donation("donation_010", "10,00 €"), donation("dn_001", "1,00 €")));
        // Only one of the two queries has answered, so the list still has no adapter.
        assertNull(donations.recyclerView.getAdapter());
        new ProductDetailsCallback(donations, results, pending, 1).onProductDetailsResponse(result(0),
                Arrays.asList(subscription("subscription_001", "0,99 €")));
        run(1000);
        // The subscription row comes first, then dn_001 before donation_010, although the first
        // query returned them the other way round.
        assertEquals(Arrays.asList("subscription_001|0,99 €", "dn_001|1,00 €", "donation_010|10,00 €"), rows(donations));

        // Clicking the second row's buy button launches exactly one billing flow on the Store.
        donations.recyclerView.getChildAt(1).findViewById(R.id.btn_purchase).performClick();
        assertEquals(1, store.launches);

        // a failed query still lets the other one's products through
        pending.set(2);
        results.clear();
        // The first query fails with a null product list, and only the subscription from the
        // second query is listed.
        new ProductDetailsCallback(donations, results, pending, 0).onProductDetailsResponse(result(3), null);
        new ProductDetailsCallback(donations, results, pending, 1).onProductDetailsResponse(result(0),
                Arrays.asList(subscription("subscription_005", "4,99 €")));
        run(1000);
        assertEquals(Arrays.asList("subscription_005|4,99 €"), rows(donations));
    }

    @Test
    public void aPurchasedDonationIsAcknowledgedThenThankedAndConsumed() throws Exception {
        HomeActivity home = home();
        shown(home, MainFragment.class).tabLayout.getTabAt(1).select();
        run(1000);
        BillingFragment donations = shown(home, BillingFragment.class);
        Store store = new Store();
        donations.billingClient = store;
        donations.purchaseUpdateListener.onPurchasesUpdated(result(0), Arrays.asList(
                purchase("paid", 0, false), purchase("pending", 4, false), purchase("done", 0, true)));
        // An update with a non-zero response code adds nothing, so "cancelled" is never
        // acknowledged.
        donations.purchaseUpdateListener.onPurchasesUpdated(result(1), Arrays.asList(purchase("cancelled", 0, false)));
        assertEquals(Arrays.asList("paid"), store.acknowledged);

        // The Store keeps the listener so the test can answer. A failing answer leaves the
        // purchase unconsumed; a zero answer thanks the donor with a toast and consumes the same
        // token.
        store.acknowledging.onAcknowledgePurchaseResponse(result(6));
        assertTrue(store.consumed.isEmpty());
        store.acknowledging.onAcknowledgePurchaseResponse(result(0));
        assertEquals("Merci pour votre donation!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("paid"), store.consumed);
    }

    @Test
    public void upsellOpensThePaidEditionsStorePageOrGoesBack() throws Exception {
        HomeActivity home = home();
        // The premium dialog from the INTERNATIONAL switch is the way into the upsell screen; its
        // positive button replaces the content with ButtonsFragment.
        ruleSwitch(shown(home, OverviewFragment.class), RuleType.INTERNATIONAL).performClick();
        run(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(1000);
        ButtonsFragment upsell = shown(home, ButtonsFragment.class);

        upsell.getView().findViewById(R.id.button2).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // The upsell's second button opens the paid edition's market URI and sends it to the
        // com.android.vending package.
        assertEquals("market://details?id=com.sytanex.prefixebloqueur_plus", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        upsell.getView().findViewById(R.id.button1).performClick();
        run(1000);
        Fragment rules = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(rules instanceof app.rules.MainFragment);
        // The first button goes back to the rules MainFragment on tab 0.
        assertEquals(0, rules.requireArguments().getInt("selected_tab"));
    }

    @Test
    public void withoutThePlayStoreAppTheUpsellOpensTheStoreWebPage() throws Exception {
        HomeActivity home = home();
        // Only the https store page has a resolver, and that resolver is a browser.
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.sytanex.prefixebloqueur_plus"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes starting an activity that nothing resolves throw, so the
        // market intent fails and the fragment must fall back to the web page.
        shadowOf(app).checkActivities(true);
        ButtonsFragment upsell = new ButtonsFragment();
        // The upsell is added directly, with commitNow so that its view exists before the click.
        home.fragmentManager().beginTransaction().replace(R.id.fragment_container, upsell).commitNow();

        upsell.getView().findViewById(R.id.button2).performClick();
        assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsShortcutOpensTheSettingsTabAndItsSystemScreens() throws Exception {
        // The shortcut is saved before home() builds the screen, so the overview starts with that
        // one shortcut listed.
        app.getSharedPreferences("shortcuts", 0).edit().putStringSet("selected_shortcuts", new HashSet<>(Arrays.asList("7"))).commit();
        HomeActivity home = home();
        assertEquals(1, shown(home, OverviewFragment.class).shortcutsList.getChildCount());
        shortcut(shown(home, OverviewFragment.class), "Paramètres").performClick();
        run(1000);
        SettingsFragment settings = shown(home, SettingsFragment.class);
        // This settings screen has a single tab, labelled "Réglages", read from its custom view.
        assertEquals(1, settings.tabs.getTabCount());
        assertEquals("Réglages", ((TextView) settings.tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text)).getText().toString());

        settings.getView().findViewById(R.id.settings_default_app).performClick();
        // The default-app row starts the system's default apps screen.
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        settings.getView().findViewById(R.id.settings_app_details).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The app details row targets this package through a package: URI.
        assertEquals("package:com.sytanex.prefixebloqueur", details.getDataString());
    }

    /** The fragment of that type whose view is on screen (the home pager's pages live in the activity). */
    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        // Only the activity's own fragment manager is searched, not child managers, and a fragment
        // counts only when its view is shown.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                return type.cast(fragment);
            }
        }
        // The failure lists every fragment the manager holds, to show what was there instead.
        throw new AssertionError("not shown: " + type.getSimpleName() + " " + home.getSupportFragmentManager().getFragments());
    }

    private static String tabText(MainFragment main, int position) {
        // Throws if the tab has no custom view or that view has no tab_text child.
        return ((TextView) main.tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_text)).getText().toString();
    }

    /** Draws the window a few times, which moves the drawer along its slide. */
    private static void frames(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view, so an unlaid-out window with zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            root.draw(new Canvas(bitmap));
            // Each draw is followed by 20 ms of run(), thirty times, so the slide gets about 600
            // ms.
            run(20);
        }
    }

    /** Picks an entry of a drop-down the way a tap on it does. */
    private static void choose(AutoCompleteTextView choice, int position) throws InterruptedException {
        // The list selection exists only while the drop-down is shown, and performCompletion uses
        // that selection to fire the item click, so the order matters.
        choice.showDropDown();
        run(100);
        choice.setListSelection(position);
        choice.performCompletion();
        // The pause lets the choice's listener finish its work before the test reads the screen.
        run(500);
    }

    /** A call the screening logged that many days ago. */
    private void log(LogAction action, int daysAgo) throws Exception {
        Calendar created = Calendar.getInstance();
        // Subtracts whole days from now, so the time of day stays the current one; 0 means now.
        created.add(Calendar.DAY_OF_YEAR, -daysAgo);
        log(action, created);
    }

    private void log(LogAction action, Calendar created) throws Exception {
        // Every entry carries LUNDI whatever its date, so the weekday bars the tests expect follow
        // the created time, not this field.
        CallEntry call = new CallEntry(created, action, "0612345678", LogType.INCOMING, LogCategory.SIM1, LogDay.LUNDI);
        // The write goes through onExecutor; the lambda returns null only because it must return a
        // value.
        onExecutor(() -> {
            new DaoWriteTask(app.getFilterRepository(), call, 0).run();
            return null;
        });
    }

    private static RuleListAdapter switches(OverviewFragment overview) {
        AutoCompleteTextView mode = overview.getView().findViewById(R.id.modeChoice);
        // The adapter is reached through the mode drop-down's item listener; any other listener
        // type throws ClassCastException.
        return ((DisplayModeItemListener) mode.getOnItemClickListener()).adapter;
    }

    private static int index(OverviewFragment overview, RuleType type) {
        List items = switches(overview).items;
        // Returns the first item of that type in adapter order, which ruleSwitch also uses as the
        // grid child index.
        for (int i = 0; i < items.size(); i++) {
            if (((RuleEntry) items.get(i)).getType() == type) {
                return i;
            }
        }
        throw new AssertionError("no switch for " + type);
    }

    private static Switch ruleSwitch(OverviewFragment overview, RuleType type) {
        GridLayout grid = overview.getView().findViewById(R.id.gridLayout);
        // Relies on grid children being in adapter order, one card per item.
        return grid.getChildAt(index(overview, type)).findViewById(R.id.rule_switch);
    }

    private static View shortcut(OverviewFragment overview, String label) {
        // Matches the visible label text exactly, so it finds only rows currently in the list.
        for (int i = 0; i < overview.shortcutsList.getChildCount(); i++) {
            View row = overview.shortcutsList.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.shortcut_label)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no shortcut " + label);
    }

    /**
     * The order matches the pager, so CHARTS.get(page) is the fragment class shown on that page.
     */
    private static final List<Class<?>> CHARTS = Arrays.asList(WeekdayChartFragment.class, LastSevenDaysChartFragment.class,
            LastFiveWeeksChartFragment.class, LastSixMonthsChartFragment.class, LastTwelveMonthsChartFragment.class);

    /** Turns the chart pager to that page and waits for its bars. */
    private static void assertBars(OverviewFragment overview, int page, float[] expected) throws InterruptedException {
        overview.chartPager.setCurrentItem(page, false);
        float[] bars = null;
        // Polls up to 50 times with 100 ms of run() each, about 5 seconds, and stops as soon as
        // the bars equal the expectation.
        for (int i = 0; i < 50 && !Arrays.equals(expected, bars); i++) {
            run(100);
            for (Fragment fragment : overview.getChildFragmentManager().getFragments()) {
                // Only a fragment of this page's chart class with a view and chart data is read;
                // while none exists, bars stays null and the assertion fails.
                BarData data = fragment.getClass() == CHARTS.get(page) && fragment.getView() != null
                        ? ((BarChart) fragment.getView().findViewById(R.id.chart)).getData() : null;
                if (data != null) {
                    // Reads the Y value of each entry of the chart's single data set, in entry
                    // order.
                    List<BarEntry> entries = data.getDataSet().getEntries();
                    bars = new float[entries.size()];
                    for (int x = 0; x < bars.length; x++) {
                        bars[x] = entries.get(x).getY();
                    }
                }
            }
        }
        // The delta is 0, so counts must match exactly.
        assertArrayEquals("page " + page, expected, bars, 0f);
    }

    /** Bars that are all zero but the last. */
    private static float[] last(int count, float value) {
        float[] bars = new float[count];
        // Example: last(7, 2) gives six zeros followed by 2; a count of 0 throws on index −1.
        bars[count - 1] = value;
        return bars;
    }

    /** Weekday bars, Monday first: today's and the day before's (the day of the call 400 days ago). */
    private static float[] weekdays(int today, float todays, float previous) {
        float[] bars = new float[7];
        bars[today] = todays;
        // Adding 6 modulo 7 steps back one day: today 0 (Monday) puts previous at 6 (Sunday).
        bars[(today + 6) % 7] = previous;
        return bars;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static ProductDetails product(String json) throws Exception {
        // The String constructor is not public, so it is opened by reflection and given the
        // product's JSON directly.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }

    private static ProductDetails donation(String id, String price) throws Exception {
        // The name is "Don " plus the id, and rows() drops the text before the first space to get
        // the id back.
        return product("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"t\",\"name\":\"Don " + id + "\",\"description\":\"Merci\","
                + "\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":1,\"priceCurrencyCode\":\"EUR\",\"formattedPrice\":\"" + price + "\"}}");
    }

    private static ProductDetails subscription(String id, String price) throws Exception {
        // The price sits in the first pricing phase of the first offer, and the name is "Soutien "
        // plus the id.
        return product("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"t\",\"name\":\"Soutien " + id + "\",\"description\":\"Merci\","
                + "\"subscriptionOfferDetails\":[{\"basePlanId\":\"mois\",\"offerIdToken\":\"offre\",\"offerTags\":[],\"pricingPhases\":"
                + "[{\"billingPeriod\":\"P1M\",\"priceCurrencyCode\":\"EUR\",\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":1,"
                + "\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}");
    }

    private static Purchase purchase(String token, int state, boolean acknowledged) throws Exception {
        // Every purchase has the same product and order id; the token, state and acknowledged flag
        // are what tell them apart.
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.sytanex.prefixebloqueur\",\"productId\":\"dn_001\",\"purchaseState\":"
                + state + ",\"purchaseToken\":\"" + token + "\",\"acknowledged\":" + acknowledged + "}", "signature");
    }

    private static List<String> rows(BillingFragment donations) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = donations.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String title = ((TextView) row.findViewById(R.id.product_title)).getText().toString();
            // The text up to the first space is dropped, so "Don dn_001" gives "dn_001"; a title
            // with no space is kept whole, since indexOf gives −1.
            rows.add(title.substring(title.indexOf(' ') + 1) + "|" + ((TextView) row.findViewById(R.id.btn_purchase)).getText());
        }
        return rows;
    }

    /** A store that records what the app asks of it and answers nothing by itself. */
    static final class Store extends BillingClient {
        /**
         * The tokens passed to acknowledgePurchase and consumeAsync, in call order.
         */
        final List<String> acknowledged = new ArrayList<>();
        final List<String> consumed = new ArrayList<>();
        /**
         * Only the latest acknowledgement listener is kept; an earlier one is overwritten.
         */
        AcknowledgePurchaseResponseListener acknowledging;
        int launches;

        /**
         * Counts launches and always answers with code 0; no purchase update follows.
         */
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { launches++; return result(0); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            acknowledged.add(params.getPurchaseToken());
            acknowledging = listener;
        }
        /**
         * Records the token but never calls the listener, so no consume callback reaches the app.
         */
        @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) { consumed.add(params.getPurchaseToken()); }
        /**
         * Always reports ready and connected, so the fragment treats it as a live store.
         */
        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public void endConnection() { }
        @Override public void startConnection(BillingClientStateListener listener) { }
        @Override public BillingResult isFeatureSupported(String feature) { return result(0); }
        @Override public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) { return result(0); }
        @Override public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) { }
        /**
         * The queries never call their listeners, so products appear only when the test calls the
         * callbacks itself.
         */
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) { }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) { }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) { }
        @Override public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) { }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener listener) { }
        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) { }
    }
}
