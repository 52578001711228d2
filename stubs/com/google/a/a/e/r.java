/* Stand-in for ExoPlayer 1 (not served): the HLS sample source. It keeps what it is given. */
package com.google.a.a.e;

import com.google.a.a.ax;
import com.google.a.a.f_2;

public final class r implements ax {
    public final c chunkSource;
    final f_2 loadControl;
    final int bufferSize;

    public r(c chunkSource, f_2 loadControl, int bufferSize) {
        this.chunkSource = chunkSource;
        this.loadControl = loadControl;
        this.bufferSize = bufferSize;
    }
}
