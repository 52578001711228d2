/*
 * Tests the video widget's renderer builders, its playlist loading and the nano protobuf messages
 * under Robolectric. Each builder reports through the Result listener. ExtractorRendererBuilder
 * answers inside buildRenderers, so its test checks the fields at once. HlsRendererBuilder fetches
 * the playlist first, so build() waits until either callback has fired. Playlists are written as
 * text into the temporary folder and passed as file Uris, and the widget test waits on its event
 * listener in the same way.
 */
package com.google.vr.sdk.widgets.video.exoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dranorio.vr.sdk.player.Host;
import com.google.a.a.an;
import com.google.a.a.bb;
import com.google.a.a.d.h;
import com.google.a.a.e.r;
import com.google.a.a.u;
import com.google.protobuf.nano.MessageNano;
import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;
import com.google.vr.vrcore.nano.SdkConfiguration$SdkConfigurationParams;
import com.google.vr.vrcore.nano.SdkConfiguration$SdkConfigurationRequest;
import com.google.vr.vrcore.proto.nano.Nfc$NfcParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WidgetPartsTest {
    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so file() works only
     * while a test is running.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Keeps what a builder reports. */
    private static final class Result implements RendererBuilder.Listener {
        /**
         * Nothing clears these fields, so a Result reused across builds keeps an earlier report's
         * values unless a later callback overwrites them; the empty-Uri check below relies on
         * onRenderersReady overwriting audio and video.
         */
        String error;
        u audio;
        bb[] video;

        @Override
        public void onRenderersError(String message) {
            error = message;
        }

        @Override
        public void onRenderersReady(u audioRenderer, bb[] videoRenderers) {
            audio = audioRenderer;
            video = videoRenderers;
        }
    }

    /**
     * Writes the text with the platform's default charset into a new file in the temporary folder
     * and returns its file Uri, so each playlist gets its own path.
     */
    private Uri file(String text) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes());
        return Uri.fromFile(file);
    }

    /**
     * The wait ends once an error or an audio renderer has arrived; a ready report with a null
     * audio renderer would not end it, so this helper suits only builds that produce audio or
     * fail.
     */
    private static Result build(RendererBuilder builder) {
        Result result = new Result();
        builder.buildRenderers(result);
        Host.waitFor(() -> result.error != null || result.audio != null);
        return result;
    }

    @Test
    public void extractorBuilderMakesAVideoRendererPerUriAndAudioOnTheFirst() {
        // Two Uris give two video renderers, each over a source for its own Uri; the single audio
        // renderer reads from the very same source object as the first video renderer.
        Uri[] uris = {Uri.parse("file:///a.mp4"), Uri.parse("file:///b.mp4")};
        Result result = new Result();
        new ExtractorRendererBuilder(RuntimeEnvironment.getApplication(), uris).buildRenderers(result);
        assertEquals(2, result.video.length);
        assertEquals(uris[1], ((h) ((an) result.video[1]).source).uri);
        assertEquals(1, result.audio.sources.length);
        assertSame(((an) result.video[0]).source, result.audio.sources[0]);

        // The same Result is reused, so these checks show a second onRenderersReady call: with no
        // Uris it passes a null audio renderer and an empty video array, replacing the earlier two
        // renderers.
        new ExtractorRendererBuilder(RuntimeEnvironment.getApplication(), new Uri[0]).buildRenderers(result);
        assertNull(result.audio);
        assertEquals(0, result.video.length);
    }

    @Test
    public void hlsBuilderAddsTheAudioStreamOfAMasterPlaylist() throws IOException {
        // One #EXT-X-STREAM-INF variant and one audio #EXT-X-MEDIA rendition give one video
        // renderer and an audio renderer with two sources: first the video renderer's own, then
        // one for the rendition.
        Result master = build(new HlsRendererBuilder(RuntimeEnvironment.getApplication(), file("#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"en\",URI=\"en.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,AUDIO=\"a\"\nvideo.m3u8\n")));
        assertEquals(1, master.video.length);
        assertEquals(2, master.audio.sources.length);
        assertSame(((an) master.video[0]).source, master.audio.sources[0]);
        // The rendition's source must have its own chunk source rather than share the video one.
        assertTrue(((r) master.audio.sources[1]).chunkSource != ((r) master.audio.sources[0]).chunkSource);

        // A media playlist, with no #EXT-X-STREAM-INF line, adds no extra audio source, so audio
        // again shares only the video source.
        Result media = build(new HlsRendererBuilder(RuntimeEnvironment.getApplication(), file("#EXTM3U\n#EXTINF:10,\na.ts\n")));
        assertEquals(1, media.audio.sources.length);
        assertSame(((an) media.video[0]).source, media.audio.sources[0]);
    }

    @Test
    public void hlsBuilderReportsAFailedFetch() throws IOException {
        // The message is the fixed prefix followed by the exception's text, which begins with its
        // class name.
        Result missing = build(new HlsRendererBuilder(RuntimeEnvironment.getApplication(), Uri.parse("file:///no/such.m3u8")));
        assertTrue(missing.error, missing.error.startsWith("Error fetching video manifest java.io.FileNotFoundException"));
        // An existing file whose first line is not #EXTM3U gives a plain IOException instead.
        Result text = build(new HlsRendererBuilder(RuntimeEnvironment.getApplication(), file("not a playlist")));
        assertTrue(text.error, text.error.startsWith("Error fetching video manifest java.io.IOException"));
    }

    @Test
    public void widgetLoadsAPlaylistAndReportsABadOne() throws IOException {
        VrVideoView view = new VrVideoView(RuntimeEnvironment.getApplication(), null);
        // A one-element array lets the anonymous listener store the outcome, because a captured
        // local must itself stay unchanged.
        String[] outcome = new String[1];
        view.setEventListener(new VrVideoEventListener() {
            @Override
            public void onLoadSuccess() {
                outcome[0] = "loaded";
            }

            @Override
            public void onLoadError(String message) {
                outcome[0] = message;
            }
        });
        VrVideoView.Options options = new VrVideoView.Options();
        options.inputFormat = 2;
        view.loadVideo(file("#EXTM3U\n#EXTINF:10,\na.ts\n"), options);
        Host.waitFor(() -> outcome[0] != null);
        assertEquals("loaded", outcome[0]);
        // Cleared so that the next wait does not return at once on the first load's result.
        outcome[0] = null;
        // This file lacks the #EXTM3U first line, so the load fails while fetching the manifest.
        view.loadVideo(file("#EXT-X-ENDLIST\n"), options);
        Host.waitFor(() -> outcome[0] != null);
        assertTrue(outcome[0].startsWith("Error fetching video manifest "));
    }

    @Test
    public void messagesRoundTripThroughTheWireFormat() throws IOException {
        // Serialising, measuring, parsing and serialising again must all agree byte for byte.
        SdkConfiguration$SdkConfigurationRequest request = new SdkConfiguration$SdkConfigurationRequest().setName("player");
        request.params = new SdkConfiguration$SdkConfigurationParams().setFlagTwo().setFlagFive();
        byte[] bytes = MessageNano.toByteArray(request);
        assertEquals(bytes.length, request.getSerializedSize());
        SdkConfiguration$SdkConfigurationRequest parsed = MessageNano.mergeFrom(new SdkConfiguration$SdkConfigurationRequest(), bytes);
        assertArrayEquals(bytes, MessageNano.toByteArray(parsed));

        // clone makes the nested params a new object, not the same reference, and the clone still
        // serialises to the same bytes.
        SdkConfiguration$SdkConfigurationRequest copy = (SdkConfiguration$SdkConfigurationRequest) request.clone();
        assertNotSame(request.params, copy.params);
        assertArrayEquals(bytes, MessageNano.toByteArray(copy));

        // a 0 read from input is still written; the unknown field 15 before it is skipped
        byte[] zero = {(byte) 120, 7, 8, 0};
        Nfc$NfcParams nfc = MessageNano.mergeFrom(new Nfc$NfcParams(), zero);
        assertArrayEquals(new byte[] {8, 0}, MessageNano.toByteArray(nfc));
        // The size reported for the parsed message matches the two bytes written, and a clone
        // writes them too.
        assertEquals(2, nfc.getSerializedSize());
        assertArrayEquals(new byte[] {8, 0}, MessageNano.toByteArray(nfc.clone()));
    }
}
