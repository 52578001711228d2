/*
 * Scheduled by a long click; it calls setPan, then resetView on the video view, and hides the
 * centerBar that the long click showed.
 */
package com.dranorio.vr.sdk.player;

import android.view.View;

final class ResetViewRunnable implements Runnable
{
    final PlayerEventListener listener;
    
    ResetViewRunnable(final PlayerEventListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        this.listener.activity.videoView.setPan();
        this.listener.activity.videoView.resetView();
        this.listener.activity.centerBar.setVisibility(View.GONE);
    }
}
