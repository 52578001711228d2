package com.dranorio.vr.sdk.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Save the skip choice for the services and close dialog without further action
 */
final class ServicesDialogDismissListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ServicesDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses the same preference file and key as ServicesDialogOkListener, so both buttons store
        // the choice the same way.
        String skipMessage = "NOT checked";
        if (activity.skipCheckBox.isChecked()) skipMessage = "checked";

        // Save in shared preferences whether the service message is skipped
        SharedPreferences myPrefs = activity.getSharedPreferences("NEVER_AGAIN_SERVICES", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = myPrefs.edit();
        myEdit.putString("skipMessage", skipMessage);
        myEdit.commit();

        // Unlike the OK button, nothing is launched here.
        dialog.dismiss();
    }
}
