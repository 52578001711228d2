package com.dranorio.vr.sdk.player;

/**
 * Starts the Google VR Core install if it is not installed
 */
final class VrCoreInstallRunnable implements Runnable {

    final VrCoreCheckPostRunnable parent;

    VrCoreInstallRunnable(VrCoreCheckPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Only starts the install when the package is not found. paused is set either way.
        if (!MainActivity.isPackageInstalled(parent.task.activity.getApplicationContext(), "com.google.vr.vrcore"))
            MainActivity.showVrCoreDialog(parent.task.activity);
        parent.task.activity.paused = true;
    }
}
