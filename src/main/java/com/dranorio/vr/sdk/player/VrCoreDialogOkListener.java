package com.dranorio.vr.sdk.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Saves the skip choice, dismisses the dialog and opens the VR Core store page
 */
final class VrCoreDialogOkListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    VrCoreDialogOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The choice is stored as "checked" or "NOT checked" text in NEVER_AGAIN_VRCORE, which is
        // kept apart from the services file.
        String skipMessage = "NOT checked";
        if (activity.skipCheckBox.isChecked()) skipMessage = "checked";

        // Save in shared preferences whether the VRCore message is skipped
        SharedPreferences myPrefs = activity.getSharedPreferences("NEVER_AGAIN_VRCORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = myPrefs.edit();
        myEdit.putString("skipMessage", skipMessage);
        myEdit.commit();

        dialog.dismiss();
        try {
            // The launch is posted to exitHandler after the dialog is dismissed.
            activity.exitHandler.post(new VrCoreDialogRunnable(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
