/*
 * One request for a fixed permission set, sent through the fragment when the requester's
 * CallContext carries one so that fragment receives the result, and otherwise through the
 * activity.
 */
package app.permissions.steps;

import androidx.core.app.ActivityCompat;

import app.core.CallContext;
import app.permissions.PermissionRequester;

/**
 * Asks for a set of runtime permissions. The result goes to the fragment of the requester's
 * CallContext, or else to its activity.
 */
public class PermissionStep {
    /**
     * The host's result handler has to recognise this code before calling finish on the requester.
     */
    public static final int REQUEST_CODE = 250;
    public final String[] permissions;

    public PermissionStep(String... permissions) {
        this.permissions = permissions;
    }

    public void request(PermissionRequester requester) {
        if (requester.callContext instanceof CallContext && ((CallContext) requester.callContext).fragment != null) {
            ((CallContext) requester.callContext).fragment.requestPermissions(permissions, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(requester.activity, permissions, REQUEST_CODE);
        }
    }
}
