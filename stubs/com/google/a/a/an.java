/* Stand-in for ExoPlayer 1 (not served): the video renderer. It keeps what it is given. */
package com.google.a.a;

import android.content.Context;

public class an extends bb {
    public final ax source;

    public an(Context context, ax source, z codecSelector) {
        this(context, source, codecSelector, 1);
    }

    /**
     * Only source is kept; ExoPlayer's renderer also uses the codec selector and scaling mode.
     */
    public an(Context context, ax source, z codecSelector, int videoScalingMode) {
        this.source = source;
    }
}
