package com.dranorio.vr.sdk.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Save the skip choice for VR Core and close dialog without further action
 */
final class VrCoreDialogDismissListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    VrCoreDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses the same file and key as VrCoreDialogOkListener, so either button stores the choice
        // the same way.
        String skipMessage = "NOT checked";
        if (activity.skipCheckBox.isChecked()) skipMessage = "checked";

        // Save in shared preferences whether the VRCore message is skipped
        SharedPreferences myPrefs = activity.getSharedPreferences("NEVER_AGAIN_VRCORE", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = myPrefs.edit();
        myEdit.putString("skipMessage", skipMessage);
        myEdit.commit();

        // Unlike the OK button, nothing is launched here.
        dialog.dismiss();
    }
}
