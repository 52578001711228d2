/* Stand-in for the VR SDK's AndroidCompat (a device feature, not served): this host has no VR mode. */
package com.google.vr.ndk.base;

import android.app.Activity;

public final class AndroidCompat {
    /**
     * Always false here, whatever the arguments; the VR SDK switches the activity's VR mode and
     * reports success.
     */
    public static boolean setVrModeEnabled(Activity activity, boolean enabled) {
        return false;
    }
}
