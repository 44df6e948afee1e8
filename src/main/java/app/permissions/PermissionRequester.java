/*
 * Runs runtime permission requests one step at a time: flush seeds a default step if none was
 * queued and starts, and each finish advances index and asks for the next step. When index passes
 * the end, a Runnable callContext is run; a CallContext is only used by the steps to choose who
 * asks.
 */
package app.permissions;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedList;

import app.permissions.steps.PermissionStep;

/**
 * A queue of permission steps, run one at a time with request code 250. The host passes each
 * result back and calls finish() to go on to the next step; denialMessages collects what was
 * refused.
 */
public class PermissionRequester {
    public final FragmentActivity activity;
    // A CallContext when the requests are made for a fragment; a Runnable is run when the queue ends.
    public final Object callContext;
    public final LinkedList<PermissionStep> pending = new LinkedList<>();
    public final LinkedList<String> denialMessages = new LinkedList<>();
    /**
     * Starts at -1 so the first finish() moves to step 0; each call advances by one, so the host
     * calls it once per step result.
     */
    public int index = -1;

    public PermissionRequester(FragmentActivity activity, Object callContext) {
        this.activity = activity;
        this.callContext = callContext;
    }

    /**
     * Starts the queue: contacts, phone state and, from Android 13, notifications.
     */
    public void flush() {
        // Steps queued before flush are kept, and the default step is then not added.
        if (pending.isEmpty()) {
            pending.add(Build.VERSION.SDK_INT >= 33
                    ? new PermissionStep(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
                    : new PermissionStep(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE));
        }
        finish();
    }

    /**
     * The current step is done; the next one, if any, is requested.
     */
    public void finish() {
        index++;
        if (index < pending.size()) {
            pending.get(index).request(this);
        } else if (callContext instanceof Runnable) {
            ((Runnable) callContext).run();
        }
    }
}
