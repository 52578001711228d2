package com.dranorio.vr.sdk.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays the host's part: a small media store that serves files by path, and the decoder's metadata. */
public final class Host {
    static final String AUTHORITY = "media";
    private static final Duration FRAME = Duration.ofMillis(16);

    /** Serves content://media/PATH: while the file is there, _data answers PATH; opening it opens that file. */
    public static final class MediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A missing file yields a cursor with zero rows instead of null, so a caller reading
            // _data finds nothing rather than failing on null.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            if (new File(uri.getPath()).exists()) {
                cursor.addRow(new Object[] {uri.getPath()});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The requested mode is ignored: every open is read-only, and a missing file throws
            // FileNotFoundException out of the provider.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports video/mp4, whatever the file holds.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Registers the media store and the decoder's metadata for the file; returns its content URI. */
    static Uri serve(File file, int width, int height, long durationMillis) {
        // The provider is set up again on each call, and the URI path is the absolute file path,
        // so query and openFile map it straight back to the file.
        Robolectric.setupContentProvider(MediaStore.class, AUTHORITY);
        Uri uri = new Uri.Builder().scheme("content").authority(AUTHORITY).path(file.getAbsolutePath()).build();
        // The metadata is keyed by the DataSource for this context and URI, so a retriever given
        // the same URI returns, for example, "1920" and "1080" as strings.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMillis);
        return uri;
    }

    /** Makes the packages installed, as a store would. */
    static void install(String... names) {
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Runs the main looper's clock on by this many milliseconds. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper a frame at a time until the condition holds, while the app's threads do their part. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of one 16 ms frame plus a 10 ms sleep: about 8 s of looper time and
        // at least 5 s of wall time before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            try {
                // Idling the looper only moves the main thread's clock, so the real sleep gives
                // other threads wall time to reach their next step.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more so that a condition which became true in the last round passes instead
        // of timing out.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    private Host() {
    }
}
