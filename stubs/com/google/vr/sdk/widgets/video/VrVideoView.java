/*
 * Stand-in for the VR SDK's video view (a renderer and a decoder, not served). It loads through the
 * widget's own renderer builders, opens the video, takes its duration from the host's
 * MediaMetadataRetriever and plays it on a clock, one onNewFrame a frame; it draws nothing.
 */
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.google.a.a.bb;
import com.google.a.a.g.p;
import com.google.a.a.u;
import com.google.vr.sdk.widgets.common.VrWidgetView;
import com.google.vr.sdk.widgets.video.exoplayer.ExtractorRendererBuilder;
import com.google.vr.sdk.widgets.video.exoplayer.HlsRendererBuilder;
import com.google.vr.sdk.widgets.video.exoplayer.RendererBuilder;

import java.io.IOException;
import java.io.InputStream;

public class VrVideoView extends VrWidgetView {
    /** Playback states. */
    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /** inputFormat: 1 default, 2 HLS. inputType: 1 mono, 2 stereo over-under. */
    public static class Options {
        public static final int FORMAT_HLS = 2;
        public int inputFormat = 1;
        public int inputType = 1;
    }

    private VrVideoEventListener listener = new VrVideoEventListener();
    private int playbackState = STATE_IDLE;
    /** Set before the load too, so that a pause made while it runs holds once it is ready. */
    private boolean playing = true;
    private long duration;
    /** The position at clockStart; while playing it grows with the clock. */
    private long position;
    private long clockStart;

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setLongClickable(true);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        listener.onClick();
        return true;
    }

    @Override
    public boolean performLongClick() {
        super.performLongClick();
        return listener.onLongClick();
    }

    public void setEventListener(VrVideoEventListener listener) {
        this.listener = listener;
    }

    public void loadVideo(final Uri uri, Options options) throws IOException {
        RendererBuilder builder = options.inputFormat == Options.FORMAT_HLS
                ? new HlsRendererBuilder(getContext(), uri)
                : new ExtractorRendererBuilder(getContext(), new Uri[] {uri});
        builder.buildRenderers(new RendererBuilder.Listener() {
            @Override
            public void onRenderersError(String message) {
                listener.onLoadError(message);
            }

            @Override
            public void onRenderersReady(u audioRenderer, bb[] videoRenderers) {
                prepare(uri);
            }
        });
    }

    public void loadVideoFromAsset(String assetName, Options options) throws IOException {
        getContext().getAssets().open(assetName).close();
        loadVideo(Uri.parse("file:///android_asset/" + assetName), options);
    }

    private void prepare(Uri uri) {
        try (InputStream input = new p(getContext(), "Video Player Widget").open(uri)) {
            duration = readDuration(uri);
        } catch (IOException | RuntimeException e) {
            listener.onLoadError(String.valueOf(e));
            return;
        }
        playbackState = STATE_READY;
        clockStart = SystemClock.uptimeMillis();
        listener.onLoadSuccess();
    }

    private long readDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // nothing was opened
            }
        }
    }

    @Override
    protected void onFrame() {
        if (!playing || playbackState != STATE_READY) {
            return;
        }
        long now = getCurrentPosition();
        listener.onNewFrame();
        if (duration > 0 && now >= duration) {
            position = duration;
            playbackState = STATE_ENDED;
            listener.onCompletion();
        }
    }

    public void playVideo() {
        if (!playing) {
            clockStart = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    public void pauseVideo() {
        position = getCurrentPosition();
        playing = false;
    }

    public void seekTo(long millis) {
        // Unlike the SDK, which seeks its decoder, this only resets the clock base. With a
        // duration of 10000, seekTo(12000) gives 10000 and seekTo(-5) gives 0; with no duration,
        // only the floor of 0 applies.
        position = Math.max(0, duration > 0 ? Math.min(millis, duration) : millis);
        clockStart = SystemClock.uptimeMillis();
        if (playbackState == STATE_ENDED) {
            playbackState = STATE_READY;
        }
    }

    public long getCurrentPosition() {
        if (!playing || playbackState != STATE_READY) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - clockStart;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** Pausing the rendering pauses the video; resuming it leaves the video paused. */
    @Override
    public void pauseRendering() {
        super.pauseRendering();
        pauseVideo();
    }

    @Override
    public void shutdown() {
        super.shutdown();
        playbackState = STATE_IDLE;
    }
}
