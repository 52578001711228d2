package com.dranorio.vr.sdk.player;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Saves the skip choice, dismisses the dialog and opens the services app's store page
 */
final class ServicesDialogOkListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ServicesDialogOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The choice is stored as the text "checked" or "NOT checked", not as a boolean. Readers
        // of skipMessage must compare these strings.
        String skipMessage = "NOT checked";
        if (activity.skipCheckBox.isChecked()) skipMessage = "checked";

        // Save in shared preferences whether the service message is skipped
        SharedPreferences myPrefs = activity.getSharedPreferences("NEVER_AGAIN_SERVICES", Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = myPrefs.edit();
        myEdit.putString("skipMessage", skipMessage);
        // commit writes synchronously, so the choice is saved before the store page launch is
        // posted.
        myEdit.commit();

        dialog.dismiss();
        try {
            // The launch is posted to exitHandler after the dialog is dismissed rather than run
            // inside the click callback.
            activity.exitHandler.post(new ServicesDialogRunnable(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
