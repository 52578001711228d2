/*
 * Runs on the worker thread and hands the services check over to the activity's exitHandler as a
 * ServicesInstallRunnable.
 */
package com.dranorio.vr.sdk.player;

final class ServicesCheckPostRunnable implements Runnable {

    final ServicesCheckTask task;

    ServicesCheckPostRunnable(ServicesCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.exitHandler.post(new ServicesInstallRunnable(this));
    }
}
