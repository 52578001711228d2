/*
 * Posts a ControllerPollRunnable to the activity's pollHandler from the thread that PollTask
 * starts.
 */
package com.dranorio.vr.sdk.player;

final class PollRunnable implements Runnable
{
    final PollTask task;
    
    PollRunnable(final PollTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        this.task.activity.pollHandler.post(new ControllerPollRunnable(this));
    }
}
