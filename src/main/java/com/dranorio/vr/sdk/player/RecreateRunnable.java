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
        final String TAG = VrVideoActivity.logTag;
        new StringBuilder().append(TAG).append(" recreate ");
        new StringBuilder().append(TAG).append("STATUS ").append(parent.activity.videoView.getPlaybackState());
        // recreate only schedules the restart, so the state read after it still comes from this
        // videoView.
        parent.activity.recreate();
        new StringBuilder().append(TAG).append("STATUS 2 ").append(parent.activity.videoView.getPlaybackState());
    }
}
