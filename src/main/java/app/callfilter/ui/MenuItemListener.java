/*
 * Handles clicks in three popup menus, chosen by mode: 0 filters the call log by action, 1 acts on
 * selected logs or on period items, and any other mode re-sorts a country list. Modes 0 and 1
 * expect owner to be a CallLogFragment, and the rest a RuleAdapterHolder, since each branch casts
 * owner without checking. Database work is only queued on CallFilterDatabase.executor, so the
 * click returns before any of it runs.
 */
package app.callfilter.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import entity.CallEntry;
import log.LogDao;
import viewmodel.CallRepository;
import app.core.DaoWriteTask;
import app.core.StatementResetTask;
import app.core.WrapperHelper;
import ui.rules.CodeKeyExtractor;
import ui.rules.CountryRuleAdapter;
import ui.rules.NameNormalizer;
import ui.rules.RuleAdapterHolder;
import ui.rules.ToggleHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;
import java.util.concurrent.Executor;


public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final Fragment owner;


    public MenuItemListener(Fragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;
        switch (mode) {
            case 0: {
                CallLogFragment callLogFragment = (CallLogFragment) owner;
                int itemId = item.getItemId();
                // Returns true only for the three known items and leaves any other item unhandled.
                if (itemId == R.id.m_tous) {
                    // m_tous restores the full entries list.
                    callLogFragment.adapter.setCalls(callLogFragment.entries);
                    handled = true;
                } else if (itemId == R.id.m_valides) {
                    callLogFragment.filterByCategory("ALLOWED");
                    handled = true;
                } else if (itemId == R.id.m_bloquees) {
                    callLogFragment.filterByCategory("BLOCKED");
                    handled = true;
                }
                return handled;
            }
            case 1: {
                CallLogFragment callLogFragment2 = (CallLogFragment) owner;
                // Which items apply depends on selection mode, matching the menu that
                // SelectionClickListener inflated.
                if (callLogFragment2.adapter.selectionMode) {
                    int itemId2 = item.getItemId();
                    if (itemId2 == R.id.cl_deselect_all) {
                        callLogFragment2.adapter.getSelectedCalls();
                        ArrayList<CallEntry> selectedCalls = callLogFragment2.adapter.getSelectedCalls();
                        if (selectedCalls.isEmpty()) {
                            Toast.makeText(callLogFragment2.requireContext(),
                                    "Aucuns log s\u00e9lectionn\u00e9e pour la suppression.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Counted before queuing, so with 3 selected, three tasks are queued
                            // and the toast reads "3 log(s) supprimée(s)." before any task has
                            // run.
                            int size = selectedCalls.size();
                            for (CallEntry cE : selectedCalls) {
                                CallRepository callRepository = callLogFragment2.viewModel;
                                WrapperHelper provider = callRepository.dataSource;
                                Executor executor = CallFilterDatabase.executor;
                                DaoWriteTask task = new DaoWriteTask(provider, cE, 1);
                                executor.execute(task);
                            }
                            // Leaves selection mode right away, without waiting for the queued
                            // tasks.
                            callLogFragment2.adapter.setSelectionMode(false);
                            Toast.makeText(callLogFragment2.requireContext(), size + " log(s) supprim\u00e9e(s).", Toast.LENGTH_SHORT).show();
                        }
                        handled = true;
                    } else if (itemId2 == R.id.cl_unselect_mode) {
                        callLogFragment2.adapter.setSelectionMode(false);
                        handled = true;
                    }
                } else {
                    int itemId3 = item.getItemId();
                    // The three period items differ only in the mode given to StatementResetTask.
                    if (itemId3 == R.id.cl_delete_today) {
                        CallRepository callRepository2 = callLogFragment2.viewModel;
                        WrapperHelper provider2 = callRepository2.dataSource;
                        Executor executor2 = CallFilterDatabase.executor;
                        LogDao dao2 = (LogDao) provider2.target;
                        // Fails on the UI thread if the DAO is missing, rather than inside the
                        // executor.
                        Objects.requireNonNull(dao2);
                        StatementResetTask resetTask = new StatementResetTask(dao2, 1);
                        executor2.execute(resetTask);
                        handled = true;
                    } else if (itemId3 == R.id.cl_delete_week) {
                        CallRepository callRepository3 = callLogFragment2.viewModel;
                        WrapperHelper provider3 = callRepository3.dataSource;
                        Executor executor3 = CallFilterDatabase.executor;
                        LogDao dao3 = (LogDao) provider3.target;
                        Objects.requireNonNull(dao3);
                        StatementResetTask resetTask2 = new StatementResetTask(dao3, 0);
                        executor3.execute(resetTask2);
                        handled = true;
                    } else if (itemId3 == R.id.cl_delete_month) {
                        CallRepository callRepository4 = callLogFragment2.viewModel;
                        WrapperHelper provider4 = callRepository4.dataSource;
                        Executor executor4 = CallFilterDatabase.executor;
                        LogDao dao4 = (LogDao) provider4.target;
                        Objects.requireNonNull(dao4);
                        StatementResetTask resetTask3 = new StatementResetTask(dao4, 2);
                        executor4.execute(resetTask3);
                        handled = true;
                    }
                }
                return handled;
            }
            default: {
                RuleAdapterHolder country = (RuleAdapterHolder) this.owner;
                // The sort is chosen by the item's visible title. Any title other than these four
                // leaves c at -1: nothing is sorted, but the adapter is still rebuilt.
                String order = item.getTitle().toString();
                int c = -1;
                switch (order) {
                    case "Nom A \u2192 Z":
                        c = 0;
                        break;
                    case "Nom Z \u2192 A":
                        c = 1;
                        break;
                    case "Indicatif \u2191":
                        c = 2;
                        break;
                    case "Indicatif \u2193":
                        c = 3;
                        break;
                    default:
                        break;
                }
                // Not a copy: sort works in place on country.countries, so the holder keeps the
                // new order.
                ArrayList listCopy = country.countries;
                switch (c) {
                    case 0:
                        listCopy.sort(Comparator.comparing(new NameNormalizer(country, 0)));
                        break;
                    case 1:
                        // Z to A and descending code order reverse the whole comparator.
                        listCopy.sort(Comparator.comparing(new NameNormalizer(country, 1)).reversed());
                        break;
                    case 2:
                        listCopy.sort(Comparator.comparingInt(new CodeKeyExtractor(0)));
                        break;
                    case 3:
                        listCopy.sort(Comparator.comparingInt(new CodeKeyExtractor(1)).reversed());
                        break;
                }
                // A fresh adapter over the sorted list replaces the old one in both the holder and
                // its RecyclerView.
                CountryRuleAdapter adapter = new CountryRuleAdapter(listCopy, new ToggleHandler(country, 3));
                country.adapter = adapter;
                country.recyclerView.setAdapter(adapter);
                return true;
            }
        }
    }
}
