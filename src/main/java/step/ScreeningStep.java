/*
 * A permission step that asks for the call-screening role through RoleManager, and finishes at
 * once wherever there is nothing to ask.
 */
package step;

import android.app.role.RoleManager;
import android.os.Build;

import app.permissions.PermissionRequester;
import app.permissions.steps.PermissionStep;

/**
 * From Android Q on, asks for the call-screening role while the app does not hold it; the answer
 * comes to onActivityResult. Otherwise the queue goes straight on.
 */
public class ScreeningStep extends PermissionStep {

    @Override
    public void request(PermissionRequester requester) {
        // RoleManager exists only from API 29, so older devices finish the step before it is
        // looked up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requester.finish();
            return;
        }
        RoleManager roleManager = requester.activity.getSystemService(RoleManager.class);
        // A device without the role and one that already holds it both skip the request, so only a
        // device that offers the role but hasn't granted it sees the system dialog.
        if (!roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) || roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
            requester.finish();
            return;
        }
        // This path does not call finish; the step stays open until the result comes back under
        // REQUEST_CODE.
        requester.activity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING), REQUEST_CODE);
    }
}
