/* Stand-in for ExoPlayer 1 (not served): the manifest fetcher's callback. */
package com.google.a.a.h;

import java.io.IOException;

public interface n<T> {
    void onSingleManifest(T manifest);

    void onSingleManifestError(IOException exception);
}
