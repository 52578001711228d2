/*
 * Dialog click handler that dismisses the dialog and then posts a RecreateRunnable to the
 * activity's stopHandler, so recreation happens later on that handler rather than inside the click
 * callback.
 */
package com.dranorio.vr.sdk.player;

import android.content.DialogInterface;

/**
 * Handles onClick to recreate activity after pressing exit
 */
final class RecreateOnExitListener implements DialogInterface.OnClickListener {

    final VrVideoActivity activity;

    RecreateOnExitListener(VrVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            try {
                activity.stopHandler.post(new RecreateRunnable(this));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
    }
}
