/*
 * Carries the load task and its URI and options pairs from the thread LoadVideoTask starts onto
 * loadHandler, where a VideoLoader loads the video.
 */
package com.dranorio.vr.sdk.player;

import android.util.Pair;

final class LoadVideoRunnable implements Runnable
{
    final LoadVideoTask loadTask;
    final Pair[] pairs;
    
    LoadVideoRunnable(final LoadVideoTask loadTask, final Pair[] pairs) {
        this.loadTask = loadTask;
        this.pairs = pairs;
    }
    
    @Override
    public final void run() {
        this.loadTask.activity.loadHandler.post(new VideoLoader(this));
    }
}
