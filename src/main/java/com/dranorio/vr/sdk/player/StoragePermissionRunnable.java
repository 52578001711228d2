/*
 * Runs from the activity's timerHandler and, on Android M and later, asks for read access to
 * external storage when it is not yet granted; older versions skip the check. It then sets the
 * activity's paused flag to true in every case.
 */
package com.dranorio.vr.sdk.player;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Check if app has read permission and request it if not
 */
final class StoragePermissionRunnable implements Runnable {

    final StartupCheckPostRunnable parent;

    StoragePermissionRunnable(StartupCheckPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        //Check for storage read permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(parent.task.activity.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(parent.task.activity, java.lang.String.valueOf(Manifest.permission.READ_EXTERNAL_STORAGE));
                // Request code 0 identifies this request when the result is delivered back to the
                // activity.
                ActivityCompat.requestPermissions(parent.task.activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
            }
        }
        parent.task.activity.paused = true;
    }
}
