/*
 * Shows the call log list in a RecyclerView fed by the logs LiveData of CallRepository, with menu
 * actions that ask for confirmation before clearing or displaying logs. It also runs a queue of
 * permission steps. onCreate fills permissionQueue.pending with a runtime-permission step followed
 * by a ScreeningStep. onStart restarts the queue only when no step is current. The two result
 * callbacks add a denial message when the current step fails, then call finish on the queue.
 */
package com.sytanex.prefixebloqueur.ui.loglist;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appbase.BaseActivity;
import base.LogActionHandler;

import common.Helper;

import app.util.ContactPhotoLoader;

import com.sytanex.prefixebloqueur.R;

import holder.ValueHolder;

import model.ModelFactory;

import app.permissions.PermissionRequester;

import app.permissions.steps.PermissionStep;
import step.ScreeningStep;

import logs.LogAdapter;
import logs.LogDialogListener;
import logs.LogObserver;
import logs.PermissionCallback;

import viewmodel.CallRepository;

public class LogListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    /**
     * Supplies the logs LiveData and is also passed to the LogActionHandler used by the adapter.
     */
    public CallRepository viewModel;
    public Helper helper;
    /**
     * Its index points at the step waiting for a result, and is outside pending's range when none
     * is.
     */
    public PermissionRequester permissionQueue;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_log_viewer, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the two log menu items build a dialog; any other id goes to the superclass.
        final int id = item.getItemId();
        final AlertDialog.Builder builder;
        if (id == R.id.action_log_delete) {
            // LogDialogListener gets 0 here and 1 for the display item. It runs only on Yes, while
            // the null listener on No just dismisses the dialog.
            DialogInterface.OnClickListener listener = new LogDialogListener(
                    this,
                    0
            );
            builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.action_clear_logs)
                    .setMessage(R.string.dialog_clear_logs_message)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setPositiveButton(R.string.yes, listener)
                    .setNegativeButton(R.string.no, null);
        } else if (id == R.id.action_log_display) {
            DialogInterface.OnClickListener listener = new LogDialogListener(
                    this,
                    1
            );
            builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.action_display_logs)
                    .setMessage(R.string.dialog_display_logs_message)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setPositiveButton(R.string.yes, listener)
                    .setNegativeButton(R.string.no, null);
        } else {
            return super.onOptionsItemSelected(item);
        }
        
        // Both handled branches reach here with builder set, and returning true marks the item as
        // consumed.
        builder.show();
        return true;
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_log_list);

        recyclerView = findViewById(R.id.log_list);

        viewModel = new ModelFactory(this).get(CallRepository.class);

        ContactPhotoLoader activityHelper = new ContactPhotoLoader(this);
        // A second ModelFactory, built from resources and the photo loader, goes to the adapter.
        // The same ContactPhotoLoader is shared with LogActionHandler.
        LogAdapter adapter = new LogAdapter(
                this,
                new ModelFactory(getResources(), activityHelper),
                new ValueHolder(13),
                new LogActionHandler(this, activityHelper, viewModel)
        );

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // LogObserver gets the adapter and the empty view, and it is bound to this activity's
        // lifecycle.
        TextView emptyView = findViewById(R.id.empty_view);
        ((LiveData) viewModel.dataSource.logs).observe(this, new LogObserver(this, adapter, emptyView, 1));

        permissionQueue = new PermissionRequester(this, new PermissionCallback(this));
        // On Android 13 and above, POST_NOTIFICATIONS joins the same request. Steps are added in
        // this order: permissions first, then screening.
        permissionQueue.pending.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new PermissionStep(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
                : new PermissionStep(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE));
        permissionQueue.pending.add(new ScreeningStep());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult runs for every result, before the queue is looked at.
        handleActivityResult(requestCode, resultCode, data);
        PermissionRequester queue = permissionQueue;
        // This needs index to be a valid position in pending.
        PermissionStep step = queue.pending.get(queue.index);
        // Below API 29 any activity result finishes the current step. From 29 on, it needs request
        // code 250 and a current step whose class is exactly ScreeningStep. On API 30, code 250
        // with a PermissionStep current is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || requestCode == 250 && step.getClass() == ScreeningStep.class) {
            // Any result other than RESULT_OK, such as RESULT_CANCELED, adds the screening-denied
            // message before finishing.
            if (resultCode != RESULT_OK) {
                queue.denialMessages.add(queue.activity.getString(R.string.permission_screening_denied));
            }
            queue.finish();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Not while a step still waits for its result.
        if (permissionQueue.index < 0 || permissionQueue.index >= permissionQueue.pending.size()) {
            permissionQueue.index = -1;
            permissionQueue.denialMessages.clear();
            // Index and messages are reset before flush so earlier denials don't carry into the
            // new run.
            permissionQueue.flush();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester queue = permissionQueue;
        // As in onActivityResult, index must point inside pending here.
        PermissionStep step = queue.pending.get(queue.index);
        // Only code 250 with a current step whose class is exactly PermissionStep is handled.
        if (requestCode == 250 && step.getClass() == PermissionStep.class) {
            boolean granted = true;
            // One denial is enough: contacts granted but phone state denied counts as not granted.
            // An empty grantResults array counts as granted.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }

            if (!granted) {
                queue.denialMessages.add(queue.activity.getString(R.string.permission_request_denied));
            }
            // finish is called whether or not every permission was granted.
            queue.finish();
        }
    }

}
