package step;

import android.app.Activity;
import android.app.role.RoleManager;
import android.os.Build;

/**
 * From Android Q on, asks for the call-screening role while the app does not hold it; the answer
 * comes to onActivityResult.
 */
public class ScreeningStep implements Step {

    @Override
    public boolean request(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        RoleManager roleManager = activity.getSystemService(RoleManager.class);
        if (!roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) || roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
            return false;
        }
        activity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING), 250);
        return true;
    }
}
