package permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import logs.PermissionCallback;
import step.PermissionStep;
import step.ScreeningStep;
import step.Step;

/**
 * Runs its steps in turn: the runtime permissions, then the call-screening role. The activity
 * gives each result back through advance() and adds a message for each denial; when the last step
 * is done the callback gets the messages. currentIndex always names a step.
 */
public final class PermissionQueue {
    public final Activity context;
    public final PermissionCallback callback;
    public final List<Step> steps = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    public int currentIndex;
    private boolean waiting;

    public PermissionQueue(Activity context, PermissionCallback callback) {
        this.context = context;
        this.callback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            steps.add(new PermissionStep(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS));
        } else {
            steps.add(new PermissionStep(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE));
        }
        steps.add(new ScreeningStep());
    }

    /**
     * Runs the queue from its first step, unless a step still waits for its result.
     */
    public void start() {
        if (waiting) {
            return;
        }
        currentIndex = 0;
        messages.clear();
        run();
    }

    public void advance() {
        waiting = false;
        currentIndex++;
        run();
    }

    private void run() {
        for (; currentIndex < steps.size(); currentIndex++) {
            if (steps.get(currentIndex).request(context)) {
                waiting = true;
                return;
            }
        }
        currentIndex = 0;
        callback.onFinished(messages);
    }
}
