/* Stand-in for ExoPlayer 1 (not served): the audio capabilities of the device. */
package com.google.a.a.a;

import android.content.Context;

public final class a {
    /**
     * Ignores context and returns an empty object; ExoPlayer reads the device's audio
     * capabilities.
     */
    public static a a(Context context) {
        return new a();
    }
}
