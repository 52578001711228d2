/*
 * Moves the touch-pan work off the caller's thread: a new thread runs this, which only posts a
 * TouchPanRunnable wrapping itself to the activity's seekHandler, so the pan itself runs on that
 * handler's thread.
 */
package com.dranorio.vr.sdk.player;

/**
 * Runnable that posts the touch handler to the activity's handler.
 */
final class TouchPanPostRunnable implements Runnable {

    final TouchPanTask task;

    TouchPanPostRunnable(TouchPanTask parent) {
        this.task = parent;
    }

    @Override
    public final void run() {
        // Runs on the worker thread. The pan logic itself runs on seekHandler's thread.
        task.activity.seekHandler.post(new TouchPanRunnable(this));
    }
}
