/*
 * Dialog click handler that first dismisses the dialog and then asks the video activity to request
 * storage permission, whichever button it is attached to.
 */
package com.dranorio.vr.sdk.player;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and requests storage permission
 */
final class VrVideoDialogDismissListener implements DialogInterface.OnClickListener {

    final VrVideoActivity activity;

    VrVideoDialogDismissListener(VrVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.requestStoragePermission();
    }
}
