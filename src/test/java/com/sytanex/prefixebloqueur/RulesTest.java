/*
 * Drives the rules section of HomeActivity under Robolectric and checks each user action twice: on
 * screen through the list adapters, row holders, toasts and dialogs, and in storage through SQL
 * counts on rule_entity. openTab opens the section once per test through the bottom navigation and
 * then only switches the pager. Pages are found by the fragment tag "f" plus the position. insert
 * seeds rules directly with RuleWriteTask on the executor. Every check goes through waitFor, which
 * polls while the app runs, because the database and its live queries answer in real time. The
 * h1200dp screen keeps the rows being checked laid out.
 */
package com.sytanex.prefixebloqueur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;
import com.sytanex.prefixebloqueur.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.MultiTypeHolder;
import app.core.RuleWriteTask;
import app.onboarding.ButtonsFragment;
import app.rules.MainFragment;
import app.rules.RuleHolder;
import app.rules.RuleListFragment;
import app.rules.RuleViewHolder;
import app.rules.RulesFragment;
import app.settings.SettingsFragment;
import entity.RuleEntry;
import enums.RuleAction;
import enums.RuleCategory;
import enums.RuleOption;
import enums.RuleType;
import ui.rules.ImportRulesFragment;
import ui.rules.RuleAdapterHolder;

/**
 * The rules section (issue 6): the block and allow lists of the rules tab, the rule editor, export
 * and import, from HomeActivity's bottom navigation.
 */
@Config(qualifiers = "h1200dp")
public class RulesTest extends AppTestCase {
    /**
     * Null until the first openTab call, which keeps it, so every later tab of the same test
     * reuses this activity and its fragment manager.
     */
    private HomeActivity activity;

    /** The rules section from the bottom navigation, on the given tab; returns that tab's page. */
    private Fragment openTab(int tab) throws Exception {
        // Only the first call starts the activity and selects the rules item; the run(500) lets
        // that navigation commit before the waits below.
        if (activity == null) {
            activity = home();
            HomeActivity.bottomNavigation.setSelectedItemId(R.id.nav_rules);
            run(500);
        }
        // Also covers coming back from the editor or another screen: waits until the container
        // shows MainFragment again and its view exists.
        waitFor("rules section", () -> shown() instanceof MainFragment && shown().getView() != null);
        MainFragment main = (MainFragment) shown();
        // false switches the page at once, without a smooth scroll that would leave the target
        // page off screen while waitFor polls.
        main.pager.setCurrentItem(tab, false);
        // A page fragment can exist before its view does, or sit off screen, so the wait requires
        // a view that is actually shown.
        waitFor("tab " + tab, () -> page(tab) != null && page(tab).getView() != null && page(tab).getView().isShown());
        return page(tab);
    }

    private Fragment page(int tab) {
        // Returns null while the pager has not created the page at that position.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String tabLabel(MainFragment main, int tab) {
        // The label lives in each tab's custom view under R.id.tab_text, not in the tab's own
        // text.
        return ((TextView) main.tabs.getTabAt(tab).getCustomView().findViewById(R.id.tab_text)).getText().toString();
    }

    private void insert(RuleType type, RuleAction action, String value, int order) throws Exception {
        // On the first insert of a test, the database is created and its 14 initial rows are
        // awaited, so later counts such as 14 + 1 are exact and the seed write does not race them.
        if (CallFilterDatabase.instance == null) {
            CallFilterDatabase.getInstance(app);
            awaitCount("SELECT COUNT(*) FROM rule_entity", 14);
        }
        // Every seeded rule is on SIM1, for calls, enabled and without an id, so the write creates
        // a new row; order decides the list position.
        RuleEntry rule = new RuleEntry(null, type, action, RuleCategory.SIM1, RuleOption.CALL, value, null, true, order);
        onExecutor(() -> {
            // Runs the write to completion on the executor thread, so the row exists when insert
            // returns.
            new RuleWriteTask(MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(app)), rule, 1).run();
            return null;
        });
    }

    /**
     * A check may throw, so lambdas can run SQL counts directly.
     */
    interface Check {
        boolean holds() throws Exception;
    }

    /** Runs the app until the check holds (the database and its live queries work in real time). */
    static void waitFor(String what, Check check) throws Exception {
        // At most 1000 rounds of 100 ms, about 100 seconds of app time. The final assertTrue
        // checks once more, so a check that holds only at the very end still passes, and a failure
        // reports `what`.
        for (int i = 0; i < 1000 && !check.holds(); i++) {
            run(100);
        }
        assertTrue(what, check.holds());
    }

    /**
     * The query must return one integer; it need not be a COUNT, as the checks on `enabled` and
     * `order` columns show.
     */
    static void expect(String sql, int expected) throws Exception {
        waitFor(sql + " = " + expected, () -> count(sql) == expected);
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) throws Exception {
        // A holder exists only once the row is laid out, so this waits for it; an off-screen
        // position would time out.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static RuleHolder row(RecyclerView list, int position) throws Exception {
        return (RuleHolder) holder(list, position);
    }

    private static String rowText(RecyclerView list, int position) throws Exception {
        RuleHolder holder = row(list, position);
        // The two views are joined with one space, so a block row reads as, for example, "Préfixe
        // 0162".
        return holder.nameView.getText() + " " + holder.daysView.getText();
    }

    private static void clickMenuItem(int id) throws Exception {
        // Calls the listener of the most recent popup directly, so the click that opens the menu
        // must come first; run(100) lets the chosen action start.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        run(100);
    }

    static void rows(RecyclerView.Adapter adapter, int expected) throws Exception {
        // The extra run(100) lets the RecyclerView lay out the new rows before holders are looked
        // up.
        waitFor(expected + " rows", () -> adapter.getItemCount() == expected);
        run(100);
    }

    static void toast(String expected) throws Exception {
        // The latest toast in the failure message is read once, when the wait starts, not when it
        // gives up.
        waitFor("toast " + expected + ", last: " + ShadowToast.getTextOfLatestToast(), () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachTabShowsTheListItsLabelNamesWithItsEmptyState() throws Exception {
        RuleListFragment block = (RuleListFragment) openTab(0);
        MainFragment main = (MainFragment) shown();
        assertEquals("Liste noire", tabLabel(main, 0));
        assertEquals("Calendrier", tabLabel(main, 1));
        assertEquals("Liste blanche", tabLabel(main, 2));
        // the general rules, with their label, description and switch
        rows(block.selectionRecycler.getAdapter(), 7);
        // no rule of the user yet: the empty state
        waitFor("empty state", () -> block.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, block.ruleRecycler.getVisibility());

        insert(RuleType.MATCH, RuleAction.BLOCK, "0601020304", 0);
        insert(RuleType.AREA_CODE, RuleAction.BLOCK, "0162", 2);
        insert(RuleType.INDICATOR, RuleAction.BLOCK, "+32", 4);
        insert(RuleType.MATCH, RuleAction.ALLOW, "0707070707", 0);
        // The allow rule stays off the block list, so 3 rows appear. They are ordered highest
        // order first: +32 (4), then 0162 (2), then 0601020304 (0), as the asserts below check.
        rows(block.adapter, 3);
        assertEquals(View.GONE, block.emptyLayout.getVisibility());
        assertEquals("Indicatif pays +32 ( Belgique )", rowText(block.ruleRecycler, 0));
        assertEquals("Préfixe 0162", rowText(block.ruleRecycler, 1));
        assertEquals("Numéro complet 0601020304", rowText(block.ruleRecycler, 2));
        assertTrue(row(block.ruleRecycler, 0).enabledSwitch.isChecked());

        // The allow page is a different fragment class from the block page, with its own field
        // names for the same parts.
        RulesFragment allow = (RulesFragment) openTab(2);
        rows(allow.adapter, 1);
        assertEquals("Numéro complet 0707070707", rowText(allow.recyclerView, 0));
        assertEquals(View.GONE, allow.emptyView.getVisibility());

        // the settings button
        main.getView().findViewById(R.id.rules_settings_button).performClick();
        waitFor("settings", () -> shown() instanceof SettingsFragment);
    }

    @Test
    public void searchAndFilterNarrowTheList() throws Exception {
        insert(RuleType.MATCH, RuleAction.BLOCK, "0601020304", 0);
        insert(RuleType.AREA_CODE, RuleAction.BLOCK, "0162", 2);
        insert(RuleType.MATCH, RuleAction.BLOCK, "0162000000", 4);
        insert(RuleType.MATCH, RuleAction.ALLOW, "0707070707", 0);
        insert(RuleType.AREA_CODE, RuleAction.ALLOW, "07", 2);
        RuleListFragment block = (RuleListFragment) openTab(0);
        rows(block.adapter, 3);
        // matchButton opens the search field. "0162" keeps the prefix 0162 and the number
        // 0162000000 (2 rows), and a second click closes the search and restores all 3.
        block.matchButton.performClick();
        assertEquals(View.VISIBLE, block.searchField.getVisibility());
        block.searchField.setText("0162");
        rows(block.adapter, 2);
        block.matchButton.performClick();
        rows(block.adapter, 3);
        block.areaButton.performClick();
        // The prefix filter keeps only the AREA_CODE rule, and the number filter keeps the two
        // MATCH rules.
        clickMenuItem(R.id.rules_filter_prefix);
        rows(block.adapter, 1);
        assertEquals("Préfixe 0162", rowText(block.ruleRecycler, 0));
        block.areaButton.performClick();
        clickMenuItem(R.id.rules_filter_number);
        rows(block.adapter, 2);
        // the filter holds when a shown rule changes
        row(block.ruleRecycler, 0).enabledSwitch.performClick();
        // The queries here find full-number rules as type 11 and block rules as action 1, as the
        // editor's writes below show.
        expect("SELECT COUNT(*) FROM rule_entity WHERE type = 11 AND enabled = 0", 1);
        // The live query emits again after the switch is written, so the count is checked for two
        // seconds to see that each emission is still filtered, not just the first one.
        for (int i = 0; i < 20; i++) {
            run(100);
            assertEquals(2, block.adapter.getItemCount());
        }

        // the allow list has the same search and filter
        RulesFragment allow = (RulesFragment) openTab(2);
        rows(allow.adapter, 2);
        allow.searchToggle.performClick();
        allow.searchInput.setText("0707");
        // "0707" matches only 0707070707, because the prefix "07" is shorter than the search text.
        rows(allow.adapter, 1);
        allow.searchToggle.performClick();
        allow.moreButton.performClick();
        clickMenuItem(R.id.rules_filter_prefix);
        rows(allow.adapter, 1);
        assertEquals("Préfixe 07", rowText(allow.recyclerView, 0));
        row(allow.recyclerView, 0).enabledSwitch.performClick();
        // Prefix rules are type 6 and allow rules action 2 in these queries.
        expect("SELECT COUNT(*) FROM rule_entity WHERE type = 6 AND action = 2 AND enabled = 0", 1);
        for (int i = 0; i < 20; i++) {
            run(100);
            assertEquals(1, allow.adapter.getItemCount());
        }
    }

    @Test
    public void selectionModeCountsTheSelectedRulesAndSelectsAll() throws Exception {
        insert(RuleType.MATCH, RuleAction.BLOCK, "0601020304", 0);
        insert(RuleType.AREA_CODE, RuleAction.BLOCK, "0162", 2);
        insert(RuleType.AREA_CODE, RuleAction.BLOCK, "0163", 4);
        insert(RuleType.MATCH, RuleAction.ALLOW, "0707070707", 0);
        RuleListFragment block = (RuleListFragment) openTab(0);
        rows(block.adapter, 3);
        // a long press enters selection mode
        row(block.ruleRecycler, 0).itemView.performLongClick();
        assertTrue(block.adapter.selectionMode);
        assertEquals(View.VISIBLE, block.countText.getVisibility());
        run(100);
        row(block.ruleRecycler, 1).checkBox.performClick();
        waitFor("count 1", () -> "1 règle(s)".equals(block.countText.getText().toString()));
        // In selection mode clearButton selects all, giving 3; pressed again with everything
        // selected, it clears to 0.
        block.clearButton.performClick();
        waitFor("count 3", () -> "3 règle(s)".equals(block.countText.getText().toString()));
        // select all once more clears the selection
        block.clearButton.performClick();
        waitFor("count 0", () -> "0 règle(s)".equals(block.countText.getText().toString()));

        RulesFragment allow = (RulesFragment) openTab(2);
        rows(allow.adapter, 1);
        // On the allow page, selection mode is entered from the filter menu, and closeButton then
        // selects all (1 rule here).
        allow.filterButton.performClick();
        clickMenuItem(R.id.rules_menu_select);
        assertEquals(View.VISIBLE, allow.countView.getVisibility());
        allow.closeButton.performClick();
        waitFor("count 1", () -> "1 règle(s)".equals(allow.countView.getText().toString()));
    }

    private View editorView(int id) {
        return shown().getView().findViewById(id);
    }

    /** The rule editor from a list's add button, for the given choice of the add dialog. */
    private Fragment chooseAdd(View addButton, int choice) throws Exception {
        addButton.performClick();
        // Items of the add dialog: 0 full number, 1 prefix, 2 the country list, 3 a folder, as the
        // tests below use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        // Accepts any fragment other than MainFragment, so the same wait also catches the upsell
        // screen that choice 3 opens.
        waitFor("editor", () -> shown().getView() != null && !(shown() instanceof MainFragment));
        return shown();
    }

    private void typeAndAdd(String value) {
        ((EditText) editorView(R.id.editor_input)).setText(value);
        editorView(R.id.editor_add_button).performClick();
    }

    @Test
    public void addsARuleAsFullNumberPrefixOrCountryCodeAndRefusesEmptyOrInvalidValues() throws Exception {
        RuleListFragment block = (RuleListFragment) openTab(0);
        RuleAdapterHolder editor = (RuleAdapterHolder) chooseAdd(block.indicatorCard, 0);
        assertEquals("Numéro complet - Liste noire", ((TextView) editorView(R.id.editor_title)).getText().toString());
        typeAndAdd("");
        toast("Veuillez saisir un numéro");
        // Letters make the value invalid, and the editor stays open after this refusal, as the
        // next assert checks.
        typeAndAdd("06 12 AB");
        toast("Numéro invalide");
        assertEquals(editor, shown());
        typeAndAdd("06 01 02 03 04");
        toast("Règle ajoutée avec succès!");
        // Spaces are kept in the stored value, and the total grows from the 14 initial rows to 15.
        expect("SELECT COUNT(*) FROM rule_entity WHERE type = 11 AND action = 1 AND value = '06 01 02 03 04' AND enabled = 1", 1);
        assertEquals(14 + 1, count("SELECT COUNT(*) FROM rule_entity"));
        // back on the block list, which shows it
        assertTrue(shown() instanceof MainFragment);
        block = (RuleListFragment) openTab(0);
        rows(block.adapter, 1);

        // a prefix on the allow list
        RulesFragment allow = (RulesFragment) openTab(2);
        chooseAdd(allow.addCard, 1);
        assertEquals("Préfixe - Liste blanche", ((TextView) editorView(R.id.editor_title)).getText().toString());
        typeAndAdd("07 61");
        expect("SELECT COUNT(*) FROM rule_entity WHERE type = 6 AND action = 2 AND value = '07 61'", 1);
        // written with a space, it still lets through the unknown number it names
        assertFalse(ScreenCall.screen("0761999999", 0).shouldDisallowCall());
        // Adding from the allow page returns to the allow tab, position 2.
        waitFor("allow tab", () -> shown() instanceof MainFragment && ((MainFragment) shown()).pager.getCurrentItem() == 2);

        // a country code, from the country list: on adds its rule, off deletes it
        block = (RuleListFragment) openTab(0);
        RuleAdapterHolder countries = (RuleAdapterHolder) chooseAdd(block.indicatorCard, 2);
        int belgium = 0;
        // Linear search by the displayed name; a missing country ends in an index error.
        while (!countries.countries.get(belgium).name.equals("Belgique")) {
            belgium++;
        }
        // Scrolling first lets holder() find the row once it is laid out.
        countries.recyclerView.scrollToPosition(belgium);
        View country = holder(countries.recyclerView, belgium).itemView;
        assertEquals("Belgique (+32)", ((TextView) country.findViewById(R.id.labelTv)).getText().toString());
        // On this screen the info icon works as a toggle: the first click writes a type 5 block
        // rule for +32.
        country.findViewById(R.id.infoIv).performClick();
        expect("SELECT COUNT(*) FROM rule_entity WHERE type = 5 AND action = 1 AND value = '+32'", 1);
        // The icon is clicked again only once the screen's map by dial code holds +32, so the
        // second click meets the rule already listed and deletes it.
        waitFor("country rule listed", () -> countries.rulesByDialCode.containsKey("+32"));
        // The holder is fetched again because the row may have been rebound after the first
        // change.
        holder(countries.recyclerView, belgium).itemView.findViewById(R.id.infoIv).performClick();
        expect("SELECT COUNT(*) FROM rule_entity WHERE type = 5", 0);
        waitFor("deleted toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Règle supprimée"));

        // the folder stays behind the premium check in this free build
        editorView(R.id.editor_back).performClick();
        block = (RuleListFragment) openTab(0);
        // Choice 3 opens ButtonsFragment instead of an editor.
        chooseAdd(block.indicatorCard, 3);
        assertTrue(shown() instanceof ButtonsFragment);
    }

    @Test
    public void editsARuleFromItsRow() throws Exception {
        insert(RuleType.AREA_CODE, RuleAction.BLOCK, "0162", 0);
        RuleListFragment block = (RuleListFragment) openTab(0);
        RuleHolder holder = row(block.ruleRecycler, 0);
        // A click on the row opens its extra panel, whose yes button opens the editor filled with
        // the rule's value.
        holder.itemView.performClick();
        assertEquals(View.VISIBLE, holder.extraPanel.getVisibility());
        holder.itemView.findViewById(R.id.rule_yes_button).performClick();
        waitFor("editor", () -> shown() instanceof RuleAdapterHolder && shown().getView() != null);
        assertEquals("0162", ((EditText) editorView(R.id.editor_input)).getText().toString());
        typeAndAdd("0163");
        toast("Règle modifiée avec succès!");
        // The edit changes the same row in place: 0163 exists, still without a schedule, and no
        // 0162 remains.
        expect("SELECT COUNT(*) FROM rule_entity WHERE type = 6 AND value = '0163' AND schedule IS NULL", 1);
        assertEquals(0, count("SELECT COUNT(*) FROM rule_entity WHERE value = '0162'"));
    }

    @Test
    public void deletesTheSelectedRules() throws Exception {
        insert(RuleType.MATCH, RuleAction.BLOCK, "0601020304", 0);
        insert(RuleType.AREA_CODE, RuleAction.BLOCK, "0162", 2);
        insert(RuleType.AREA_CODE, RuleAction.BLOCK, "0163", 4);
        RuleListFragment block = (RuleListFragment) openTab(0);
        rows(block.adapter, 3);
        // On the block page addButton opens the popup menu (select, delete, export, import); the
        // add dialog comes from indicatorCard.
        block.addButton.performClick();
        clickMenuItem(R.id.rules_menu_select);
        row(block.ruleRecycler, 0).checkBox.performClick();
        // With the rows ordered 0163, 0162, 0601020304, positions 0 and 2 select 0163 and
        // 0601020304, so only 0162 should remain.
        row(block.ruleRecycler, 2).checkBox.performClick();
        block.addButton.performClick();
        clickMenuItem(R.id.rules_menu_delete);
        // Deleting also ends selection mode.
        assertFalse(block.adapter.selectionMode);
        expect("SELECT COUNT(*) FROM rule_entity WHERE type IN (6, 11)", 1);
        assertEquals(1, count("SELECT COUNT(*) FROM rule_entity WHERE value = '0162'"));
        rows(block.adapter, 1);
    }

    private RuleViewHolder generalRow(RuleListFragment block, RuleType type) throws Exception {
        RecyclerView general = block.selectionRecycler;
        rows(general.getAdapter(), 7);
        // The order of the seven general rows is not fixed here, so the row is found by its rule's
        // type; none found fails with that type.
        for (int i = 0; i < 7; i++) {
            RuleViewHolder row = (RuleViewHolder) holder(general, i);
            if (row.rule.getType() == type) {
                return row;
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void turnsRulesOnAndOffWithInternationalBehindThePremiumCheck() throws Exception {
        insert(RuleType.MATCH, RuleAction.BLOCK, "0601020304", 0);
        RuleListFragment block = (RuleListFragment) openTab(0);
        RuleHolder holder = row(block.ruleRecycler, 0);
        holder.enabledSwitch.performClick();
        expect("SELECT enabled FROM rule_entity WHERE value = '0601020304'", 0);
        // A switched-off rule shows its collapsed panel.
        assertEquals(View.VISIBLE, holder.collapsedPanel.getVisibility());

        // the general rules below the list
        generalRow(block, RuleType.PRIVATE).enabledSwitch.performClick();
        // The general PRIVATE rule is type 4 on category 1 in this query.
        expect("SELECT enabled FROM rule_entity WHERE type = 4 AND category = 1", 0);
        run(1000);
        Switch international = generalRow(block, RuleType.INTERNATIONAL).enabledSwitch;
        international.performClick();
        // The 1.5 s lets the refused switch return to off and the premium dialog appear. The row
        // stays disabled and the dialog's positive button leads to the upsell.
        run(1500);
        assertFalse(international.isChecked());
        assertEquals(0, count("SELECT enabled FROM rule_entity WHERE type = 10 AND category = 1"));
        AlertDialog premium = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        premium.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("upsell", () -> shown() instanceof ButtonsFragment);
    }

    @Test
    public void dragReorderIsKeptInTheOrderColumn() throws Exception {
        insert(RuleType.MATCH, RuleAction.BLOCK, "A1", 0);
        insert(RuleType.MATCH, RuleAction.BLOCK, "B2", 2);
        insert(RuleType.MATCH, RuleAction.BLOCK, "C3", 4);
        insert(RuleType.MATCH, RuleAction.ALLOW, "A1", 0);
        insert(RuleType.MATCH, RuleAction.ALLOW, "B2", 2);
        RuleListFragment block = (RuleListFragment) openTab(0);
        rows(block.adapter, 3);
        // Orders 0, 2 and 4 show as C3, B2, A1 on the block list, highest order first.
        assertEquals("C3", row(block.ruleRecycler, 0).rule.value);
        drag(block.ruleRecycler, 0, 2);
        // Dragging C3 from the top to the bottom writes the lowest order, 0, to it, and the list
        // reads B2, A1, C3.
        expect("SELECT `order` FROM rule_entity WHERE value = 'C3' AND action = 1", 0);
        run(500);
        assertEquals("B2", row(block.ruleRecycler, 0).rule.value);
        assertEquals("A1", row(block.ruleRecycler, 1).rule.value);
        assertEquals("C3", row(block.ruleRecycler, 2).rule.value);

        // the allow list reads its order the other way round and keeps the dragged order too
        RulesFragment allow = (RulesFragment) openTab(2);
        rows(allow.adapter, 2);
        // The allow list shows the lowest order first, so A1 (0) leads. Dragging it below B2
        // writes order 0 to B2.
        assertEquals("A1", row(allow.recyclerView, 0).rule.value);
        drag(allow.recyclerView, 0, 1);
        expect("SELECT `order` FROM rule_entity WHERE value = 'B2' AND action = 2", 0);
        run(500);
        assertEquals("B2", row(allow.recyclerView, 0).rule.value);
        assertEquals("A1", row(allow.recyclerView, 1).rule.value);
    }

    /** Moves a row the way ItemTouchHelper does on a drag, through the callback the list attached. */
    static void drag(RecyclerView list, int from, int to) throws Exception {
        // The helper is found among the list's item decorations; if none is attached, helper stays
        // null and reading its callback fails.
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        // The callback is a private field of ItemTouchHelper, read by reflection, so the app's own
        // onMove and clearView run.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        RecyclerView.ViewHolder dragged = holder(list, from);
        // Moves one neighbour at a time, as a drag does. For 0 to 2: onMove(0, 1), then onMove(1,
        // 2), where position 1 by then holds the dragged row. Each move must be accepted.
        for (int step = from; step != to; step += to > from ? 1 : -1) {
            int next = step + (to > from ? 1 : -1);
            assertTrue(callback.onMove(list, holder(list, step), holder(list, next)));
            run(100);
        }
        // Ends the drag on the dragged holder, as the end of a real drag does.
        callback.clearView(list, dragged);
    }

    @Test
    public void exportsTheSelectedRulesToJsonAndImportsAFile() throws Exception {
        insert(RuleType.MATCH, RuleAction.BLOCK, "0601020304", 0);
        insert(RuleType.AREA_CODE, RuleAction.BLOCK, "0162", 2);
        RuleListFragment block = (RuleListFragment) openTab(0);
        rows(block.adapter, 2);
        block.addButton.performClick();
        clickMenuItem(R.id.rules_menu_select);
        // In selection mode clearButton selects all, so both rules are exported.
        block.clearButton.performClick();
        block.addButton.performClick();
        clickMenuItem(R.id.rules_menu_export);
        toast("2 règles exportées");
        // The export goes to the app's own external Downloads directory, under a fixed name.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "regles_exportees.json");
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Types are written by their enum names, such as "MATCH", and values as strings.
        assertTrue(json, json.contains("\"value\":\"0162\"") && json.contains("\"type\":\"MATCH\""));

        // the file imports back: its two rules are there already, a third one is new
        File imported = new File(app.getCacheDir(), "import.json");
        // String.replace changes every ']', so this relies on the export's only ']' being the one
        // that closes its array; a third, new allow rule is appended before it.
        Files.write(imported.toPath(), json.replace("]", ",{\"type\":\"MATCH\",\"action\":\"ALLOW\",\"value\":\"0707\",\"enabled\":true}]")
                .getBytes(StandardCharsets.UTF_8));
        RulesFragment allow = (RulesFragment) openTab(2);
        allow.filterButton.performClick();
        clickMenuItem(R.id.rules_menu_import);
        waitFor("import screen", () -> shown() instanceof ImportRulesFragment && shown().getView() != null);
        ImportRulesFragment importer = (ImportRulesFragment) shown();
        // The import screen counts only the user's two rules, not the 14 initial rows.
        waitFor("existing count", () -> importer.statusText.getText().toString().endsWith("Nombre de règles existantes : 2"));
        importer.importButton.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Answers the document picker with a file Uri, as the system picker would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imported)));
        // The two rules already present are skipped, and only the new one is written, as type 11
        // with action 2.
        toast("1 règle ajoutée avec succès, 2 ignorées car déjà existantes");
        expect("SELECT COUNT(*) FROM rule_entity WHERE type = 11 AND action = 2 AND value = '0707'", 1);
        assertEquals(2, count("SELECT COUNT(*) FROM rule_entity WHERE type IN (6, 11) AND action = 1"));
    }

    @Test
    public void aGeneralRuleExplainsItselfInTheInformationDialog() throws Exception {
        RuleListFragment block = (RuleListFragment) openTab(0);
        RuleViewHolder row = generalRow(block, RuleType.PRIVATE);
        // The row gives a short label; the information dialog opened from its card holds the
        // longer text.
        assertEquals("Les numéros masqués", row.detailView.getText().toString());
        row.card.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Bloque les appels dont l'identifiant est masqué"));
    }

    @Test
    public void theCountryListSortsAndSelectsAllCountingTheRulesAdded() throws Exception {
        RuleListFragment block = (RuleListFragment) openTab(0);
        RuleAdapterHolder countries = (RuleAdapterHolder) chooseAdd(block.indicatorCard, 2);
        int total = countries.countries.size();
        editorView(R.id.editor_sort_button).performClick();
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        // The fourth sort item puts the highest dial code, +998, first.
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().getItem(3));
        waitFor("highest code first", () -> ((TextView) holder(countries.recyclerView, 0).itemView.findViewById(R.id.labelTv))
                .getText().toString().endsWith("(+998)"));
        // Select all writes one block rule per country in the list, and the toast gives that
        // number.
        editorView(R.id.editor_select_all).performClick();
        toast(total + " règle(s) ajoutée(s)");
        expect("SELECT COUNT(*) FROM rule_entity WHERE type = 5 AND action = 1", total);
        // a second tap adds nothing
        ShadowToast.reset();
        editorView(R.id.editor_select_all).performClick();
        run(500);
        assertEquals(total, count("SELECT COUNT(*) FROM rule_entity WHERE type = 5"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void anEmptySelectionIsNeitherDeletedNorExported() throws Exception {
        insert(RuleType.MATCH, RuleAction.ALLOW, "0707070707", 0);
        RulesFragment allow = (RulesFragment) openTab(2);
        rows(allow.adapter, 1);
        allow.filterButton.performClick();
        clickMenuItem(R.id.rules_menu_select);
        allow.filterButton.performClick();
        // Delete with nothing checked refuses with a toast and stays in selection mode.
        clickMenuItem(R.id.rules_menu_delete);
        toast("Aucune règle sélectionnée pour la suppression.");
        assertTrue(allow.adapter.selectionMode);
        allow.filterButton.performClick();
        // Export with nothing checked also refuses, but leaves selection mode, and no file is
        // written.
        clickMenuItem(R.id.rules_menu_export);
        toast("Aucune règle sélectionnée");
        assertFalse(allow.adapter.selectionMode);
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "regles_exportees.json").exists());
        // one checked rule is deleted
        allow.filterButton.performClick();
        clickMenuItem(R.id.rules_menu_select);
        row(allow.recyclerView, 0).checkBox.performClick();
        allow.filterButton.performClick();
        clickMenuItem(R.id.rules_menu_delete);
        expect("SELECT COUNT(*) FROM rule_entity WHERE action = 2 AND type = 11", 0);
        waitFor("empty state", () -> allow.emptyView.getVisibility() == View.VISIBLE);
    }

    private ImportRulesFragment importScreen() throws Exception {
        RuleListFragment block = (RuleListFragment) openTab(0);
        // From the block page the import screen is reached through addButton's menu.
        block.addButton.performClick();
        clickMenuItem(R.id.rules_menu_import);
        waitFor("import screen", () -> shown() instanceof ImportRulesFragment && shown().getView() != null);
        return (ImportRulesFragment) shown();
    }

    private void pick(ImportRulesFragment importer, int result, String json) throws Exception {
        importer.importButton.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A null json leaves the result with no data, as a cancelled picker does.
        Intent data = null;
        if (json != null) {
            // Each call overwrites the same cache file before the result is delivered.
            File file = new File(app.getCacheDir(), "pick.json");
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            data = new Intent().setData(Uri.fromFile(file));
        }
        shadowOf(activity).receiveResult(picker, result, data);
        run(300);
    }

    @Test
    public void anImportSkipsRepeatsAndReportsUnreadableFilesWithoutWriting() throws Exception {
        ImportRulesFragment importer = importScreen();
        // A cancelled pick is expected to change nothing.
        pick(importer, Activity.RESULT_CANCELED, null);
        // A single object instead of an array is reported as unreadable.
        pick(importer, Activity.RESULT_OK, "{\"type\":\"MATCH\"}");
        toast("Erreur lors de la lecture du fichier.");
        // Both errors have the same text, so the reset keeps the second check from passing on the
        // first toast.
        ShadowToast.reset();
        pick(importer, Activity.RESULT_OK, "[{\"type\":\"FOLDER\",\"action\":\"BLOCK\",\"value\":\"x\",\"enabled\":true},{\"type\":\"NOPE\",\"action\":\"BLOCK\",\"value\":\"y\",\"enabled\":true}]");
        toast("Erreur lors de la lecture du fichier.");
        // A file with a FOLDER rule and an unknown NOPE type is refused whole: no row is written
        // and the count stays at 14.
        assertEquals(14, count("SELECT COUNT(*) FROM rule_entity"));
        // the same rule twice in one file is added once
        String rule = "{\"type\":\"AREA_CODE\",\"action\":\"BLOCK\",\"value\":\"0899\",\"enabled\":false,\"description\":null}";
        pick(importer, Activity.RESULT_OK, "[" + rule + "," + rule + "]");
        toast("1 règle ajoutée avec succès, 1 ignorée car déjà existante");
        // A repeat inside the same file counts as already present, and the null description is
        // stored as an empty string.
        expect("SELECT COUNT(*) FROM rule_entity WHERE type = 6 AND value = '0899' AND enabled = 0 AND description = ''", 1);
    }

    @Test
    public void editingARuleDeletedMeanwhileSaysItIsGone() throws Exception {
        insert(RuleType.MATCH, RuleAction.BLOCK, "0601020304", 0);
        RuleListFragment block = (RuleListFragment) openTab(0);
        RuleHolder holder = row(block.ruleRecycler, 0);
        holder.itemView.performClick();
        holder.itemView.findViewById(R.id.rule_yes_button).performClick();
        waitFor("editor", () -> shown() instanceof RuleAdapterHolder && shown().getView() != null);
        onExecutor(() -> {
            // Removes the rule behind the open editor directly in the database, so the save finds
            // no row to change.
            CallFilterDatabase.instance.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM rule_entity WHERE type = 11");
            return null;
        });
        typeAndAdd("0601020305");
        toast("Erreur : règle introuvable");
        // Saving neither recreates the rule nor leaves the editor.
        assertEquals(0, count("SELECT COUNT(*) FROM rule_entity WHERE type = 11"));
        assertTrue(shown() instanceof RuleAdapterHolder);
    }
}
