/*
 * Checks runtime permissions and, in the same call, asks only for those not yet granted.
 */
package br.com.cysarel.biblialib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * True when every permission is already granted. Otherwise asks for the missing ones with the request
     * code and returns false; the answer arrives in onRequestPermissionsResult.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Activity.checkSelfPermission and requestPermissions exist from API 23.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        // An empty permissions array also returns true without any request.
        if (missing.isEmpty()) return true;
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }
}
