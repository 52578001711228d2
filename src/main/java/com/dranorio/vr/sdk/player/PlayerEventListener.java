/*
 * Turns video widget events into activity state. A click toggles playback, the load results set
 * videoState and the seek bar's range, each new frame moves the seek bar, and completion rewinds.
 * A long click shows centerBar and schedules ResetViewRunnable on centerHandler, which recenters
 * the view and hides centerBar again.
 */
package com.dranorio.vr.sdk.player;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.vr.sdk.widgets.video.VrVideoEventListener;

import java.util.IllegalFormatException;

final class PlayerEventListener extends VrVideoEventListener
{
    final VrVideoActivity activity;
    
    PlayerEventListener(final VrVideoActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void onClick() {
        // In fullscreen stereo mode, briefly show the widget controls again
        if (this.activity.videoView.getDisplayMode() == 3) {
            this.activity.videoView.setSettingsButtonEnabled(true);
            this.activity.videoView.setEnterFullscreenButtonEnabled(true);
            this.activity.videoView.setBackButtonListenerEnabled(true);
            try {
                new Thread(new DelayedPostRunnable(this.activity)).start();
            }
            catch (Exception ex) {}
        }
        // Playback toggles on every click, whatever the display mode.
        this.activity.togglePlayback();
    }
    
    @Override
    public final void onCompletion() {
        // Rewinds to the start without changing the activity's paused flag.
        this.activity.videoView.seekTo(0L);
    }
    
    @Override
    public final void onLoadError(final String errorMessage) {
        // videoState becomes 2 here and 1 on a successful load; the activity starts it at 0.
        this.activity.videoState = 2;
        Toast.makeText(this.activity, " Error loading video: " + errorMessage, Toast.LENGTH_LONG).show();
        final String message = VrVideoActivity.logTag + " Error loading video: " + errorMessage;
        try {
            // String.format treats the message as a pattern, so a '%' in the error text can throw;
            // the catch then logs the text as it is.
            Log.e("VR[Player]", String.format(message));
        }
        catch (IllegalFormatException e) {
            Log.e("VR[Player]", "VR.Log", e);
            Log.e("VR[Player]", message);
        }
    }
    
    @Override
    public final void onLoadSuccess() {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.videoState = 1;
        // Duration and frame position are both narrowed from long to int, so seek bar values and
        // seekTo share one unit.
        this.activity.seekBar.setMax((int)this.activity.videoView.getDuration());
    }
    
    @Override
    public final boolean onLongClick() {
        this.activity.centerBar.setVisibility(View.VISIBLE);
        try {
            // After 3500 ms ResetViewRunnable recenters the view and hides centerBar.
            this.activity.centerHandler.postDelayed(new ResetViewRunnable(this), 3500L);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        return true;
    }
    
    @Override
    public final void onNewFrame() {
        this.activity.seekBar.setProgress((int)this.activity.videoView.getCurrentPosition());
    }
}
