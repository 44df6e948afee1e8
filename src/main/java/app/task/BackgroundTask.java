/*
 * Runs one of many small jobs chosen by an integer kind, so a single Runnable can be handed either
 * to a new thread or to runOnUiThread. Background kinds do the slow work: saving rule lists as
 * JSON, loading device contacts, or counting call entries into bar chart data. They then post a
 * matching main-thread kind that touches views (1 goes to 2 on failure, 6 to 7, 8 to 9, 10 to 11,
 * 12 to 13, 14 to 15). Kinds 18 and 20 go the other way and start a new thread running kind 1. Any
 * other kind screens a call for CallFilterService: it works out the SIM, asks isAllowed about
 * incoming calls, may post notifications, logs the call and sends the screening response.
 */
package app.task;

import androidx.fragment.app.FragmentTransaction;
import app.callfilter.ui.ContactsFragment;
import androidx.core.content.ContextCompat;
import app.viewmodel.ChartViewModel;
import app.contacts.ContactComparator;
import app.core.WrapperHelper;
import entity.CallEntry;
import entity.RuleEntry;
import entity.RuleGroup;
import app.database.ScheduleDatabase;
import app.matcher.CallMatcher;
import enums.LogAction;
import enums.LogCategory;
import enums.LogType;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleType;
import enums.ScheduleCategory;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import app.onboarding.SplashFragment;
import app.util.Contact;
import app.util.ContactPhotoLoader;
import app.rules.RuleListFragment;
import app.rules.RulesFragment;
import app.schedule.ScreeningSnapshot;
import app.toast.CountToast;
import app.ui2.IntegerValueFormatter;
import app.ui2.LastFiveWeeksChartFragment;
import app.ui2.LastSevenDaysChartFragment;
import app.ui2.LastSixMonthsChartFragment;
import app.ui2.LastTwelveMonthsChartFragment;
import app.ui2.WeekdayChartFragment;
import app.util.AppUtils;

import com.sytanex.prefixebloqueur.CallFilterService;
import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.ui.HomeActivity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import app.matcher.CallInfo;

/**
 * Holds two untyped objects and a kind. run casts the objects to whatever the kind expects, so a
 * wrong pairing fails with ClassCastException only when run executes, not when the task is built.
 */
public final class BackgroundTask implements Runnable {
    /**
     * The second object of the kind: a context, view, list, message, chart data or call details,
     * depending on the case. For kind 1 it is the fragment, while the target holds the rule list.
     */
    public final Object payload;

    /**
     * The first object, usually the fragment, view model or service the kind acts on. The default
     * branch reads it as CallFilterService.
     */
    public final Object target;
    /**
     * Selects the branch of run. Values 1 to 20 each have their own case, and any other value
     * falls through to call screening.
     */
    public final int kind;

    /**
     * Arguments are in the order target, then payload. Kind 1 expects the rule list first and the
     * fragment second, which is how kinds 18 and 20 build it.
     */
    public BackgroundTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Builds a kind 16 task, which shows the fixed contacts-permission refusal message as a long
     * toast on this fragment's context.
     */
    public BackgroundTask(ContactsFragment contactsFragment) {
        this.kind = 16;
        this.target = contactsFragment;
        this.payload = "Permission refusée. Impossible d'accéder aux contacts.";
    }

    /**
     * Kinds 1, 6, 8, 10, 12 and 14 return their result through runOnUiThread, so they are run off
     * the main thread. Kinds 2, 4, 5, 7, 9, 11, 13, 15, 16, 17 and 19 touch views or fragment
     * transactions, so they belong on the main thread.
     */
    @Override
    public final void run() {
        // Short names for the two actions the chart kinds filter on. The saved selection
        // preference maps to one of them, or to no filter at all.
        final LogAction callAction2 = LogAction.ALLOWED;
        final LogAction callAction = LogAction.BLOCKED;
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 1: {
                // Kind 1: the target holds the rules and the payload holds the fragment. The whole
                // list is serialized with Gson and written through AppUtils.saveJson.
                List ruleEntries = (List) target;
                Fragment rulesFragment = (Fragment) payload;
                try{
                    AppUtils.saveJson(rulesFragment,new Gson().toJson(ruleEntries));
                    // The count is taken only after a successful save, so the toast reports how
                    // many rules were written. On IOException no count toast is posted.
                    final int finalCount = ruleEntries.size();
                    rulesFragment.requireActivity().runOnUiThread(new CountToast(rulesFragment, finalCount, 2));
                } catch (IOException e) {
                    // The failure goes to kind 2 on the main thread, since this branch runs on a
                    // worker thread. The exception itself travels as the payload.
                    rulesFragment.requireActivity().runOnUiThread(new BackgroundTask( rulesFragment,e, 2));
                }
                return;
            }
            case 2: {
                Fragment fragment = (Fragment) target;
                // Duration 1 is Toast.LENGTH_LONG. The IOException's message fills the placeholder
                // of the import error string.
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.erreur_lors_de_l_importation, ((IOException) payload).getMessage()), 1).show();
                return;
            }
            case 3: {
                // Kind 3: builds the list of contacts that have a phone number and posts it to the
                // view model's contacts LiveData. postValue lets this branch run off the main
                // thread.
                ChartViewModel chartViewModel = (ChartViewModel) target;
                Context context = (Context) payload;

                // 0 is PackageManager.PERMISSION_GRANTED. Without read access an empty list is
                // posted, so observers still receive a value instead of waiting.
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != 0) {
                    // Émission d'une liste vide si permission refusée
                    chartViewModel.contacts.postValue(Collections.emptyList());
                    return;
                }

                ContactPhotoLoader contactPhotoLoader = new ContactPhotoLoader(context);
                // The list keeps numbers in the display-name order of the query, while the set
                // drops repeats. A number stored on two contacts is looked up only once.
                ArrayList<String> uniquePhoneNumbers = new ArrayList<String>();
                HashSet<String> uniqueIds = new HashSet<>();  // Set pour vérifier l'unicité des numéros

                // Only column data1 is requested, which is the phone number column of the Phone
                // table. Try-with-resources closes the cursor even when reading throws.
                try (Cursor cursor1 = context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{"data1"},
                        null,
                        null,
                        "display_name ASC")) {
                    // query can return null. In that case no numbers are collected and the
                    // empty-list path below runs.
                    if (cursor1 != null) {
                        while (cursor1.moveToNext()) {
                            String phoneNumber = cursor1.getString(cursor1.getColumnIndex("data1"));
                            // add returns false for a number already seen, so the same number on
                            // two rows keeps only its first row.
                            if (uniqueIds.add(phoneNumber)) {  // Vérifie si le numéro est unique
                                uniquePhoneNumbers.add(phoneNumber);
                            }
                        }
                    }
                }

                if (uniquePhoneNumbers.isEmpty()) {
                    // Émission d'une liste vide si aucun numéro trouvé
                    chartViewModel.contacts.postValue(Collections.emptyList());
                    return;
                }

                // This second pass deduplicates by contact id. A contact with three numbers yields
                // one Contact, carrying the first of its numbers in query order.
                ArrayList ArrayList = new ArrayList();
                HashSet hashSet = new HashSet();
                Iterator it = uniquePhoneNumbers.iterator();
                while (it.hasNext()) {
                    String number = (String) it.next();
                    // Appeler la méthode `findContact` pour obtenir le contact_id
                    Contact contact = contactPhotoLoader.findContact(number);
                    String contactId = contact != null ? contact.id : null;

                    // Vérifiez si contactId est déjà dans hashSet
                    if (contactId == null || !hashSet.contains(contactId)) {
                        String name = contactPhotoLoader.getDisplayName(number);
                        if (contactId != null && name != null) {
                            hashSet.add(contactId);
                            ArrayList.add(new Contact(contactId, name, number));
                        }
                    }
                }
                // ContactComparator(0) sets the final order. The display-name order of the query
                // only decides which number each contact keeps.
                ArrayList.sort(new ContactComparator(0));
                chartViewModel.contacts.postValue(ArrayList);
                return;
            }
            case 4: {
                // Kind 4: fills the splash screen's logo image and caption inside the root view
                // passed as payload.
                SplashFragment splashFragment = (SplashFragment) target;
                if (!splashFragment.isAdded() || splashFragment.logoView == null) {
                    return; // Éviter les accès si le fragment n'est plus attaché ou la vue est détruite
                }

                View rootView = (View) payload; // Vue racine contenant `logo` et `text2`
                // The logo is looked up in the passed root view rather than through the fragment
                // field checked above. If no such view is found, the image is skipped and only the
                // caption is set.
                ImageView logoView = rootView.findViewById(R.id.logo);
                if (logoView != null) {
                    logoView.setImageResource(R.drawable.logo);
                }

                // Charger le texte dans text2
                SplashFragment.setTextById(rootView, R.id.text2, "Création signée \n" +
                        "ACMESOFT");

                return;
            }
            case 5: {
                // Kind 5: removes the fragment passed as payload, then asks HomeActivity to show
                // its first screen. Nothing happens once the splash is no longer attached.
                Fragment splashFragment1 = (SplashFragment) target;
                if (!splashFragment1.isAdded()) return;
                Fragment firstList = (Fragment) payload;

                FragmentManager fragmentManager1 = splashFragment1.requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager1.beginTransaction();
                transaction.remove(firstList);
                // commit is asynchronous, so the removal may still be pending when
                // showInitialScreen runs just after it.
                transaction.commit();
                // The cast assumes the host is HomeActivity; any other host activity throws
                // ClassCastException here.
                HomeActivity activity = (HomeActivity) splashFragment1.getActivity();

                activity.showInitialScreen();

                return;
            }
            case 6: {
                // Kind 6: counts the calls of the last seven days, today included, into one bar
                // per day, then hands the chart data to kind 7 on the main thread.
                LastSevenDaysChartFragment fragment = (LastSevenDaysChartFragment) target;
                List<CallEntry> entries = (List<CallEntry>) payload;

                // The same preference and mapping appear in kinds 8, 10, 12 and 14. Bloqué, or no
                // saved value, keeps blocked calls and Accepté keeps allowed calls. Any other
                // value leaves the filter null, so every action is counted.
                SharedPreferences prefs = fragment.requireContext().getSharedPreferences("start_fragment_prefs", Context.MODE_PRIVATE);
                String savedType = prefs.getString("selection_type", "Bloqué");
                final LogAction actionFilter;
                if ("Bloqué".equals(savedType)) {
                    actionFilter = callAction;
                } else if ("Accepté".equals(savedType)) {
                    actionFilter = callAction2;
                } else {
                    actionFilter = null;
                }

                // Calendrier à 00:00:00.000 aujourd’hui
                Calendar today0 = Calendar.getInstance();
                today0.set(Calendar.HOUR_OF_DAY, 0);
                today0.set(Calendar.MINUTE, 0);
                today0.set(Calendar.SECOND, 0);
                today0.set(Calendar.MILLISECOND, 0);

                // Commence 6 jours avant à minuit, finit à 23:59:59 aujourd’hui
                Calendar start = (Calendar) today0.clone();
                start.add(Calendar.DAY_OF_MONTH, -(6));
                long startTime = start.getTimeInMillis();
                long endTime = today0.getTimeInMillis() + 24 * 60 * 60 * 1000L - 1;

                // Accumulation par jour
                int[] counts = new int[7];
                // startLocal is the window start shifted by its zone offset. Each call gets the
                // same kind of shift below, so day indexes are computed on local wall-clock time.
                TimeZone zone = start.getTimeZone();
                long startLocal = startTime + zone.getOffset(startTime);
                for (CallEntry e : entries) {
                    long ts = e.getCreated().getTimeInMillis();
                    if (ts >= startTime && ts <= endTime) {
                        if (actionFilter != null && e.getAction() != actionFilter) continue;
                        // Index 0 is six days ago and 6 is today. A call yesterday at 15:00 gives
                        // (5 days + 15 h) / 24 h = 5, counted in local time so that a change of
                        // clock in the window moves no call into another day.
                        int day = (int) ((ts + zone.getOffset(ts) - startLocal) / (24L * 60 * 60 * 1000));
                        // The bounds check keeps any index outside 0 to 6 from reaching the array.
                        if (day >= 0 && day < 7) counts[day]++;
                    }
                }

                // Génère les BarEntries et le BarData
                List<BarEntry> entries2 = new ArrayList<>();
                // Every day gets an entry, zeros included, so the data set always has seven
                // entries whose x equals the day index.
                for (int day = 0; day < 7; day++) {
                    entries2.add(new BarEntry(day, counts[day]));
                }
                // The data set has an empty label. Bars and value text share the chart colour
                // resource, and values are drawn at size 14 through IntegerValueFormatter.
                BarDataSet data = new BarDataSet(entries2, "");
                int chartColor = ContextCompat.getColor(fragment.requireContext(), R.color.chart_color);
                data.setColor(chartColor); // ou autre couleur
                data.setDrawValues(true);
                data.setValueTextSize(14f);
                data.setValueTextColor(chartColor);
                data.setValueFormatter(new IntegerValueFormatter(1));

                BarData barData = new BarData(data);
                // Bar width is in x-axis units, so each bar spans half the distance between
                // neighbouring indexes.
                barData.setBarWidth(0.5f);

                // The data is built here off the main thread and only attached in kind 7, because
                // the chart view must be touched on the main thread.
                fragment.requireActivity().runOnUiThread(new BackgroundTask(fragment,barData, 7));
                return;
            }
            case 7: {
                // Kind 7: attaches the data prepared by kind 6. invalidate makes the chart redraw
                // with it.
                LastSevenDaysChartFragment chartFragment = (LastSevenDaysChartFragment) target;
                BarData barData = (BarData) payload;
                chartFragment.chart.setData(barData);
                chartFragment.chart.invalidate();
                return;
            }
            case 8: {
                // Kind 8: counts calls per calendar month over twelve months, the current month
                // last, and hands the data to kind 9.
                Fragment fragment = (LastTwelveMonthsChartFragment) target;
                List<CallEntry> entries = (List<CallEntry>) payload;

                SharedPreferences prefs = fragment.requireContext().getSharedPreferences("start_fragment_prefs", Context.MODE_PRIVATE);
                String savedType = prefs.getString("selection_type", "Bloqué");
                final LogAction actionFilter;
                if ("Bloqué".equals(savedType)) {
                    actionFilter = callAction;
                } else if ("Accepté".equals(savedType)) {
                    actionFilter = callAction2;
                } else {
                    actionFilter = null;
                }

                // Date du jour
                Calendar todayC = Calendar.getInstance();
                Calendar thisMonthC = Calendar.getInstance();
                thisMonthC.set(Calendar.DAY_OF_MONTH, 1);
                thisMonthC.set(Calendar.HOUR_OF_DAY, 0);
                thisMonthC.set(Calendar.MINUTE, 0);
                thisMonthC.set(Calendar.SECOND, 0);
                thisMonthC.set(Calendar.MILLISECOND, 0);
                // On va sur 11 mois avant
                thisMonthC.add(Calendar.MONTH, -11);

                // Accumulation sur 12 mois glissants
                int[] monthCounts = new int[12];
                for (CallEntry entry : entries) {
                    Calendar callTime = entry.getCreated();
                    // On ne prend que les appels dans la période glissante
                    if (callTime.before(thisMonthC) || callTime.after(todayC)) continue;
                    if (actionFilter != null && entry.getAction() != actionFilter) continue;
                    // diff counts whole months between the call and the window start. For example,
                    // a window starting in month 5 of one year and a call in month 2 of the next
                    // gives 12 + (2 - 5) = 9. Calendar months are 0-based, which cancels out in
                    // the difference.
                    int diff = (callTime.get(Calendar.YEAR) - thisMonthC.get(Calendar.YEAR)) * 12
                            + (callTime.get(Calendar.MONTH) - thisMonthC.get(Calendar.MONTH));
                    if (diff < 0 || diff >= 12) continue; // Sécurité
                    monthCounts[diff]++;
                }

                // Prépare les Entry
                List<BarEntry> entries2 = new ArrayList<>();
                for (int month = 0; month < 12; month++) {
                    entries2.add(new BarEntry(month, monthCounts[month]));
                }

                BarDataSet data = new BarDataSet(entries2, "");
                int chartColor = ContextCompat.getColor(fragment.requireContext(), R.color.chart_color);
                data.setColor(chartColor); // ou autre couleur
                data.setDrawValues(true);
                data.setValueTextSize(14f);
                data.setValueTextColor(chartColor);
                // The value formatter and bar width match the other chart kinds, so all the charts
                // look alike.
                data.setValueFormatter(new IntegerValueFormatter(3));

                BarData barData = new BarData(data);
                barData.setBarWidth(0.5f);

                // The finished data goes to kind 9 on the main thread, which attaches it to the
                // twelve-month chart.
                fragment.requireActivity().runOnUiThread(new BackgroundTask(fragment,barData, 9));
                return;
            }
            case 9: {
                // Kind 9: attaches the twelve-month data and redraws the chart.
                LastTwelveMonthsChartFragment chartFragment = (LastTwelveMonthsChartFragment) target;
                BarData barData = (BarData) payload;
                chartFragment.chart.setData(barData);
                chartFragment.chart.invalidate();
                return;
            }
            case 10: {
                // Kind 10: counts calls per week over five weeks ending with the current one, and
                // hands the data to kind 11.
                Fragment fragment = (LastFiveWeeksChartFragment) target;
                List<CallEntry> entries = (List<CallEntry>) payload;

                // 1. Récupère la préférence
                SharedPreferences prefs = fragment.requireContext().getSharedPreferences("start_fragment_prefs", Context.MODE_PRIVATE);
                String savedType = prefs.getString("selection_type", "Bloqué");
                final LogAction actionFilter;
                if ("Bloqué".equals(savedType)) {
                    actionFilter = callAction;
                } else if ("Accepté".equals(savedType)) {
                    actionFilter = callAction2;
                } else {
                    actionFilter = null;
                }

                // La période glissante (fin = semaine actuelle, 5 semaines en arrière)
                Calendar startOfThisWeek = LastFiveWeeksChartFragment.toStartOfWeek(Calendar.getInstance());
                Calendar startOfFiveWeek = (Calendar) startOfThisWeek.clone();
                startOfFiveWeek.add(Calendar.WEEK_OF_YEAR, -(4)); // +1 inclus
                Calendar endOfThisWeek = (Calendar) startOfThisWeek.clone();
                // The window end is exclusive: a call is kept only if it is before the start of
                // next week.
                endOfThisWeek.add(Calendar.DAY_OF_MONTH, 7);

                // 4. Initialisation
                int[] weekCounts = new int[5];
                for (CallEntry entry : entries) {
                    // Here the action filter runs before the date check, unlike kinds 6, 8 and 12;
                    // the counts come out the same either way.
                    if (actionFilter != null && entry.getAction() != actionFilter) continue;
                    Calendar callCal = entry.getCreated();
                    // Hors période ?
                    if (callCal.before(startOfFiveWeek) || !callCal.before(endOfThisWeek)) continue;
                    // Quelle semaine dans la période ? 0 = il y a 4 semaines, 4 = cette semaine
                    int week = (int) Math.round((LastFiveWeeksChartFragment.toStartOfWeek(callCal).getTimeInMillis() - startOfFiveWeek.getTimeInMillis()) / (7d * 24 * 60 * 60 * 1000));
                    // The index is the gap between the call's week start and the window's start,
                    // in 7-day blocks, rounded so that a change of clock in between counts for
                    // nothing. For example, a call in last week gives 21 days / 7 = 3.
                    if (week < 0 || week >= 5) continue; // Sécurité
                    weekCounts[week]++;
                }

                List<BarEntry> entries2 = new ArrayList<>();
                for (int week = 0; week < 5; week++) {
                    // Five entries are always produced, index 0 for four weeks ago and index 4 for
                    // this week, zeros included.
                    entries2.add(new BarEntry(week, weekCounts[week]));
                }

                BarDataSet data = new BarDataSet(entries2, "");
                int chartColor = ContextCompat.getColor(fragment.requireContext(), R.color.chart_color);
                data.setColor(chartColor); // ou autre couleur
                data.setDrawValues(true);
                data.setValueTextSize(14f);
                data.setValueTextColor(chartColor);
                data.setValueFormatter(new IntegerValueFormatter(5));

                BarData barData = new BarData(data);
                barData.setBarWidth(0.5f);

                // Kind 11 attaches this data on the main thread.
                fragment.requireActivity().runOnUiThread(new BackgroundTask(fragment,barData, 11));
                return;
            }
            case 11: {
                // Kind 11: attaches the five-week data and redraws the chart.
                LastFiveWeeksChartFragment chartFragment = (LastFiveWeeksChartFragment) target;
                BarData barData = (BarData) payload;
                chartFragment.chart.setData(barData);
                chartFragment.chart.invalidate();
                return;
            }
            case 12: {
                // Kind 12: counts calls per month like kind 8, but over six months with the
                // current month last, and sends the result to kind 13.
                Fragment fragment = (LastSixMonthsChartFragment) target;
                List<CallEntry> entries = (List<CallEntry>) payload;

                // Filtre préférence utilisateur
                SharedPreferences prefs = fragment.requireContext().getSharedPreferences("start_fragment_prefs", Context.MODE_PRIVATE);
                String savedType = prefs.getString("selection_type", "Bloqué");
                final LogAction actionFilter;
                if ("Bloqué".equals(savedType)) {
                    actionFilter = callAction;
                } else if ("Accepté".equals(savedType)) {
                    actionFilter = callAction2;
                } else {
                    actionFilter = null;
                }

                // Période glissante fin = ce mois, 5 mois avant
                Calendar now = Calendar.getInstance();

                Calendar startMonth = Calendar.getInstance();
                startMonth.set(Calendar.DAY_OF_MONTH, 1);
                startMonth.set(Calendar.HOUR_OF_DAY, 0);
                startMonth.set(Calendar.MINUTE, 0);
                startMonth.set(Calendar.SECOND, 0);
                startMonth.set(Calendar.MILLISECOND, 0);
                startMonth.add(Calendar.MONTH, -5); // 6 mois glissants (5 + ce mois)

                int[] monthCounts = new int[6];
                for (CallEntry entry : entries) {
                    Calendar callCal = entry.getCreated();
                    // Calls before the first day of the window or after now are left out, whatever
                    // their action.
                    if (callCal.before(startMonth) || callCal.after(now)) continue;
                    if (actionFilter != null && entry.getAction() != actionFilter) continue;

                    // For example, a window starting in month 10 of one year and a call in month 1
                    // of the next gives 12 + (1 - 10) = 3.
                    int monthIndex = (callCal.get(Calendar.YEAR) - startMonth.get(Calendar.YEAR)) * 12
                            + (callCal.get(Calendar.MONTH) - startMonth.get(Calendar.MONTH));
                    // Indexes outside 0 to 5 are dropped, so they never reach the six-slot array.
                    if (monthIndex < 0 || monthIndex >= 6) continue;
                    monthCounts[monthIndex]++;
                }

                List<BarEntry> entries2 = new ArrayList<>();
                for (int month = 0; month < 6; month++) {
                    entries2.add(new BarEntry(month, monthCounts[month]));
                }

                BarDataSet data = new BarDataSet(entries2, "");
                int chartColor = ContextCompat.getColor(fragment.requireContext(), R.color.chart_color);
                data.setColor(chartColor); // ou autre couleur
                data.setDrawValues(true);
                data.setValueTextSize(14f);
                data.setValueTextColor(chartColor);
                data.setValueFormatter(new IntegerValueFormatter(7));

                BarData barData = new BarData(data);
                barData.setBarWidth(0.5f);

                fragment.requireActivity().runOnUiThread(new BackgroundTask(fragment,barData, 13));
                return;
            }
            case 13: {
                // Kind 13: attaches the six-month data and redraws the chart.
                LastSixMonthsChartFragment chartFragment = (LastSixMonthsChartFragment) target;
                BarData barData = (BarData) payload;
                chartFragment.chart.setData(barData);
                chartFragment.chart.invalidate();
                return;
            }
            case 14: {
                // Kind 14: counts every call in the list by weekday, with no date window, so older
                // calls count too. The data then goes to kind 15.
                Fragment fragment = (WeekdayChartFragment) target;
                List<CallEntry> entries = (List<CallEntry>) payload;

                // Récupère le filtre utilisateur (optionnel)
                SharedPreferences prefs = fragment.requireContext().getSharedPreferences("start_fragment_prefs", Context.MODE_PRIVATE);
                String savedType = prefs.getString("selection_type", "Bloqué");
                final LogAction actionFilter;
                if ("Bloqué".equals(savedType)) {
                    actionFilter = callAction;
                } else if ("Accepté".equals(savedType)) {
                    actionFilter = callAction2;
                } else {
                    actionFilter = null;
                }

                // Initialisation
                int[] weekdayCounts = new int[7]; // Lundi à Dimanche

                for (CallEntry entry : entries) {
                    if (actionFilter != null && entry.getAction() != actionFilter) continue;
                    int jour = entry.getCreated().get(Calendar.DAY_OF_WEEK);
                    // Java: Calendar.SUNDAY=1 ... Calendar.SATURDAY=7
                    // On veut 0=Lundi ... 6=Dimanche
                    int idx = jour == Calendar.SUNDAY ? 6 : jour - 2;
                    // Every DAY_OF_WEEK value from 1 to 7 maps into the array. Monday (2) gives 0,
                    // Saturday (7) gives 5 and Sunday (1) gives 6.
                    weekdayCounts[idx]++;
                }

                // Génération du graphique
                List<BarEntry> barEntries = new ArrayList<>();
                for (int weekday = 0; weekday < 7; weekday++) {
                    barEntries.add(new BarEntry(weekday, weekdayCounts[weekday]));
                }
                BarDataSet dataSet = new BarDataSet(barEntries, "");
                int chartColor = ContextCompat.getColor(fragment.requireContext(), R.color.chart_color);
                dataSet.setColor(chartColor);
                dataSet.setDrawValues(true);
                dataSet.setValueTextSize(14f);
                dataSet.setValueTextColor(chartColor);
                dataSet.setValueFormatter(new IntegerValueFormatter(9));

                BarData barData = new BarData(dataSet);
                barData.setBarWidth(0.5f);

                // Mise à jour graphique
                fragment.requireActivity().runOnUiThread(new BackgroundTask(fragment,barData, 15));
                return;
            }
            case 15: {
                // Kind 15: attaches the weekday data and redraws the chart.
                WeekdayChartFragment chartFragment = (WeekdayChartFragment) target;
                BarData barData = (BarData) payload;
                chartFragment.chart.setData(barData);
                chartFragment.chart.invalidate();
                return;
            }
            case 16: {
                // Kind 16: shows the payload as a long toast. The second constructor supplies the
                // permission message.
                ContactsFragment frag = (ContactsFragment) target;
                String msg = (String) payload;
                Toast.makeText(frag.requireContext(), msg, Toast.LENGTH_LONG).show();
                return;
            }
            case 17: {
                // Kind 17: writes a count text, already formatted by the caller, into the rules
                // screen's counter view.
                RulesFragment rulesFragment1 = (RulesFragment) target;
                String displayedCount = (String) payload;
                rulesFragment1.countView.setText(displayedCount);
                return;
            }
            case 18: {
                // Kind 18: copies the rules into a new list and saves it on a new thread as kind
                // 1. The save then works on a snapshot of the list, not of the rule objects in it.
                RulesFragment rulesFragment = (RulesFragment) target;
                ArrayList array =  new ArrayList<>();
                for (RuleEntry item : (List<RuleEntry>) payload) {
                    array.add(item);
                }
                Object object =(Object) rulesFragment;
                // Enregistrement de la liste en tâche de fond
                new Thread(new BackgroundTask( array,object,1)).start();
                return;
            }
            case 19: {
                // Kind 19: the same as kind 17, for the rule list screen's count text.
                RuleListFragment ruleListFragment = (RuleListFragment) target;
                String displayedCount = (String) payload;
                ruleListFragment.countText.setText(displayedCount);
                return;
            }
            case 20: {
                // Kind 20: the same snapshot-and-save path as kind 18, for the rule list screen.
                RuleListFragment ruleListFragment2 = (RuleListFragment) target;
                ArrayList array =  new ArrayList<>();
                for (RuleEntry item : (List<RuleEntry>) payload) {
                    array.add(item);
                }
                Object object =(Object) ruleListFragment2;
                // Enregistrement de la liste en tâche de fond
                new Thread(new BackgroundTask( array,object,1)).start();
                return;
            }
            default: {
                // Default branch: screens one call. The service is the target and the call details
                // are the payload. The start time is taken here so the elapsed time can be logged
                // at the end.
                CallFilterService service = (CallFilterService) this.target;
                final long startTime = System.currentTimeMillis();
                Context context1 = service.getApplicationContext();
                Call.Details details = (Call.Details) this.payload;
                Uri handle = details.getHandle();
                String origin = null;
                // Only tel: handles yield a number; a hidden number comes without a handle and is
                // screened as an empty one. Other handles leave origin null: the call is let
                // through at once, with no log.
                if (handle != null && "tel".equals(handle.getScheme())) {
                    // getSchemeSpecificPart returns the part after tel:, which is the number that
                    // is matched and logged.
                    origin = handle.getSchemeSpecificPart();
                }
                if (handle == null) {
                    origin = "";
                }

                // Acceptez les appels sans numéro dans ce cas-là

                if (origin != null) {
                    String numberSim1;
                    String numberSim2;
                    RuleCategory company;
                    LogCategory accountSim;
                    ScheduleCategory sim;
                    // SIM_NUMBER_1 and SIM_NUMBER_2 in MyPrefs decide the SIM category. When
                    // either one is unset, equals against null is false.
                    SharedPreferences prefs = service.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    numberSim1 = prefs.getString("SIM_NUMBER_1", null);
                    numberSim2 = prefs.getString("SIM_NUMBER_2", null);
                    // 0 is Call.Details.DIRECTION_INCOMING, and the 1 tested below is
                    // DIRECTION_OUTGOING.
                    if (details.getCallDirection() == 0) {
                        // Déterminez la catégorie de SIM correcte
                        company = RuleCategory.SIM1; // Valeur par défaut
                        // SIM2 is chosen only when the number differs from SIM_NUMBER_1 and equals
                        // SIM_NUMBER_2. Every other case, including both numbers unset, stays
                        // SIM1.
                        if (!origin.equals(numberSim1) && origin.equals(numberSim2)) {
                            company = RuleCategory.SIM2;
                        }
                        sim = ScheduleCategory.SIM1; // Valeur par défaut
                        // The schedule category uses the same test as the rule category, so both
                        // always name the same SIM.
                        String origin2 = origin;
                        if (!origin2.equals(numberSim1) && origin2.equals(numberSim2)) {
                            sim = ScheduleCategory.SIM2;
                        }
                        if (Build.VERSION.SDK_INT >= 30) {
                            // Vérifiez l'état de la vérification du numéro de l'appelant
                            details.getCallerNumberVerificationStatus();
                        }

                        // Wraps the caller's number for the CallMatcher instances that isAllowed
                        // consults.
                        CallInfo call = new CallInfo( origin, 1);
                        // Récupère les plannings et les règles
                        ScreeningSnapshot scheduleHelper = ScheduleDatabase.getHolder(service.getApplicationContext());

                        RuleEntry[] rules1 = (RuleEntry[]) scheduleHelper.rules;
                        // true means the call may ring. See isAllowed for the order in which
                        // schedules and global rules are applied.
                        boolean allowed = isAllowed(scheduleHelper, call, sim, company);
                            // Préparez et envoyez la réponse au processus
                            CallScreeningService.CallResponse.Builder b = new CallScreeningService.CallResponse.Builder();
                            // disallow is true when the call is blocked. It then sets both disallow
                            // and reject. The call is still written to the system call log because
                            // skipCallLog is false.
                            boolean disallow = !allowed;

                        // setSkipNotification(false) is only the starting value here. A matching
                        // notification rule below switches it to true.
                        b.setDisallowCall(disallow)
                                    .setRejectCall(disallow)
                                    .setSkipCallLog(false)
                                    .setSkipNotification(false);

                                //BLOCKED CALL NOTIFICATION
                                if (allowed == false) {
                                        // The review and page invitations are tied to the running
                                        // count of blocked calls, kept under BLOCKED_CALL_COUNT in
                                        // the service's MyPrefs.
                                        ScreeningSnapshot tinyDB = ScheduleDatabase.getHolder(service.getApplicationContext());

                                        // Charge la configuration des invitations avis / Facebook
                                        SharedPreferences prefsReview = ((Context) tinyDB.context).getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                                        // The invitation flags default to false and their shown
                                        // flags default to true, so with no saved values both
                                        // invitations are still pending.
                                        boolean isReview = prefsReview.getBoolean("isReview", false);
                                        boolean reviewShown = prefsReview.getBoolean("reviewShown", true);
                                        boolean isFacebook = prefsReview.getBoolean("isFacebook2", false);
                                        boolean facebookShown = prefsReview.getBoolean("facebookShown2", true);

                                        // The counter is incremented and written back on every
                                        // blocked call, before the thresholds below are tested.
                                        // For example, the fourth blocked call stores 4.
                                        int time = prefs.getInt("BLOCKED_CALL_COUNT", 0);
                                        time = time + 1;
                                        prefs.edit().putInt("BLOCKED_CALL_COUNT", time).apply();

                                        // Fires only on the fourth blocked call, and only when the
                                        // review flag is off and reviewShown is still true.
                                        if (time == 4 && isReview == false && reviewShown == true) {
                                            Intent intent = new Intent(context1, HomeActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            // Uses FLAG_IMMUTABLE from API 31 (S) on and
                                            // FLAG_UPDATE_CURRENT below it.
                                            int flags = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
                                                    ? PendingIntent.FLAG_IMMUTABLE
                                                    : PendingIntent.FLAG_UPDATE_CURRENT;
                                            PendingIntent pendingIntent = PendingIntent.getActivity(
                                                    context1,
                                                    0,
                                                    intent,
                                                    flags
                                            );

                                            // Notification Review
                                            NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context1, "1");
                                            builder1.setSmallIcon(R.drawable.logo_zoom_out);
                                            builder1.setContentTitle("Donnez-nous votre avis");
                                            builder1.setContentText("Partagez votre expérience avec notre application.");
                                            builder1.setPriority(0);
                                            builder1.setAutoCancel(true);
                                            builder1.setContentIntent(pendingIntent);

                                            // Posting needs the POST_NOTIFICATIONS grant. Without
                                            // it nothing is shown here, but the shown flag below
                                            // is still written.
                                            if (ContextCompat.checkSelfPermission(context1, Manifest.permission.POST_NOTIFICATIONS) == 0) {
                                                String channelId = "1";
                                                // Channel 1 is created here only when it does not
                                                // exist yet.
                                                if (NotificationManagerCompat.from(context1).getNotificationChannel(channelId) == null) {
                                                    NotificationChannel channel1 = new NotificationChannel(channelId, "Donnez-nous votre avis", NotificationManager.IMPORTANCE_DEFAULT);
                                                    channel1.setDescription("Partagez votre expérience avec notre application.");
                                                    NotificationManager notificationManager1 = (NotificationManager) context1.getSystemService(Context.NOTIFICATION_SERVICE);
                                                    notificationManager1.createNotificationChannel(channel1);
                                                }
                                                NotificationManagerCompat helper2 = NotificationManagerCompat.from(context1);
                                                // Fixed id 102 means a later post with the same id
                                                // replaces this notification rather than adding a
                                                // second one.
                                                helper2.notify(102, builder1.build());
                                            }

                                            // Sauvegarde la modification pour ne plus afficher
                                            prefs.edit()
                                                    .putBoolean("reviewShown", false)
                                                    .apply();
                                        }


                                        // Gestion pour la notification Facebook
                                        if (time % 10 == 0 && isFacebook == false && facebookShown == true) {
                                            // Sauvegarde pour ne plus afficher
                                            prefs.edit()
                                                    .putBoolean("facebookShown2", false)
                                                    .apply();

                                            // This branch runs on blocked calls 10, 20, 30 and so
                                            // on, while the page flag is off and its shown flag is
                                            // still true. The shown flag is cleared before the
                                            // notification is posted.
                                            Intent intent = new Intent(context1, HomeActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            int flags = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
                                                    ? PendingIntent.FLAG_IMMUTABLE
                                                    : PendingIntent.FLAG_UPDATE_CURRENT;
                                            PendingIntent pendingIntent = PendingIntent.getActivity(
                                                    context1,
                                                    0,
                                                    intent,
                                                    flags
                                            );

                                            // Notification Facebook
                                            NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context1, "1");
                                            builder2.setSmallIcon(R.drawable.logo_zoom_out);
                                            builder2.setContentTitle("Découvrez notre page Facebook");
                                            builder2.setContentText("Rejoignez-nous sur Facebook pour plus d'actualités.");
                                            builder2.setPriority(0);
                                            builder2.setAutoCancel(true);
                                            builder2.setContentIntent(pendingIntent);

                                            if (ContextCompat.checkSelfPermission(context1, Manifest.permission.POST_NOTIFICATIONS) == 0) {
                                                String channelId = "1";
                                                if (NotificationManagerCompat.from(context1).getNotificationChannel(channelId) == null) {
                                                    NotificationChannel channel1 = new NotificationChannel(channelId, "Découvrez notre page Facebook", NotificationManager.IMPORTANCE_DEFAULT);
                                                    channel1.setDescription("Rejoignez-nous sur Facebook pour plus d'actualités.");
                                                    NotificationManager notificationManager1 = (NotificationManager) context1.getSystemService(Context.NOTIFICATION_SERVICE);
                                                    notificationManager1.createNotificationChannel(channel1);
                                                }
                                                NotificationManagerCompat helper2 = NotificationManagerCompat.from(context1);
                                                // Id 103 keeps this invitation apart from review
                                                // notification 102.
                                                helper2.notify(103, builder2.build());
                                            }
                                        }


                                        // Vérifiez si une notification doit être affichée pour cette SIM
                                        boolean notified = false;
                                        // Only the first enabled NOTIFICATION rule for this call's
                                        // SIM category matters. It posts one blocked-call
                                        // notification, then the loop stops.
                                        for (RuleEntry rule : rules1) {
                                            if (rule.enabled && rule.getType() == RuleType.NOTIFICATION && rule.getCategory() == company) {
                                                    String phone = null;
                                                    // Préparez le message de notification à afficher
                                                    if (!origin.isEmpty() && !origin.equals("UNKNOWN")) {
                                                        phone = "L'appel du " + origin + " a été bloqué";
                                                    } else {
                                                        phone = "Un numéro inconnu a été bloqué.";
                                                    }

                                                    NotificationManager manager = (NotificationManager) context1.getSystemService( Context.NOTIFICATION_SERVICE);
                                                    // Channel 1 is created here on every such
                                                    // notification. Creating an existing channel again
                                                    // updates its name rather than adding a new channel.
                                                    NotificationChannel channel = new NotificationChannel("1", "Appel bloqué", NotificationManager.IMPORTANCE_DEFAULT);
                                                    manager.createNotificationChannel(channel);
                                                    Intent intent = new Intent(context1, HomeActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    // Request code 0 with an identical intent gives the
                                                    // same PendingIntent each time, updated in place.
                                                    PendingIntent pendingIntent = PendingIntent.getActivity(context1,0,intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
                                                    Random rand = new Random();
                                                    // A random id from 0 to Integer.MAX_VALUE - 1 lets
                                                    // successive blocked-call notifications stand side
                                                    // by side instead of replacing one another.
                                                    int r = rand.nextInt(Integer.MAX_VALUE);
                                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context1,"1");
                                                    builder.setSmallIcon(R.drawable.stop);
                                                    builder.setContentTitle("Appel bloqué");
                                                    builder.setContentText(phone);
                                                    builder.setPriority(0);
                                                    builder.setContentIntent(pendingIntent);
                                                    builder.setAutoCancel(true);
                                                    manager.notify(r, builder.build());
                                                    // The app posts its own notification, so the
                                                    // response asks the system to skip its notification
                                                    // for this call.
                                                    b.setSkipNotification(true);
                                                    notified = true;
                                                    break;
                                            }
                                        }
                                        // Without a matching rule, the system's own notification
                                        // for the blocked call stays on.
                                        if (!notified) {
                                            b.setSkipNotification(false);
                                        }
                                }


                            // Maps the rule SIM category to the log category by ordinal: 0 gives
                            // SIM1, 1 gives SIM2, and any other ordinal falls back to SIM1. The
                            // mapping therefore depends on RuleCategory's declaration order.
                            switch (company.ordinal()) {
                                case 0:
                                    accountSim = LogCategory.SIM1;
                                    break;
                                case 1:
                                    accountSim= LogCategory.SIM2;
                                    break;
                                default:
                                    accountSim = LogCategory.SIM1;
                                    break;
                            }
                            // The last argument is allowed, so true means the call was allowed. The
                            // SIM shown in the log follows the same number rule used for
                            // screening.
                            service.logCall(origin, LogType.INCOMING, accountSim, allowed);
                            // The response is sent after the call is logged, and both use the same
                            // allowed value.
                            service.respondToCall(details, b.build());
                    } else if (details.getCallDirection() == 1) {
                        // Get the SIM information to log the call with the correct SIM
                        switch ((origin.equals(numberSim1) || !origin.equals(numberSim2) ? RuleCategory.SIM1 : RuleCategory.SIM2).ordinal()) {
                            case 0:
                                accountSim = LogCategory.SIM1;
                                break;
                            case 1:
                                accountSim = LogCategory.SIM2;
                                break;
                            default:
                                accountSim = LogCategory.SIM1;
                                break;
                        }

                        // Outgoing calls are not screened. They are logged as allowed and answered
                        // with an empty response, whose defaults let the call go ahead.
                        service.logCall(origin, LogType.OUTGOING, accountSim, true);
                        CallScreeningService.CallResponse.Builder responseBuilder = new CallScreeningService.CallResponse.Builder();
                        CallScreeningService.CallResponse response = responseBuilder.build();
                        service.respondToCall(details, response);
                    }

                        // The elapsed time is logged only for calls that had a tel number or no
                        // handle. The branch below logs nothing.
                        long endTime = System.currentTimeMillis(); // Capture du temps de fin dans le thread secondaire

                        Log.d("CallFilterService", "Temps de traitement dans le thread secondaire : " + (endTime - startTime) + " ms");
                    } else {
                        // Handles with any other scheme get a default response, which lets the
                        // call through without a log entry.
                        service.respondToCall(details, new CallScreeningService.CallResponse.Builder().build());
                    }

       return;
            }
        }
    }

    /**
     * Decides an incoming call with the rules of the schedules active now for the SIM, then the
     * global rules, and returns true when the call may ring. CallReceiver's task decides with it too.
     */
    public static boolean isAllowed(ScreeningSnapshot scheduleHelper, CallInfo call, ScheduleCategory sim, RuleCategory company) {
        Calendar calendar = Calendar.getInstance();
        int rawDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // 1 = Sunday, 2 = Monday, ..., 7 = Saturday
        // 1 = Lundi ... 7 = Dimanche
        final int todayIndex = (rawDayOfWeek == Calendar.SUNDAY) ? 7 : rawDayOfWeek - 1;
        RuleEntry[] rules1 = (RuleEntry[]) scheduleHelper.rules;
        // result starts as ALLOW and can only move to BLOCK, so a call that matches no rule at all
        // is allowed.
        RuleAction result = RuleAction.ALLOW;
        // allowed is set directly only by an ALLOW match in a schedule. Otherwise it is computed
        // after the global rules.
        boolean allowed = false;
        boolean decided = false;
        Iterator<RuleGroup> iterator2 = ((List<RuleGroup>) scheduleHelper.groups).iterator();
        // Règles des plannings actifs pour cette SIM, ce jour et cette heure
        while (!decided && iterator2.hasNext()) {
            RuleGroup program = iterator2.next();
            if (program.enabled && program.getCategory() == sim) {
                String daysStr = program.day;
                // Days are matched as a substring. A group whose days string holds 1, 3 and 5 is
                // active on Monday, Wednesday and Friday, whatever separators it uses.
                if (daysStr != null && daysStr.contains(String.valueOf(todayIndex))) {
                    Calendar startCal = program.getStartTime();
                    Calendar endCal = program.getEndTime();

                    // Both ends are inclusive: a moment equal to the start or the end is in range.
                    // The check compares full instants, so it depends on the date that
                    // getStartTime and getEndTime carry.
                    boolean inTimeRange = !calendar.before(startCal) && !calendar.after(endCal);

                    if (inTimeRange) {
                        String thisCalendarId = String.valueOf(program.getId());
                        // Only rules whose schedule equals the group id written as
                        // a decimal string belong to this group. The loop breaks
                        // on the first ALLOW match, and the outer while then stops
                        // because decided is true.
                        for (RuleEntry rule2 : rules1) {
                            if (rule2.enabled && thisCalendarId.equals(rule2.schedule)) {
                                RuleType type = rule2.getType();
                                // The registry is a Hashtable keyed by RuleType, held in the
                                // WrapperHelper's target. A type with no matcher never matches.
                                final CallMatcher matcher = (CallMatcher) ((Hashtable) ((WrapperHelper) scheduleHelper.matcherRegistry).target).get(type);
                                if (matcher != null && rule2.getCategory() == company && matcher.matches(call, rule2.value)) {
                                    if (rule2.getAction() == RuleAction.ALLOW) {
                                        allowed = true;
                                        decided = true;
                                        break;
                                    } else if (rule2.getAction() == RuleAction.BLOCK) {
                                        // A BLOCK match is remembered but scanning goes on, so a
                                        // later ALLOW match in this group or in another active
                                        // group still wins.
                                        result = RuleAction.BLOCK;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when no active schedule rule allowed the call. A BLOCK from a schedule carries
        // over through result.
        if (!decided) {
            // Règles globales, hors planning
            for (RuleEntry rule : rules1) {
                // Global rules are the ones with no schedule set; rules tied to a schedule are
                // never read in this loop.
                if (rule.enabled && rule.schedule == null) {
                    RuleType type1 = rule.getType();
                    CallMatcher matcher1 = (CallMatcher) ((Hashtable) ((WrapperHelper) scheduleHelper.matcherRegistry).target).get(type1);

                    if (matcher1 != null && rule.getCategory() == company && matcher1.matches(call, rule.value)) {
                        if (rule.getAction() == RuleAction.ALLOW) {
                            // Here decided only stops the loop; allowed is computed from it below.
                            decided = true;
                            break;
                        } else if (rule.getAction() == RuleAction.BLOCK) {
                            result = RuleAction.BLOCK;
                        }
                    }
                }
            }
            // A schedule BLOCK with no global match gives BLOCK, so false. A schedule BLOCK
            // followed by a global ALLOW gives true. No match anywhere leaves result as ALLOW, so
            // true.
            allowed = decided || result == RuleAction.ALLOW;
        }
        return allowed;
    }
}
