/* Stand-in for ExoPlayer 1 (not served): the load control. It keeps its allocator. */
package com.google.a.a;

import com.google.a.a.g.l;

public final class f_2 {
    final l allocator;

    public f_2(l allocator) {
        this.allocator = allocator;
    }
}
