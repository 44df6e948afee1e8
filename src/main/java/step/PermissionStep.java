package step;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for those of permissions not yet granted; the answer comes to onRequestPermissionsResult.
 */
public class PermissionStep implements Step {
    public final String[] permissions;

    public PermissionStep(String... permissions) {
        this.permissions = permissions;
    }

    @Override
    public boolean request(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 250);
        return true;
    }
}
