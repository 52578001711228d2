/*
 * Reads the controller button states from the static VrWidgetView.controller and applies them to
 * the activity reached through owner.task.activity. Home, app and click presses all write the
 * activity's lastPressTime. App and click act only when at least 500 ms have passed since the
 * previous write. Volume up and down seek the video by a fixed step on every run while held,
 * showing the progress bar first.
 */
package com.dranorio.vr.sdk.player;

import android.view.View;

import com.google.vr.sdk.widgets.common.VrWidgetView;

/**
 * Class used define actions when buttons are pressed.
 */
final class ControllerPollRunnable  implements Runnable {

    final PollRunnable owner;

    ControllerPollRunnable(PollRunnable parent) {
        this.owner = parent;
    }

    @Override
    public final void run() {
        // A home press performs no action but still stamps lastPressTime, so an app or click press
        // less than 500 ms later is skipped.
        if (VrWidgetView.controller.homeButtonState) {
            long currentTime = System.currentTimeMillis();
            owner.task.activity.lastPressTime = currentTime;
        }
        if (VrWidgetView.controller.appButtonState) {
            // App and click presses share lastPressTime, and it is updated even when the action is
            // skipped. For example, presses at 1000 and 1400 ms fire only the first one.
            long lastTime = owner.task.activity.lastPressTime;
            long currentTime = System.currentTimeMillis();
            owner.task.activity.lastPressTime = currentTime;
            long diff = currentTime - lastTime;
            if (diff >= 500) {
                VrVideoActivity.showControlsMenu(owner.task.activity);
                owner.task.activity.togglePlayback();
            }
        }
        if (VrWidgetView.controller.clickButtonState) {
            long lastTime = owner.task.activity.lastPressTime;
            long currentTime = System.currentTimeMillis();
            owner.task.activity.lastPressTime = currentTime;
            long diff = currentTime - lastTime;
            if (diff >= 500) {
                owner.task.activity.videoView.setPan();
                owner.task.activity.videoView.resetView();
            }
        }
        // There is no debounce here: each run while the button is held moves another 150 ms, so
        // ten runs move 1500 ms forward.
        if (VrWidgetView.controller.volumeUpButtonState) {
            owner.task.activity.progressBar.setVisibility(View.VISIBLE);
            long currentPos = owner.task.activity.videoView.getCurrentPosition();
            long fwdPos = currentPos + 150; //seekTime is in milliseconds
            owner.task.activity.videoView.seekTo(fwdPos);
        }
        if (VrWidgetView.controller.volumeDownButtonState) {
            owner.task.activity.progressBar.setVisibility(View.VISIBLE);
            long currentPos = owner.task.activity.videoView.getCurrentPosition();
            // The backward step is 200 ms, larger than the 150 ms forward step.
            long backPos = currentPos - 200; //seekTime is in milliseconds
            owner.task.activity.videoView.seekTo(backPos);
        }
    }

}
