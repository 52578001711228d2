package com.dranorio.vr.sdk.player;

/**
 * Opens the VR Core store page from the handler
 */
final class VrCoreDialogRunnable implements Runnable {

    final VrCoreDialogOkListener parent;

    VrCoreDialogRunnable(VrCoreDialogOkListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Runs on exitHandler's thread after the dialog has been dismissed.
        MainActivity.openVrCoreStore(parent.activity);
    }
}
