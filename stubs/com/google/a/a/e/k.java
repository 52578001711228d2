/* Stand-in for ExoPlayer 1 (not served): an HLS master playlist; b lists the attributes of its
 * #EXT-X-MEDIA TYPE=AUDIO renditions. */
package com.google.a.a.e;

import java.util.List;

public final class k extends o {
    public final List<String> b;

    public k(String baseUri, List<String> audio) {
        super(baseUri);
        this.b = audio;
    }
}
