/* Stand-in for ExoPlayer 1 (not served): the HLS chunk source. It keeps what it is given. */
package com.google.a.a.e;

import com.google.a.a.g.m;

public final class c {
    final boolean isMaster;
    final com.google.a.a.g.p dataSource;
    final o playlist;
    final b trackSelector;

    /**
     * bandwidthMeter and timestampAdjusterProvider are ignored here, unlike in ExoPlayer.
     */
    public c(boolean isMaster, com.google.a.a.g.p dataSource, o playlist, b trackSelector, m bandwidthMeter,
            aa timestampAdjusterProvider) {
        this.isMaster = isMaster;
        this.dataSource = dataSource;
        this.playlist = playlist;
        this.trackSelector = trackSelector;
    }
}
