/*
 * Receives phone-state broadcasts on devices below API 29, keeps only ringing calls that carry an
 * incoming number, and passes that number to an IncomingCallTask on a background executor. On API
 * 23 and later a call goes on only if the intent has the incoming_number extra. Older versions
 * check a "subscription" extra instead. The READ_PHONE_STATE permission helper is called before
 * the number is tested.
 */
package com.sytanex.prefixebloqueur;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import core.IncomingCallTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import compat.PermissionHelper;

public class CallReceiver extends BroadcastReceiver {
    /**
     * Each receiver instance has its own single thread, so its tasks run one at a time in the
     * order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // From API 29 on, every broadcast returns here and nothing below runs.
        if (Build.VERSION.SDK_INT >= 29) {
            return;
        }
        var action = intent.getAction();
        if (action == null || !action.equals("android.intent.action.PHONE_STATE")) {
            return;
        }
        String extra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Only the RINGING state goes on; OFFHOOK or IDLE broadcasts stop here.
        if (extra == null || !extra.equals("RINGING")) {
            return;
        }
        boolean t;
        if (Build.VERSION.SDK_INT >= 23) {
            t = intent.hasExtra("incoming_number");
        } else {
            // Accept the call when no subscription is given or it is "1"
            var bundle = intent.getExtras();
            Object subscriptionId = null;
            if (bundle != null) {
                subscriptionId = bundle.get("subscription");
            }
            t = true;
            if (subscriptionId != null) {
                String id = subscriptionId.toString();
                // A subscription of "2" sets t to false and the call is ignored.
                if (id != null && !id.equals("1")) {
                    t = false;
                }
            }
        }
        if (!t) {
            return;
        }
        final String phoneNumber = intent.getStringExtra("incoming_number");
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // This runs even when the number turns out to be missing.
            PermissionHelper.ensurePermission(context, Manifest.permission.READ_PHONE_STATE);
        }
        // A missing or empty number stops here, before any task is created.
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return;
        }
        // Handle the incoming number off the main thread.
        IncomingCallTask task = new IncomingCallTask(this, context, phoneNumber);
        executor.execute(task);
    }
}
