/*
 * Runs on the worker thread and posts the storage permission check to the activity's timerHandler
 * as a StoragePermissionRunnable.
 */
package com.dranorio.vr.sdk.player;

final class StartupCheckPostRunnable implements Runnable {

    final StartupCheckTask task;

    StartupCheckPostRunnable(StartupCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.timerHandler.post(new StoragePermissionRunnable(this));
    }
}
