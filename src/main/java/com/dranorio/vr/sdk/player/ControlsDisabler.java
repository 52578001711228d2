/*
 * Turns off the settings, fullscreen and back controls of the activity's video view, which
 * PlayerEventListener.onClick and showControlsMenu turn on.
 */
package com.dranorio.vr.sdk.player;

final class ControlsDisabler implements Runnable
{
    final DelayedPostRunnable holder;
    
    ControlsDisabler(final DelayedPostRunnable p) {
        this.holder = p;
    }
    
    @Override
    public final void run() {
        this.holder.activity.videoView.setSettingsButtonEnabled(false);
        this.holder.activity.videoView.setEnterFullscreenButtonEnabled(false);
        this.holder.activity.videoView.setBackButtonListenerEnabled(false);
    }
}
