package com.dranorio.vr.sdk.player;

import android.view.View;

/**
 * Handles onSystemUiVisibilityChange and hide UI when visible
 */
final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final VrVideoActivity activity;

    SystemUiVisibilityListener(VrVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {

        // Hide the system UI again when it leaves full screen
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // Runs only when the fullscreen bit is cleared. Changes that keep that bit set are
            // ignored.
            activity.hideSystemUi();
        }
    }
}
