package com.dranorio.vr.sdk.player;

/**
 * Posts the check whether Google VR Core is installed
 * to the activity's handler
 */
final class VrCoreCheckPostRunnable implements Runnable {

    final VrCoreCheckTask task;

    VrCoreCheckPostRunnable(VrCoreCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Runs on the worker thread. The install check runs on exitHandler's thread.
        task.activity.exitHandler.post(new VrCoreInstallRunnable(this));
    }
}
