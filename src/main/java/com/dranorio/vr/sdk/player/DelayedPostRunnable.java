package com.dranorio.vr.sdk.player;

/**
 * Delayed post runnable to run on the handled thread.
*/
final class DelayedPostRunnable implements Runnable {
    final VrVideoActivity activity;

    DelayedPostRunnable(VrVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        // ControlsDisabler runs 7500 ms after this runnable runs, not after this runnable was
        // posted.
        activity.pauseHandler.postDelayed(new ControlsDisabler(this), 7500);
    }

}
