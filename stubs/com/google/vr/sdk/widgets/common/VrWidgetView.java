/*
 * Stand-in for the VR SDK's widget view (a renderer, not served). It draws nothing: it keeps its
 * button flags and display mode, and while rendering it runs a frame every 16 ms on the main looper.
 */
package com.google.vr.sdk.widgets.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.vr.sdk.controller.Controller;
import com.google.vr.sdk.controller.ControllerManager;

public class VrWidgetView extends FrameLayout {
    /** 1 is the embedded view, 3 fullscreen stereo. */
    public static final int DISPLAY_MODE_EMBEDDED = 1;
    public static ControllerManager controllerManager;
    public static Controller controller;
    private static final long FRAME_MILLIS = 16;
    private final Handler frameHandler = new Handler(Looper.getMainLooper());
    private final Frame frame = new Frame();
    private int displayMode = DISPLAY_MODE_EMBEDDED;
    boolean infoButtonEnabled = true;
    boolean settingsButtonEnabled = true;
    boolean fullscreenButtonEnabled = true;
    boolean backButtonListenerEnabled = true;

    public VrWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called once per rendered frame. */
    protected void onFrame() {
    }

    /**
     * Only removes the stub's frame callback. The SDK's view also pauses its GL rendering, which
     * this stub does not have, so nothing else stops here.
     */
    public void pauseRendering() {
        frameHandler.removeCallbacks(frame);
    }

    public void resumeRendering() {
        frameHandler.removeCallbacks(frame);
        frame.view = this;
        frameHandler.post(frame);
    }

    public void shutdown() {
        pauseRendering();
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /** Stands for the widget's own fullscreen and stereo buttons, which this stand-in does not draw. */
    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public boolean isInPortraitOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setInfoButtonEnabled(boolean enabled) {
        infoButtonEnabled = enabled;
    }

    public void setSettingsButtonEnabled(boolean enabled) {
        settingsButtonEnabled = enabled;
    }

    public void setEnterFullscreenButtonEnabled(boolean enabled) {
        fullscreenButtonEnabled = enabled;
    }

    public void setBackButtonListenerEnabled(boolean enabled) {
        backButtonListenerEnabled = enabled;
    }

    /** The pan and recentre calls move the rendered view; with nothing drawn they do nothing. */
    public void setPan() {
    }

    public void resetView() {
    }

    public void setDreamPanLeft() {
    }

    public void setDreamPanRight() {
    }

    public void setDreamPanLeftInverse() {
    }

    public void setDreamPanRightInverse() {
    }

    public void setDreamPanLeftInversePortrait() {
    }

    public void setDreamPanRightInversePortrait() {
    }

    /** Renders the view that resumed rendering last, once every FRAME_MILLIS. */
    private static final class Frame implements Runnable {
        VrWidgetView view;

        @Override
        public void run() {
            view.onFrame();
            view.frameHandler.postDelayed(this, FRAME_MILLIS);
        }
    }
}
