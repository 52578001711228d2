/* Stand-in for ExoPlayer 1 (not served): the HLS track selector: a(context) picks the default video
 * variants, a() the audio renditions. */
package com.google.a.a.e;

import android.content.Context;

public final class b {
    final boolean audio;

    private b(boolean audio) {
        this.audio = audio;
    }

    public static b a(Context context) {
        return new b(false);
    }

    public static b a() {
        return new b(true);
    }
}
