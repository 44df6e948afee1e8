/*
 * Drives HomeActivity through the calls screens, using calls written straight into the log with
 * DaoWriteTask or CallFilterService.logCall and contacts from the fake provider. Each test logs
 * its calls before building home, because the screens load the log as they open. Helpers open
 * screens, read the rows a RecyclerView lays out, and pick popup or dialog items by their text.
 * The tests wait with run or awaitCount because writes and reloads finish on other threads.
 * screened asks ScreenCall whether a call would pass, which ties rule changes made in the UI to
 * the screening decision.
 */
package com.sytanex.prefixebloqueur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;
import com.sytanex.prefixebloqueur.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.callfilter.ui.ButtonViewHolder;
import app.callfilter.ui.CallDetailFragment;
import app.callfilter.ui.CallLogFragment;
import app.callfilter.ui.CallViewHolder;
import app.callfilter.ui.ContactViewHolder;
import app.callfilter.ui.ContactsFragment;
import app.callfilter.ui.HeaderViewHolder;
import app.callfilter.ui.MainFragment;
import app.core.DaoWriteTask;
import app.data.RuleRepository;
import entity.CallEntry;
import enums.LogAction;
import enums.LogCategory;
import enums.LogType;
import enums.LogDay;

/**
 * The calls section, from HomeActivity's bottom bar: the call log, the call detail with its rule
 * actions, and the contacts, on calls logged the way the screening service logs them.
 */
public class CallsTest extends AppTestCase {

    /** Name and number pairs. */
    private void contacts(String... nameAndNumber) {
        deviceContacts(nameAndNumber);
        // The permission is granted after the provider is registered, so the app can read the rows
        // as soon as it asks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** A call the screening logged that many days ago, written as CallFilterService.logCall writes it. */
    private void logged(String number, boolean allowed, int daysAgo) throws Exception {
        Calendar created = Calendar.getInstance();
        // The time of day stays the current one and only the date moves back: 0 is today and 1 is
        // yesterday.
        created.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // Every logged call is incoming, on SIM1, with the same LogDay value whatever the real
        // weekday is.
        CallEntry call = new CallEntry(created, allowed ? LogAction.ALLOWED : LogAction.BLOCKED, number, LogType.INCOMING, LogCategory.SIM1, LogDay.LUNDI);
        // Written on the database executor because Room refuses the main thread; get waits until
        // the insert has finished.
        onExecutor(() -> {
            new DaoWriteTask(app.getFilterRepository(), call, 0).run();
            return null;
        });
    }

    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Only a resumed fragment with an attached view counts, so a fragment that sits on the
            // back stack or is being replaced is skipped.
            if (type.isInstance(fragment) && fragment.isResumed() && fragment.requireView().isAttachedToWindow()) {
                return type.cast(fragment);
            }
        }
        // The failure lists every fragment the manager holds, to show what was on screen instead.
        throw new AssertionError(type.getSimpleName() + " not in " + home.getSupportFragmentManager().getFragments());
    }

    private CallLogFragment callLog(HomeActivity home) throws Exception {
        // bottomNavigation is a static of HomeActivity; a second of run time lets the log load
        // after the item is selected.
        HomeActivity.bottomNavigation.setSelectedItemId(R.id.nav_calls);
        run(1000);
        return shown(home, CallLogFragment.class);
    }

    /** The adapter row at that position, laid out. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws Exception {
        // Scrolling first makes the RecyclerView bind that position; a row off screen would
        // otherwise give a null holder.
        list.scrollToPosition(position);
        // 20 ms of main-looper time is enough for the scroll to lay out the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Section titles as they are; calls as "title | status and time | SIM". */
    private static List<String> rows(CallLogFragment log) throws Exception {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < log.adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(log.logList, i);
            if (holder instanceof CallViewHolder) {
                CallViewHolder call = (CallViewHolder) holder;
                // The SIM is read from the resource the icon was created from, and any other
                // drawable shows as "?".
                int sim = shadowOf(call.simIcon.getDrawable()).getCreatedFromResId();
                rows.add(call.titleView.getText() + " | " + call.timeView.getText() + " | " + (sim == R.drawable.ic_sim2 ? "SIM2" : sim == R.drawable.ic_sim1 ? "SIM1" : "?"));
            } else {
                // Any row that is not a call is written as its adapter item's text, so section
                // titles and the LOAD_MORE marker appear as themselves.
                rows.add(String.valueOf(log.adapter.items.get(i)));
            }
        }
        return rows;
    }

    /** The position of the call with that number in the log list. */
    private static int position(CallLogFragment log, String number) {
        for (int i = 0; i < log.adapter.items.size(); i++) {
            if (log.adapter.items.get(i) instanceof CallEntry && number.equals(((CallEntry) log.adapter.items.get(i)).number)) {
                return i;
            }
        }
        throw new AssertionError(number);
    }

    private static List<String> numbers(CallLogFragment log) {
        List<String> numbers = new ArrayList<>();
        // Reads allCalls, the calls behind the list, not its rows, and sorts them so the check
        // doesn't depend on the display order.
        for (Object call : log.adapter.allCalls) {
            numbers.add(((CallEntry) call).number);
        }
        numbers.sort(null);
        return numbers;
    }

    /** Picks the item with that id in the last popup menu shown, checking its label. */
    private static void pick(int id, String label) throws Exception {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Checking the label before clicking catches an item id now bound to a different action.
        assertEquals(label, popup.getMenu().findItem(id).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        run(500);
    }

    /** The items of the last list dialog shown: one the code built or a context menu. */
    private static List<String> items() {
        // The last dialog shown, whether the code built its list or it is a context menu, provides
        // the item texts through its list adapter.
        ListAdapter adapter = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Picks an item of the last list dialog by its text. */
    private static void choose(String item) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = items();
        // The failure message lists the items that were offered.
        assertTrue(item + " in " + items, items.contains(item));
        shadowOf(dialog).clickOnItem(items.indexOf(item));
        run(500);
    }

    /** Whether CallFilterService lets an incoming call from that number through. */
    private static boolean screened(String number) throws Exception {
        // ScreenCall.screen is called with 0 as its second argument and its answer inverted, so
        // true means the call passes; screening also logs the call, which some tests rely on.
        return !ScreenCall.screen(number, 0).shouldDisallowCall();
    }

    /** Opens the detail of the logged number from the call log. */
    private CallDetailFragment detail(HomeActivity home, String number) throws Exception {
        CallLogFragment log = callLog(home);
        // Opening the detail requires the number to be among the loaded rows; position fails
        // otherwise.
        row(log.logList, position(log, number)).itemView.performClick();
        run(1000);
        return shown(home, CallDetailFragment.class);
    }

    /** The contact list as shown: letters and names. */
    private static List<String> names(ContactsFragment contacts) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < contacts.adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(contacts.recyclerView, i);
            // Each row is either a letter header or a contact name, so the list reads like the
            // screen.
            names.add(holder instanceof HeaderViewHolder ? ((HeaderViewHolder) holder).headerView.getText().toString()
                    : ((ContactViewHolder) holder).nameView.getText().toString());
        }
        return names;
    }

    private String clipboard() {
        // Reads the first item of the primary clip, where the copy actions put the number.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void theLogShowsTheCallsByDayFiftyAtATimeWithStatusNameSimAndTime() throws Exception {
        contacts("Alice", "+33611111111");
        // Fifty-five older calls, numbered +33620000010 to +33620000064, all three days back.
        for (int i = 0; i < 55; i++) {
            logged("+336200000" + (10 + i), false, 3);
        }
        logged("+33699999999", true, 1);
        logged("+33688888888", false, 0);
        // Logged the way the service logs it: allowed, on SIM2, and matching the contact Alice.
        CallFilterService.logCall(app, "+33611111111", LogType.INCOMING, LogCategory.SIM2, true);
        CallLogFragment log = callLog(home());

        List<String> rows = rows(log);
        // The first page holds 50 calls; with four section titles and the more button, that makes
        // 55 rows.
        assertEquals(55, rows.size());
        // The newest call gets a section of its own, so today's section starts with the second
        // newest.
        assertEquals(Arrays.asList("Dernier appel", "Aujourd'hui", "Hier", "Plus anciens"),
                Arrays.asList(rows.get(0), rows.get(2), rows.get(4), rows.get(6)));
        // A contact's call is titled with the name; the others below show the number grouped in
        // pairs.
        assertTrue(rows.get(1), rows.get(1).matches("Appel autorisé : Alice \\| Appel autorisé\nAujourd'hui à \\d\\d:\\d\\d \\| SIM2"));
        assertTrue(rows.get(3), rows.get(3).matches("Appel bloqué : \\+33 6 88 88 88 88 \\| Appel bloqué\nAujourd'hui à .* \\| SIM1"));
        assertTrue(rows.get(5), rows.get(5).matches("Appel autorisé : \\+33 6 99 99 99 99 \\| Appel autorisé\nHier à .* \\| SIM1"));
        assertEquals(R.drawable.ic_avatar_blocked_status, shadowOf(((CallViewHolder) row(log.logList, 3)).avatarView.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_avatar_allowed, shadowOf(((CallViewHolder) row(log.logList, 5)).avatarView.getDrawable()).getCreatedFromResId());
        // The last older call logged comes first, so each section runs newest first.
        assertTrue(rows.get(7), rows.get(7).startsWith("Appel bloqué : +33 6 20 00 00 64 | Appel bloqué\n"));
        assertEquals("LOAD_MORE", rows.get(54));

        ((ButtonViewHolder) row(log.logList, 54)).moreButton.performClick();
        run(300);
        // After the more button, all 58 calls show under the same four titles: 62 rows, and no
        // more button.
        assertEquals(62, log.adapter.getItemCount());
        assertEquals(58, numbers(log).size());
    }

    @Test
    public void theLogIsSearchedByNumberAndFilteredByStatus() throws Exception {
        logged("+33611111111", true, 0);
        logged("+33622222222", false, 0);
        logged("+33612345678", false, 0);
        HomeActivity home = home();
        CallLogFragment log = callLog(home);
        View search = log.getView().findViewById(R.id.action_search);

        // Search keeps the calls whose number contains the text: "3361" keeps +33611111111 and
        // +33612345678, not +33622222222.
        search.performClick();
        ((EditText) log.getView().findViewById(R.id.search_field)).setText("3361");
        run(300);
        assertEquals(Arrays.asList("+33611111111", "+33612345678"), numbers(log));
        // A second click on the search icon closes the search and brings back all three calls.
        search.performClick();
        assertEquals(3, numbers(log).size());

        // The status filter opens from the clear_search_icon view; each pick replaces the previous
        // filter instead of combining with it.
        View filter = log.getView().findViewById(R.id.clear_search_icon);
        filter.performClick();
        pick(R.id.m_bloquees, "Bloqués");
        assertEquals(Arrays.asList("+33612345678", "+33622222222"), numbers(log));
        filter.performClick();
        pick(R.id.m_valides, "Autorisés");
        assertEquals(Arrays.asList("+33611111111"), numbers(log));
        filter.performClick();
        pick(R.id.m_tous, "Tous");
        assertEquals(3, numbers(log).size());
    }

    @Test
    public void entriesAreSelectedByLongPressCheckboxOrSelectAllAndDeleted() throws Exception {
        logged("+33611111111", true, 0);
        logged("+33622222222", false, 0);
        logged("+33633333333", false, 0);
        CallLogFragment log = callLog(home());
        View selectAll = log.getView().findViewById(R.id.icon_select_all);
        TextView count = log.getView().findViewById(R.id.no_results_text);

        // A long press enters selection mode with that one call selected.
        row(log.logList, position(log, "+33622222222")).itemView.performLongClick();
        assertTrue(log.adapter.selectionMode);
        assertEquals("1 log(s) sélectionné(s) sur 3", count.getText().toString());
        // Select all first selects every call, then on the second click clears the selection and
        // leaves selection mode.
        selectAll.performClick();
        assertEquals("3 log(s) sélectionné(s) sur 3", count.getText().toString());
        selectAll.performClick();
        assertFalse(log.adapter.selectionMode);

        row(log.logList, position(log, "+33622222222")).itemView.performLongClick();
        ((CallViewHolder) row(log.logList, position(log, "+33611111111"))).checkBox.performClick();
        assertEquals("2 log(s) sélectionné(s) sur 3", count.getText().toString());
        log.getView().findViewById(R.id.menu_button).performClick();
        // The cl_deselect_all id carries the delete-selection label; the label check guards that
        // pairing.
        pick(R.id.cl_deselect_all, "Supprimer la sélection");
        // Only the unselected call is left in the table and in the list.
        awaitCount("SELECT COUNT(*) FROM log_entity", 1);
        assertEquals(1, count("SELECT COUNT(*) FROM log_entity WHERE number = '+33633333333'"));
        run(500);
        assertEquals(Arrays.asList("+33633333333"), numbers(log));
    }

    @Test
    public void theMenuDeletesTheAllowedTheBlockedOrAllCalls() throws Exception {
        logged("+33611111111", true, 0);
        logged("+33622222222", false, 0);
        CallLogFragment log = callLog(home());
        View menu = log.getView().findViewById(R.id.menu_button);

        menu.performClick();
        pick(R.id.cl_delete_week, "Supprimer les appels autorisés");
        // In log_entity, action 0 is an allowed call and 1 a blocked one, as these counts show.
        awaitCount("SELECT COUNT(*) FROM log_entity WHERE action = 0", 0);
        assertEquals(1, count("SELECT COUNT(*) FROM log_entity WHERE action = 1"));
        // The deleted kind is logged again before each next menu item, so every option has
        // something to remove.
        logged("+33611111111", true, 0);
        menu.performClick();
        pick(R.id.cl_delete_month, "Supprimer les appels bloqués");
        awaitCount("SELECT COUNT(*) FROM log_entity WHERE action = 1", 0);
        assertEquals(1, count("SELECT COUNT(*) FROM log_entity WHERE action = 0"));
        logged("+33622222222", false, 0);
        menu.performClick();
        pick(R.id.cl_delete_today, "Supprimer tout l'historique");
        awaitCount("SELECT COUNT(*) FROM log_entity", 0);
        run(500);
        // With the history empty, not even a section title remains.
        assertEquals(0, log.adapter.getItemCount());
    }

    @Test
    public void aRowsContextMenuAddsOrOpensTheContactCopiesOpensTheDetailOrDeletesTheCall() throws Exception {
        contacts("Alice", "+33611111111");
        logged("+33611111111", true, 0);
        logged("+33622222222", false, 0);
        HomeActivity home = home();
        CallLogFragment log = callLog(home);

        row(log.logList, position(log, "+33622222222")).itemView.performLongClick();
        // An unknown number offers to be added to the contacts.
        assertEquals(Arrays.asList("Ajouter aux contacts", "Copier le numéro", "Détails", "Supprimer de l'historique"), items());
        choose("Ajouter aux contacts");
        Intent add = shadowOf(home).getNextStartedActivity();
        // The insert intent carries the number in its phone extra.
        assertEquals(Intent.ACTION_INSERT + " +33622222222", add.getAction() + " " + add.getStringExtra("phone"));
        row(log.logList, position(log, "+33611111111")).itemView.performLongClick();
        // A number that belongs to a contact offers to open that contact instead.
        assertEquals(Arrays.asList("Voir le contact", "Copier le numéro", "Détails", "Supprimer de l'historique"), items());
        choose("Voir le contact");
        // Alice is contact 1, the id deviceContacts gave her, so her contact opens by that id.
        assertEquals("content://com.android.contacts/contacts/1", shadowOf(home).getNextStartedActivity().getDataString());
        row(log.logList, position(log, "+33622222222")).itemView.performLongClick();
        choose("Copier le numéro");
        assertEquals("+33622222222", clipboard());
        row(log.logList, position(log, "+33622222222")).itemView.performLongClick();
        choose("Supprimer de l'historique");
        awaitCount("SELECT COUNT(*) FROM log_entity WHERE number = '+33622222222'", 0);
        // The list reloads after the delete before the next long press.
        run(500);
        row(log.logList, position(log, "+33611111111")).itemView.performLongClick();
        choose("Détails");
        run(1000);
        // The detail is titled with the contact's name, not the number.
        assertEquals("Alice", shown(home, CallDetailFragment.class).titleText.getText().toString());
    }

    @Test
    public void theDetailOfALoggedNumberShowsItsHeaderItsLiveHistoryAndItsActions() throws Exception {
        // +33162000000 starts with +33162, one of the seeded predefined prefixes.
        logged("+33162000000", false, 1);
        logged("+33162000000", false, 0);
        HomeActivity home = home();
        CallDetailFragment detail = detail(home, "+33162000000");

        assertEquals("Démarcheur(s)", detail.titleText.getText().toString());
        assertEquals("+33162000000", detail.numberText.getText().toString());
        assertEquals("France - Spam", detail.statusText.getText().toString());
        assertEquals(R.drawable.flag_fr, shadowOf(detail.flagView.getDrawable()).getCreatedFromResId());
        // Three items for the two logged calls.
        assertEquals(3, detail.logList.getAdapter().getItemCount());
        // Screening the number logs a third call, which the open detail shows without being
        // reopened.
        ScreenCall.screen("+33162000000", 0);
        run(1000);
        assertEquals(4, detail.logList.getAdapter().getItemCount());

        detail.callButton.performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:+33162000000", dial.getAction() + " " + dial.getData());
        detail.smsButton.performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:+33162000000", sms.getAction() + " " + sms.getData());
        // Tapping the footer copies the number.
        detail.footerLayout.performClick();
        assertEquals("+33162000000", clipboard());
        detail.getView().findViewById(R.id.info_button).performClick();
        choose("Signaler via 33700");
        Intent report = shadowOf(home).getNextStartedActivity();
        // The report goes by SMS to 33700, with a body that names the number.
        assertEquals("smsto:33700 spam vocal +33162000000", report.getData() + " " + report.getStringExtra("sms_body"));
    }

    @Test
    public void theDetailBlocksOrAllowsTheNumberAsFullNumberPrefixOrCountryCodeAndRemovesTheRule() throws Exception {
        logged("+33612345678", false, 0);
        HomeActivity home = home();
        CallDetailFragment detail = detail(home, "+33612345678");
        RuleRepository rules = new ViewModelProvider(home).get(RuleRepository.class);
        // Unknown numbers are let through, as when the user turns that rule off.
        onExecutor(() -> {
            CallFilterDatabase.instance.getOpenHelper().getWritableDatabase().execSQL("UPDATE rule_entity SET enabled = 0 WHERE type = 3");
            return null;
        });
        // The number passes while no rule matches it, so every later change in screening comes
        // from the rule just added.
        assertTrue(screened("0612345678"));

        detail.actionCard.performClick();
        run(500);
        // With no rule on the number, only Bloquer and Protéger are offered.
        assertEquals(Arrays.asList("Bloquer", "Protéger"), items());
        choose("Bloquer");
        assertEquals(Arrays.asList("Numéro complet", "Préfixe", "Indicatif de pays"), items());
        choose("Numéro complet");
        // A full-number block is stored as type 11 with action 1, using the number in the
        // international form it was logged in.
        awaitCount("SELECT COUNT(*) FROM rule_entity WHERE type = 11 AND action = 1 AND value = '+33612345678'", 1);
        // The test also waits until the rule reaches getAllRules before it asks screening again.
        await(rules.getAllRules(), list -> list.stream().anyMatch(rule -> "+33612345678".equals(rule.value)));
        // The national form 0612345678 is now blocked by the rule stored as +33612345678.
        assertFalse(screened("0612345678"));

        detail.actionCard.performClick();
        run(500);
        choose("Bloquer");
        choose("Préfixe");
        // The prefix dialog offers prefixes of the number, and +33612 is chosen.
        choose("+33612");
        awaitCount("SELECT COUNT(*) FROM rule_entity WHERE type = 6 AND action = 1 AND value = '+33612'", 1);
        // The prefix rule, type 6, blocks another number that starts with +33612.
        assertFalse(screened("+33612999999"));

        detail.actionCard.performClick();
        run(500);
        // Once a block rule exists, Débloquer is offered between the other two.
        assertEquals(Arrays.asList("Bloquer", "Débloquer", "Protéger"), items());
        choose("Débloquer");
        // Débloquer lists only the kinds that have a rule; there is no country-code rule yet.
        assertEquals(Arrays.asList("Numéro complet", "Préfixe"), items());
        choose("Numéro complet");
        awaitCount("SELECT COUNT(*) FROM rule_entity WHERE type = 11", 0);
        detail.actionCard.performClick();
        run(500);
        choose("Débloquer");
        choose("Préfixe");
        // Only the existing prefix rule is offered for removal.
        assertEquals(Arrays.asList("+33612"), items());
        choose("+33612");
        awaitCount("SELECT COUNT(*) FROM rule_entity WHERE type = 6", 0);
        // With both rules gone, the number passes again.
        assertTrue(screened("0612345678"));

        detail.actionCard.performClick();
        run(500);
        choose("Protéger");
        choose("Indicatif de pays");
        // Protéger on the country code stores type 5 with action 2 and the dial code +33, and the
        // toast names the country.
        awaitCount("SELECT COUNT(*) FROM rule_entity WHERE type = 5 AND action = 2 AND value = '+33'", 1);
        assertEquals("Règle ajoutée pour France (+33)", ShadowToast.getTextOfLatestToast());
        await(rules.getAll(), list -> list.stream().anyMatch(rule -> "+33".equals(rule.value)));
    }

    @Test
    public void contactsAreGroupedByLetterSearchedSortedAndOpenTheirDetail() throws Exception {
        // Names mix upper and lower case and an accent, in no particular order.
        contacts("Zoé", "+33644444444", "Bob", "+33633333333", "anna", "+33611111111", "Ben", "+33622222222");
        HomeActivity home = home();
        callLog(home);
        shown(home, MainFragment.class).tabs.getTabAt(1).select();
        run(1000);
        ContactsFragment contacts = shown(home, ContactsFragment.class);
        View sort = contacts.getView().findViewById(R.id.menuButton);

        // A letter header precedes each group, and names sort ignoring case, so "anna" comes first
        // under A.
        assertEquals(Arrays.asList("A", "anna", "B", "Ben", "Bob", "Z", "Zoé"), names(contacts));
        sort.performClick();
        // The sort button reverses both the groups and the names within them, so Bob comes before
        // Ben.
        assertEquals(Arrays.asList("Z", "Zoé", "B", "Bob", "Ben", "A", "anna"), names(contacts));
        sort.performClick();
        // A second click restores ascending order.
        assertEquals(Arrays.asList("A", "anna", "B", "Ben", "Bob", "Z", "Zoé"), names(contacts));
        ((EditText) contacts.getView().findViewById(R.id.searchBar)).setText("b");
        // Searching "b" keeps Ben and Bob, ignoring case, under their header.
        assertEquals(Arrays.asList("B", "Ben", "Bob"), names(contacts));

        // Position 2 is Bob: header B at 0, Ben at 1.
        row(contacts.recyclerView, 2).itemView.performClick();
        run(1000);
        CallDetailFragment detail = shown(home, CallDetailFragment.class);
        assertEquals("Bob", detail.titleText.getText().toString());
        assertEquals("France - Votre contact", detail.statusText.getText().toString());
        // A contact's detail shows the contact card and hides the unknown-number card.
        assertEquals(View.VISIBLE, detail.contactCard.getVisibility());
        assertEquals(View.GONE, detail.unknownCard.getVisibility());
    }

    @Test
    public void fiftyCallsFitOnePageWithoutAMoreButton() throws Exception {
        for (int i = 0; i < 50; i++) {
            logged("+336200000" + (10 + i), false, 0);
        }
        CallLogFragment log = callLog(home());
        // 52 rows: 50 calls plus the Dernier appel and Aujourd'hui titles; with no 51st call there
        // is no more button.
        assertEquals(52, log.adapter.getItemCount());
        assertFalse(log.adapter.items.contains("LOAD_MORE"));
    }

    @Test
    public void aNewListEndsTheSelectionSoItCannotPointAtOtherCalls() throws Exception {
        logged("+33611111111", true, 0);
        logged("+33622222222", false, 0);
        CallLogFragment log = callLog(home());
        // The long press starts a selection with one call in it.
        row(log.logList, position(log, "+33611111111")).itemView.performLongClick();
        // A new call reloads the list, and the reload must end the selection.
        CallFilterService.logCall(app, "+33633333333", LogType.INCOMING, LogCategory.SIM1, false);
        run(1000);
        assertFalse(log.adapter.selectionMode);
        assertTrue(log.adapter.getSelectedCalls().isEmpty());
    }

    @Test
    public void aCallWithoutANumberShowsHiddenAndItsDetailOffersNoAction() throws Exception {
        HomeActivity home = home();
        // A call with no number is blocked and logged, which makes the one log row.
        assertFalse(screened(null));
        awaitCount("SELECT COUNT(*) FROM log_entity", 1);
        CallLogFragment log = callLog(home);
        // Row 0 is a section title, so row 1 is the hidden call.
        assertTrue(rows(log).get(1).startsWith("Appel bloqué : Numéro masqué | "));
        row(log.logList, 1).itemView.performClick();
        run(1000);
        CallDetailFragment detail = shown(home, CallDetailFragment.class);
        assertEquals("Inconnu | introuvable | Inconnu - Non vérifié", detail.titleText.getText() + " | " + detail.numberText.getText() + " | " + detail.statusText.getText());
        // Every action is disabled and dimmed to alpha 0.2.
        for (View action : new View[]{detail.callButton, detail.smsButton, detail.actionCard, detail.unknownCard}) {
            assertFalse(action.isEnabled());
            assertEquals(0.2f, action.getAlpha(), 0);
        }
    }

    @Test
    public void aCountryCodeRuleIsAddedOnceAndRemoved() throws Exception {
        logged("+33612345678", false, 0);
        HomeActivity home = home();
        CallDetailFragment detail = detail(home, "+33612345678");
        // Blocking by country code twice leaves a single rule, and the second attempt only shows
        // the already-exists toast.
        for (int i = 0; i < 2; i++) {
            detail.actionCard.performClick();
            run(500);
            choose("Bloquer");
            choose("Indicatif de pays");
            awaitCount("SELECT COUNT(*) FROM rule_entity WHERE type = 5 AND action = 1 AND value = '+33'", 1);
        }
        assertEquals("Cette règle existe déjà", ShadowToast.getTextOfLatestToast());

        detail.actionCard.performClick();
        run(500);
        choose("Débloquer");
        // With only a country-code rule, Débloquer offers just that kind.
        assertEquals(Arrays.asList("Indicatif de pays"), items());
        choose("Indicatif de pays");
        awaitCount("SELECT COUNT(*) FROM rule_entity WHERE type = 5", 0);
        run(500);
        assertEquals("Règle supprimée", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsAskForThePermissionTellARefusalAndLoadOnceGranted() throws Exception {
        contacts("Bob", "+33633333333");
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        HomeActivity home = home();
        // The first round answers the request with a denial; the second returns to the tab through
        // the home item so the request is made again, then grants it.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            HomeActivity.bottomNavigation.setSelectedItemId(R.id.nav_home);
            callLog(home);
            shown(home, MainFragment.class).tabs.getTabAt(1).select();
            run(1000);
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(request.requestedPermissions));
            if (result == PackageManager.PERMISSION_GRANTED) {
                shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
            }
            // Robolectric records the request without answering it, so the result is delivered to
            // the activity by hand.
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
            run(1000);
        }
        // After both rounds the latest toast is still the refusal, and the list shows the contacts
        // loaded after the grant.
        assertEquals("Permission refusée. Impossible d'accéder aux contacts.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("B", "Bob"), names(shown(home, ContactsFragment.class)));
    }

    @Test
    public void contactsGrantedAfterTheStartLoadOnTheirTab() throws Exception {
        contacts("Bob", "+33633333333");
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        HomeActivity home = home();
        // Granted after home was built and without any request, yet the tab still loads the
        // contacts when it opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        callLog(home);
        shown(home, MainFragment.class).tabs.getTabAt(1).select();
        run(1000);
        assertEquals(Arrays.asList("B", "Bob"), names(shown(home, ContactsFragment.class)));
    }
}
