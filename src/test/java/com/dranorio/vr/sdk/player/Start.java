/*
 * Drives the app end to end in a single test and prints what each screen shows. The first half
 * waits until both the permission request and a dialog exist, since the check tasks produce them
 * off the main thread, then saves a screenshot. The second half serves the given file through
 * Host, so the picker result is a content URI the player can query and open, and builds
 * VrVideoActivity from the very VIEW intent MainActivity started. Native graphics mode makes the
 * drawn bitmaps hold real pixels at the configured 360x640 dp xhdpi screen.
 */
package com.dranorio.vr.sdk.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the app on Robolectric as its host. It launches MainActivity from its launcher
 * intent and prints and saves the start screen; given -Dvideo=FILE (with -Dwidth, -Dheight and
 * -Dduration in ms, as no decoder runs here) it picks that file in the "open" tab, starts the
 * player with the VIEW intent that MainActivity builds, and prints and saves the player screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws IOException {
        // Building from the launcher intent starts MainActivity with that intent's action and
        // categories, as a home screen would.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // the storage permission request and the VR core dialog come through the check tasks
        Host.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null && ShadowDialog.getLatestDialog() != null);
        System.out.println("toolbar: " + main.getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        System.out.println("page: " + ((TextView) main.findViewById(R.id.additonalInfo)).getText());
        System.out.println("permission request: " + String.join(", ", shadowOf(main).getLastRequestedPermission().requestedPermissions));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The title is found by the appcompat alertTitle id because the dialog is the support
            // AlertDialog.
            System.out.println("dialog: " + ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText()
                    + " / " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        save(main, "start.png");
        // Dismissed after the screenshot so that it does not stay open while the picker flow runs
        // on the same activity.
        if (dialog != null) {
            dialog.dismiss();
        }

        String video = System.getProperty("video");
        if (video == null) {
            return;
        }
        File file = new File(video).getAbsoluteFile();
        // Without -Dwidth, -Dheight and -Dduration the metadata is 1920, 1080 and 60000 ms.
        Uri uri = Host.serve(file, Integer.getInteger("width", 1920), Integer.getInteger("height", 1080),
                Long.getLong("duration", 60000));
        // The player checks the storage permission and would ask for it instead of loading, so it
        // is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        tabs.getTabAt(1).select();
        // The picker intent is kept because receiveResult needs it to route the chosen URI back to
        // MainActivity.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        System.out.println("picker: " + pick.getAction() + " " + pick.getType());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent view = shadowOf(main).getNextStartedActivity();
        System.out.println("view intent: " + view.getData() + " " + view.getExtras());

        // Built from that exact intent so that the extras MainActivity set, END and inputType when
        // a tag asks for it, reach the player.
        VrVideoActivity player = Robolectric.buildActivity(VrVideoActivity.class, view).setup().get();
        ProgressBar spinner = player.findViewById(R.id.progress_bar);
        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        // videoState leaves 0 once loading ends: 1 after a load, 2 after an error with its toast,
        // as the player tests assert.
        Host.waitFor(() -> player.videoState != 0);
        System.out.println("player: file " + VrVideoActivity.videoFilePath + ", state " + player.videoState
                + ", spinner " + (spinner.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", seek bar max " + seekBar.getMax() + (player.videoState == 2 ? ", toast:" + ShadowToast.getTextOfLatestToast() : ""));
        // One second of looper time lets the seek bar follow playback before the second
        // screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("after 1 s: seek bar at " + seekBar.getProgress());
        save(player, "player.png");
    }

    private static void save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at xhdpi each dp is 2 pixels, so a
        // decor filling 360 dp is 720 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        File out = new File("target", name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out);
    }
}
