/*
 * Bridges controller events to the activity's UI by posting itself to mainHandler, so run() does
 * all view work on that handler's thread. The two manager callbacks first store the API status
 * text or the connection state code in fields; onUpdate posts with nothing stored, and
 * onRecentered calls resetView directly without posting. Each run refreshes the shared static
 * controller, fills the debug text views when debugVisible is set, starts the poll and touch
 * tasks, and shows or hides progressBar from the video's playback state.
 */
package com.dranorio.vr.sdk.player;

import android.app.Activity;
import android.view.View;

import com.google.vr.sdk.controller.Controller;
import com.google.vr.sdk.controller.ControllerManager;
import com.google.vr.sdk.widgets.common.VrWidgetView;

import java.util.Locale;

final class ControllerStateListener extends Controller.EventListener implements ControllerManager.EventListener, Runnable
{
    final VrVideoActivity activity;
    /**
     * Null until the first API status callback; only the debug view shows it.
     */
    private String apiStatus;
    /**
     * Latest connection state code, 0 until the first callback arrives.
     */
    private int connectionState;
    
    ControllerStateListener(final VrVideoActivity a) {
        this.connectionState = 0;
        this.activity = a;
    }
    
    @Override
    public final void onApiStatusChanged(final int state) {
        this.apiStatus = ControllerManager.ApiStatus.toString(state);
        // Posting moves the view update onto mainHandler, which the activity constructor builds on
        // its creating thread.
        this.activity.mainHandler.post(this);
    }
    
    @Override
    public final void onConnectionStateChanged(final int state) {
        this.connectionState = state;
        this.activity.mainHandler.post(this);
    }
    
    @Override
    public final void onRecentered() {
        this.activity.videoView.resetView();
    }
    
    @Override
    public final void onUpdate() {
        this.activity.mainHandler.post(this);
    }
    
    /**
     * Runs once per posted callback, and onUpdate posts on every controller update. Each run
     * starts a new PollTask, plus a TouchPanTask while the touchpad is touched.
     */
    @Override
    public final void run() {
        if (VrWidgetView.controller != null) {
            // update() refreshes the touch, button and orientation fields that the reads further
            // down this method use.
            VrWidgetView.controller.update();
        }
        if (this.activity.debugVisible) {
            this.activity.apiStatusView.setText(this.apiStatus);
            this.activity.controllerStateView.setText(Controller.ConnectionStates.toString(this.connectionState));
            this.activity.orientationView.setText(" " + VrWidgetView.controller.orientation + "\n" + VrWidgetView.controller.orientation.toAxisAngleString());
        }
        if (VrWidgetView.controller != null && VrWidgetView.controller.isTouching) {
            if (this.activity.debugVisible) {
                this.activity.touchpadView.setText(String.format(Locale.US, "[%4.2f, %4.2f]", VrWidgetView.controller.touch.x, VrWidgetView.controller.touch.y));
            }
            // A new TouchPanTask starts on every pass while the pad is touched; touchTask keeps
            // only the latest one.
            this.activity.touchTask = new TouchPanTask(this.activity).execute(new Activity[0]);
        }
        else {
            this.activity.touchpadView.setText("[ NO TOUCH ]");
        }
        if (VrWidgetView.controller != null) {
            this.activity.pollTask = new PollTask(this.activity).execute(new Activity[0]);
            // Playback state 3 shows the spinner and state 4 hides it; other states leave it
            // unchanged. Example: state 3 with the spinner gone makes it visible.
            if (this.activity.progressBar.getVisibility() == View.GONE && this.activity.videoView.getPlaybackState() == 3) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }
            if (this.activity.progressBar.getVisibility() == View.VISIBLE && this.activity.videoView.getPlaybackState() == 4) {
                this.activity.progressBar.setVisibility(View.GONE);
            }
        }
        if (VrWidgetView.controller != null) {
            if (this.activity.progressBar.getVisibility() == View.GONE && this.activity.videoView.getPlaybackState() == 3) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }
            if (this.activity.progressBar.getVisibility() == View.VISIBLE && this.activity.videoView.getPlaybackState() == 4) {
                this.activity.progressBar.setVisibility(View.GONE);
            }
        }
        if (this.activity.debugVisible) {
            this.activity.buttonView.setText(String.format("[%s][%s][%s][%s][%s]", VrWidgetView.controller.appButtonState ? "A" : " ", VrWidgetView.controller.homeButtonState ? "H" : " ", VrWidgetView.controller.clickButtonState ? "T" : " ", VrWidgetView.controller.volumeUpButtonState ? "+" : " ", VrWidgetView.controller.volumeDownButtonState ? "-" : " "));
        }
    }
}
