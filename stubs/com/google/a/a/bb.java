/* Stand-in for ExoPlayer 1 (not served): the track renderer base class. No playback engine is rebuilt here. */
package com.google.a.a;

public abstract class bb {
}
