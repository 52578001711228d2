/* Stand-in for ExoPlayer 1 (not served): the HLS playlist parser. It really parses the playlist text. */
package com.google.a.a.e;

import com.google.a.a.h.j;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class p implements j.Parser<o> {
    private static final String MEDIA_TAG = "#EXT-X-MEDIA:";

    /**
     * Keeps only whether a #EXT-X-STREAM-INF line occurs, plus the audio #EXT-X-MEDIA attributes;
     * ExoPlayer's parser also builds segments and variants.
     */
    @Override
    public o parse(String url, InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.trim().startsWith("#EXTM3U")) {
            throw new IOException("Input does not start with the #EXTM3U header: " + url);
        }
        boolean master = false;
        List<String> audio = new ArrayList<>();
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                master = true;
            } else if (line.startsWith(MEDIA_TAG) && line.contains("TYPE=AUDIO")) {
                audio.add(line.substring(MEDIA_TAG.length()));
            }
        }
        return master ? new k(url, audio) : new o(url);
    }
}
