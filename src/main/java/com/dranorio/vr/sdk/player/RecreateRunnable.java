/*
 * Runs on the handler it is posted to and recreates the activity held by the listener that posted
 * it.
 */
package com.dranorio.vr.sdk.player;

/**
 * Recreate the activity
 */
final class RecreateRunnable implements Runnable {

    final RecreateOnExitListener parent;

    RecreateRunnable(RecreateOnExitListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.recreate();
    }
}
