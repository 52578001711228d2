/* Stand-in for ExoPlayer 1 (not served): the timestamp adjuster provider shared by the chunk sources. */
package com.google.a.a.e;

public final class aa {
}
