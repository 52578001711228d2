package com.dranorio.vr.sdk.player;

/**
 * Launches the VR Core settings from the handler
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
