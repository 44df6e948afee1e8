/*
 * Reports, once at the end, the denials that the permission queue collected.
 */
package logs;

import com.google.android.material.snackbar.Snackbar;
import com.sytanex.prefixebloqueur.ui.loglist.LogListActivity;

import java.util.List;

/**
 * Run when the permission queue has run all its steps; shows the denials it collected.
 */
public final class PermissionCallback implements Runnable {
    public final LogListActivity activity;

    public PermissionCallback(LogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: two denial messages show as one snackbar with two lines; an empty list shows
        // nothing.
        List<String> messages = activity.permissionQueue.denialMessages;
        if (!messages.isEmpty()) {
            Snackbar.make(activity.recyclerView, String.join("\n", messages), Snackbar.LENGTH_LONG).show();
        }
    }
}
