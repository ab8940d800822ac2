/*
 * Checks runtime permissions and requests, through a fragment, only those still missing, so the
 * fragment's onRequestPermissionsResult receives the answer under requestCode.
 */
package com.chat.loha.controller.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtility {

    public boolean checkPermissions(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the fragment's host for those of permissions not granted yet (API 23+). */
    public void requestPermissionFragment(Fragment fragment, String[] permissions, int requestCode) {
        // Below API 23 permissions are granted at install, and a detached fragment has no activity
        // to check against; both cases return without requesting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fragment.getActivity() == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermissions(fragment.getActivity(), permission)) {
                missing.add(permission);
            }
        }
        // When every permission is already granted nothing is requested, so no result callback
        // arrives in that case.
        if (!missing.isEmpty()) {
            fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }
}
