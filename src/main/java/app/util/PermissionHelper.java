package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.base.fragment.Permission;
import app.base.fragment.PermissionRequest;

/**
 * Asks for the runtime permissions of a permission group, and holds back launches of intents that
 * need a permission not yet granted (camera capture, phone call) until the user grants it.
 */
public class PermissionHelper {

    /** Request code of the permission request made for a held back launch. */
    public static final int LAUNCH_PERMISSION_REQUEST = 7711;

    /** An intent launch waiting for a permission. */
    private static final class PendingLaunch {
        final Intent intent;
        final Fragment fragment;
        final int requestCode;

        PendingLaunch(Intent intent, Fragment fragment, int requestCode) {
            this.intent = intent;
            this.fragment = fragment;
            this.requestCode = requestCode;
        }
    }

    /** The launch waiting for its permission, null when none waits. */
    private static PendingLaunch pending;

    /** @return the Android permissions of the group */
    public static String[] permissionsOf(Permission permission) {
        switch (permission) {
            case CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case CONTACTS:
                return new String[]{Manifest.permission.READ_CONTACTS};
            case LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            case PHONE:
                return new String[]{Manifest.permission.CALL_PHONE};
            case STORAGE:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case NOTIFICATIONS:
                return new String[]{Manifest.permission.POST_NOTIFICATIONS};
            case CAMERA_AND_STORAGE:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                throw new IllegalArgumentException("Unknown permission " + permission);
        }
    }

    private static String[] missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /**
     * Asks for the permissions of the request that are not granted yet.
     *
     * @return true when all were granted already
     */
    public static boolean request(Activity activity, PermissionRequest request, int requestCode) {
        String[] missing = missing(activity, permissionsOf(request.permission));
        if (missing.length == 0) {
            return true;
        }
        activity.requestPermissions(missing, requestCode);
        return false;
    }

    /**
     * @return true when the intent may be started now; otherwise the needed permission is asked
     * for and the launch is replayed once it is granted
     */
    public static boolean canStartActivity(Activity activity, Intent intent, Fragment fragment, Integer requestCode) {
        String action = intent.getAction();
        String[] needed;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            needed = new String[]{Manifest.permission.CAMERA};
        } else if (Intent.ACTION_CALL.equals(action)) {
            needed = new String[]{Manifest.permission.CALL_PHONE};
        } else {
            return true;
        }
        String[] missing = missing(activity, needed);
        if (missing.length == 0) {
            return true;
        }
        pending = new PendingLaunch(intent, fragment, requestCode == null ? -1 : requestCode);
        activity.requestPermissions(missing, LAUNCH_PERMISSION_REQUEST);
        return false;
    }

    /** Starts the launch held back for a permission once all its permissions are granted. */
    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PendingLaunch launch = pending;
        if (requestCode != LAUNCH_PERMISSION_REQUEST || launch == null) {
            return;
        }
        pending = null;
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (launch.fragment != null) {
            launch.fragment.startActivityForResult(launch.intent, launch.requestCode);
        } else {
            activity.startActivityForResult(launch.intent, launch.requestCode);
        }
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(activity, requestCode, permissions, grantResults);
    }
}
