/* Stand-in for ExoPlayer 1 (not served): the audio renderer. It keeps the sample sources it is given. */
package com.google.a.a;

public class u extends bb {
    public final ax[] sources;

    public u(ax source, z codecSelector) {
        this(new ax[] {source}, codecSelector, null);
    }

    /**
     * Only sources is kept; ExoPlayer's audio renderer also uses the codec selector and audio
     * capabilities.
     */
    public u(ax[] sources, z codecSelector, com.google.a.a.a.a audioCapabilities) {
        this.sources = sources;
    }
}
