/*
 * Recreates the main activity only while it is not paused and either VR Core is installed or the
 * services package is available; otherwise it does nothing.
 */
package com.dranorio.vr.sdk.player;

/**
 * Recreate the activity once VR Core or the services are installed
 */
final class RestartIfServicesRunnable implements Runnable{

    final MainActivity activity;

    RestartIfServicesRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.paused && (MainActivity.isPackageInstalled(activity.getApplicationContext(), "com.google.vr.vrcore") || MainActivity.isPackageAvailable(activity.getApplicationContext(), "com.dranorio.vr.services"))) {
            activity.recreate();
        }
    }
}
