/*
 * Clears MainActivity's exitPending flag when run; the back-press test sees the flag drop exactly
 * two seconds after a first back press.
 */
package com.dranorio.vr.sdk.player;

/**
 * Clears the activity's pending flag
 */
final class ResetExitFlagRunnable implements Runnable {

    final MainActivity activity;

    ResetExitFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only sets exitPending to false and changes nothing else.
        activity.exitPending = false;
    }
}
