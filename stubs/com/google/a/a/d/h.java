/* Stand-in for ExoPlayer 1 (not served): the extractor sample source over one URI. It keeps what it is given. */
package com.google.a.a.d;

import android.net.Uri;

import com.google.a.a.ax;
import com.google.a.a.g.l;
import com.google.a.a.g.p;

public final class h implements ax {
    public final Uri uri;
    final p dataSource;
    final l allocator;

    public h(Uri uri, p dataSource, l allocator) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
    }
}
