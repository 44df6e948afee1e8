/*
 * Answers permission questions for callers that have no activity to show a request from, such as a
 * receiver or a background task.
 */
package compat;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission checks for code that runs outside a screen.
 */
public final class PermissionHelper {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private PermissionHelper() {
    }

    /**
     * Tells whether the app holds the permission. A broadcast receiver cannot ask the user for it;
     * the onboarding screens do.
     */
    public static boolean ensurePermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
