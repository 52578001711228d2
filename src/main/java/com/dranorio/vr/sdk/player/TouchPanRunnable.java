/*
 * Reads the controller touchpad position from the static VrWidgetView.controller and pans the
 * video view one step per run. The pan method is picked from the display mode and, in mode 3, from
 * the orientation. Touch coordinates are compared as fractions: x up to 0.5 counts as the left
 * half, and y must lie within a middle band.
 */
package com.dranorio.vr.sdk.player;

import com.google.vr.sdk.widgets.common.VrWidgetView;

/**
 * Pans the view based on the controller touch position, depending on the display mode
 */
final class TouchPanRunnable implements Runnable {

    final TouchPanPostRunnable parent;

    TouchPanRunnable(TouchPanPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (parent.task.activity.videoView.getDisplayMode() == 1) {

            // In mode 1, x between 0.5 and 0.6 falls in neither branch, so a touch at x 0.55 does
            // nothing.
            if (VrWidgetView.controller.touch.x <= 0.5f && VrWidgetView.controller.touch.y >= 0.25f && VrWidgetView.controller.touch.y <= 0.80f) {
                parent.task.activity.videoView.setDreamPanLeft();
            } else if (VrWidgetView.controller.touch.x >= 0.6f && VrWidgetView.controller.touch.y >= 0.25f && VrWidgetView.controller.touch.y <= 0.80f) {
                parent.task.activity.videoView.setDreamPanRight();
            }
        }

        if (parent.task.activity.videoView.getDisplayMode() == 3 && !parent.task.activity.videoView.isInPortraitOrientation()) {
            if (VrWidgetView.controller.touch.x <= 0.5f && VrWidgetView.controller.touch.y >= 0.25f && VrWidgetView.controller.touch.y <= 0.80f) {
                parent.task.activity.videoView.setDreamPanLeftInverse();
            } else if (VrWidgetView.controller.touch.y >= 0.25f && VrWidgetView.controller.touch.y <= 0.75f) {
                parent.task.activity.videoView.setDreamPanRightInverse();
            }
        }

        if (parent.task.activity.videoView.getDisplayMode() == 3 && parent.task.activity.videoView.isInPortraitOrientation()) {
            if (VrWidgetView.controller.touch.x <= 0.5f && VrWidgetView.controller.touch.y >= 0.25f && VrWidgetView.controller.touch.y <= 0.80f) {
                parent.task.activity.videoView.setDreamPanRightInversePortrait();
            } else if (VrWidgetView.controller.touch.y >= 0.25f && VrWidgetView.controller.touch.y <= 0.75f) {
                parent.task.activity.videoView.setDreamPanLeftInversePortrait();
            }
        }

    }
}
