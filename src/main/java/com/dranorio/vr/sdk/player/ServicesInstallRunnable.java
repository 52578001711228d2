/*
 * Shows the services dialog when the services package is not available, then sets the activity's
 * paused flag to true whether or not the dialog appeared.
 */
package com.dranorio.vr.sdk.player;

final class ServicesInstallRunnable implements Runnable {

    final ServicesCheckPostRunnable parent;

    ServicesInstallRunnable(ServicesCheckPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (!MainActivity.isPackageAvailable(parent.task.activity.getApplicationContext(), "com.dranorio.vr.services"))
            MainActivity.showServicesDialog(parent.task.activity);
        parent.task.activity.paused = true;

    }
}
