/* Stand-in for ExoPlayer 1 (not served): a sample source, which a renderer reads from. */
package com.google.a.a;

public interface ax {
}
