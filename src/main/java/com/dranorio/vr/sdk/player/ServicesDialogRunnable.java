package com.dranorio.vr.sdk.player;

/**
 * Opens the services app's store page from the handler
 */
final class ServicesDialogRunnable implements Runnable {

    final ServicesDialogOkListener parent;

    ServicesDialogRunnable(ServicesDialogOkListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Runs on exitHandler's thread after the dialog has been dismissed.
        MainActivity.openServicesStore(parent.activity);
    }
}
