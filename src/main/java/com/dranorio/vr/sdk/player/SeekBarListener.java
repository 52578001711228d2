/*
 * Ties the seek bar to the video. Only user drags seek, since progress set from onNewFrame arrives
 * with fromUser false, and while a drag lasts the spinner shows and the activity's seeking flag is
 * true.
 */
package com.dranorio.vr.sdk.player;

import android.view.View;
import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final VrVideoActivity activity;
    
    SeekBarListener(final VrVideoActivity a) {
        this.activity = a;
    }
    
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser) {
            this.activity.videoView.seekTo(progress);
        }
    }
    
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.seeking = true;
    }
    
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.seeking = false;
    }
}
