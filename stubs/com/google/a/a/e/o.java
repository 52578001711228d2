/* Stand-in for ExoPlayer 1 (not served): an HLS playlist. */
package com.google.a.a.e;

public class o {
    public final String baseUri;

    public o(String baseUri) {
        this.baseUri = baseUri;
    }
}
