package com.sytanex.prefixebloqueur.ui.loglist;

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

import permission.PermissionQueue;

import step.PermissionStep;
import step.ScreeningStep;
import step.Step;

import logs.LogAdapter;
import logs.LogDialogListener;
import logs.LogObserver;
import logs.PermissionCallback;

import viewmodel.LogViewModel;

public class LogListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public LogViewModel viewModel;
    public Helper helper;
    public PermissionQueue permissionQueue;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_log_viewer, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        final AlertDialog.Builder builder;
        if (id == R.id.action_log_delete) {
            // The int argument tells the listener which action to run: 0 here for clearing, 1
            // below for display.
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
        
        builder.show();
        return true;
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_log_list);

        recyclerView = findViewById(R.id.log_list);

        viewModel = new ModelFactory(this).get(LogViewModel.class);

        ContactPhotoLoader activityHelper = new ContactPhotoLoader(this);
        LogAdapter adapter = new LogAdapter(
                this,
                new ModelFactory(getResources(), activityHelper),
                new ValueHolder(13),
                new LogActionHandler(this, activityHelper, viewModel)
        );

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        TextView emptyView = findViewById(R.id.empty_view);
        ((LiveData) viewModel.repository.logs).observe(this, new LogObserver(this, adapter, emptyView, 1));

        // Created here, before onStart calls start on it. The queue is started again on every
        // onStart.
        permissionQueue = new PermissionQueue(this, new PermissionCallback(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shared result handling runs before the permission queue sees this result.
        handleActivityResult(requestCode, resultCode, data);
        PermissionQueue queue = permissionQueue;
        // The current step is read unconditionally, so currentIndex must point at a valid step
        // whenever a result arrives.
        Step step = queue.steps.get(queue.currentIndex);
        // Below Android Q, every activity result advances the queue. From Q on, only request code
        // 250 does, and only while the current step is exactly ScreeningStep. A non-OK result
        // records a denial message but still advances.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || requestCode == 250 && step.getClass() == ScreeningStep.class) {
            if (resultCode != RESULT_OK) {
                queue.messages.add(queue.context.getString(R.string.permission_screening_denied));
            }
            queue.advance();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        permissionQueue.start();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionQueue queue = permissionQueue;
        Step step = queue.steps.get(queue.currentIndex);
        // The exact class is compared, so a subclass of PermissionStep would not match here.
        if (requestCode == 250 && step.getClass() == PermissionStep.class) {
            boolean granted = true;
            // One denied permission marks the whole request as denied. An empty grantResults array
            // leaves granted true.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }

            if (!granted) {
                queue.messages.add(queue.context.getString(R.string.permission_request_denied));
            }
            queue.advance();
        }
    }

}
