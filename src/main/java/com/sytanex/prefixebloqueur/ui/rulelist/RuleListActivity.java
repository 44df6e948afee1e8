/*
 * Lists prefix rules in a RecyclerView and wires the screen's controls around one RuleController
 * built over a RuleViewModel. The adapter, swipe callback, navigator, add button and observers all
 * get that same controller or adapter instance. Prefix LiveData feeds RulesObserver, while the
 * repository's secondary LiveData drives EmptyStateObserver together with the list and empty view.
 * The options menu opens a confirmation dialog for adding a prefix.
 */
package com.sytanex.prefixebloqueur.ui.rulelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.RuleAdapter;

import appbase.BaseActivity;

import com.sytanex.prefixebloqueur.R;

import listener.AddButtonListener;

import model.ModelFactory;
import model.RuleNavigator;

import rules.AddPrefixeListener;
import rules.EmptyStateObserver;
import rules.RulesObserver;
import rules.SwipeCallback;

import androidx.recyclerview.widget.ItemTouchHelper;

import viewmodel.RuleViewModel;

import control.RuleController;

public class RuleListActivity extends BaseActivity {

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rule_viewer, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the prefix menu item opens the dialog; other items fall back to the superclass.
        if (item.getItemId() == R.id.action_rule_prefixe) {
            // The listener runs only on Yes; No just dismisses the dialog.
            DialogInterface.OnClickListener listener = new AddPrefixeListener();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.context_menu_prefixe_add)
                    .setMessage(R.string.dialog_prefixe_add_message)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setPositiveButton(R.string.yes, listener)
                    .setNegativeButton(R.string.no, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_rule_list);

        RecyclerView listView = findViewById(R.id.rule_list);
        TextView emptyView = findViewById(R.id.empty_view);

        RuleViewModel viewModel = new ModelFactory(this).get(RuleViewModel.class);
        // This single controller is shared by the adapter, navigator, add button and rules
        // observer.
        RuleController controller = new RuleController(this, viewModel, 3);

        RuleAdapter adapter = new RuleAdapter(1, controller);

        // Swipe gestures on the list reach the adapter through this callback.
        ItemTouchHelper swipeHelper = new ItemTouchHelper(new SwipeCallback(adapter));
        swipeHelper.attachToRecyclerView(listView);

        // The navigator is set on the adapter before the adapter is attached to the list.
        adapter.navigator = new RuleNavigator(this, controller);

        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.add_button).setOnClickListener(new AddButtonListener(2, controller));

        // Both observers are bound to this activity's lifecycle.
        viewModel.getPrefixes().observe(this, new RulesObserver(0, controller));
        ((LiveData) viewModel.repository.secondary).observe(this, new EmptyStateObserver(adapter, listView, emptyView, 0));
    }
}
