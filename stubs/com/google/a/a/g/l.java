/* Stand-in for ExoPlayer 1 (not served): the buffer allocator. */
package com.google.a.a.g;

public final class l {
}
