/*
 * Runs on loadHandler and loads the video into the activity's view. With no usable first pair or
 * URI, it loads videoFilePath as an asset with inputType 2; otherwise it loads the pair's URI with
 * its options. An IOException from either call is only printed.
 */
package com.dranorio.vr.sdk.player;

import android.net.Uri;

import com.google.vr.sdk.widgets.video.VrVideoView;

import java.io.IOException;

final class VideoLoader implements Runnable
{
    final LoadVideoRunnable loader;
    
    VideoLoader(final LoadVideoRunnable loader) {
        this.loader = loader;
    }
    
    @Override
    public final void run() {
        // handleIntent always passes one pair, so in practice this branch is taken when that
        // pair's URI is null, as for an intent that is not ACTION_VIEW.
        if (this.loader.pairs == null || this.loader.pairs.length <= 0 || this.loader.pairs[0] == null || this.loader.pairs[0].first == null) {
            final VrVideoView.Options local = new VrVideoView.Options();
            local.inputType = 2;
            try {
                this.loader.loadTask.activity.videoView.loadVideoFromAsset(VrVideoActivity.videoFilePath, local);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                this.loader.loadTask.activity.videoView.loadVideo((Uri)this.loader.pairs[0].first, (VrVideoView.Options)this.loader.pairs[0].second);
            }
            catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
