/* Stand-in for ExoPlayer 1 (not served): the bandwidth meter. */
package com.google.a.a.g;

public final class m {
}
