/* Stand-in for the VR SDK's video event listener (not served): every callback is empty by default. */
package com.google.vr.sdk.widgets.video;

public class VrVideoEventListener {
    public void onClick() {
    }

    public boolean onLongClick() {
        return false;
    }

    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onNewFrame() {
    }

    public void onCompletion() {
    }
}
