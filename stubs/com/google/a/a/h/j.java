/* Stand-in for ExoPlayer 1 (not served): the manifest fetcher. a(looper, callback) loads and parses the
 * manifest once, off the main thread, and calls back on that looper. */
package com.google.a.a.h;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.a.a.g.p;

import java.io.IOException;
import java.io.InputStream;

public final class j<T> {
    /** Turns the loaded bytes into a manifest. */
    public interface Parser<T> {
        T parse(String url, InputStream input) throws IOException;
    }

    private final String url;
    private final p dataSource;
    private final Parser<T> parser;

    public j(String url, p dataSource, Parser<T> parser) {
        this.url = url;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    public void a(Looper looper, final n<T> callback) {
        final Handler handler = new Handler(looper);
        new Thread(() -> {
            try (InputStream input = dataSource.open(Uri.parse(url))) {
                final T manifest = parser.parse(url, input);
                handler.post(() -> callback.onSingleManifest(manifest));
            } catch (IOException e) {
                handler.post(() -> callback.onSingleManifestError(e));
            }
        }).start();
    }
}
