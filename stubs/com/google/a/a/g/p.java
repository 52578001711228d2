/* Stand-in for ExoPlayer 1 (not served): the URI data source. It really opens its URI: content, file and
 * android.resource through the ContentResolver, assets under file:///android_asset/, and http and
 * https with its user agent. */
package com.google.a.a.g;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class p {
    private static final String ASSET_PATH = "/android_asset/";
    private final Context context;
    private final String userAgent;

    public p(Context context, String userAgent) {
        this(context, null, userAgent);
    }

    /**
     * bandwidthMeter is ignored here, so no transfer is ever reported to it; ExoPlayer's data
     * source passes it on to measure transfers.
     */
    public p(Context context, m bandwidthMeter, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    public InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            URLConnection connection = new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            return connection.getInputStream();
        }
        String path = uri.getPath();
        if ("file".equals(scheme) && path != null && path.startsWith(ASSET_PATH)) {
            return context.getAssets().open(path.substring(ASSET_PATH.length()));
        }
        InputStream input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return input;
    }
}
