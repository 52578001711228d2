/*
 * Robolectric tests of VrVideoActivity: choosing the input type, load errors, taps and long
 * presses, the seek bar, the permission flow, saved state, the end flags, and controller buttons
 * and touchpad. view writes a small file and serves it through Host with chosen metadata. open
 * builds the player step by step so that its VrVideoView can be replaced by a Mockito spy between
 * create and start, before the load runs; play grants the storage permission first and waits until
 * videoState leaves 0. Calls on the spy are checked with verify, or with called, which searches
 * its recorded invocations by name.
 */
package com.dranorio.vr.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.vr.sdk.controller.Controller;
import com.google.vr.sdk.controller.ControllerManager;
import com.google.vr.sdk.widgets.common.VrWidgetView;
import com.google.vr.sdk.widgets.video.VrVideoView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class VrVideoActivityTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        // The activity and the VR widget keep these in statics that outlive each instance, so they
        // are reset after every test.
        VrVideoActivity.endedInternally = false;
        VrVideoActivity.endedExternally = false;
        VrVideoActivity.videoFilePath = "";
        VrVideoActivity.videoUri = null;
        VrWidgetView.controller = null;
        VrWidgetView.controllerManager = null;
    }

    private Intent view(int width, int height, long duration) throws IOException {
        File file = folder.newFile();
        // The bytes only make the file exist and open; width, height and duration come from the
        // registered metadata.
        Files.write(file.toPath(), new byte[1024]);
        return new Intent(Intent.ACTION_VIEW, Host.serve(file, width, height, duration));
    }

    /** Creates the player, wraps its widget in a spy, then starts it; the load is still to run. */
    private static ActivityController<VrVideoActivity> open(Intent intent, Bundle state) {
        // create runs onCreate only; the spy has to replace videoView before start, or the load
        // would reach the real widget and verify would see no calls.
        ActivityController<VrVideoActivity> controller = Robolectric.buildActivity(VrVideoActivity.class, intent).create(state);
        controller.get().videoView = spy(controller.get().videoView);
        controller.start();
        if (state != null) {
            // Restoring between start and postCreate keeps the platform's order, so the player has
            // its saved position before resume.
            controller.restoreInstanceState(state);
        }
        return controller.postCreate(state).resume().visible();
    }

    private ActivityController<VrVideoActivity> play(Intent intent) {
        shadowOf(app).grantPermissions(READ);
        ActivityController<VrVideoActivity> controller = open(intent, null);
        Host.waitFor(() -> controller.get().videoState != 0);
        return controller;
    }

    /** Whether the widget got the call, with these arguments when some are given. */
    private static boolean called(Object mock, String method, Object... args) {
        // Matching by name lets a test wait for a call made by a background pass without knowing
        // its arguments; when arguments are given, all must match in order.
        return mockingDetails(mock).getInvocations().stream().anyMatch(i -> i.getMethod().getName().equals(method)
                && (args.length == 0 || Arrays.equals(args, i.getArguments())));
    }

    @Test
    public void squareVideoLoadsAsOverUnderAndShowsItsDuration() throws IOException {
        // A square 1920x1920 video with no extra loads with inputType 2, and its 60000 ms duration
        // becomes the seek bar's maximum.
        Intent intent = view(1920, 1920, 60000);
        VrVideoActivity activity = play(intent).get();
        verify(activity.videoView).loadVideo(eq(intent.getData()), argThat(options -> options.inputType == 2));
        assertEquals(intent.getData().getPath(), VrVideoActivity.videoFilePath);
        assertEquals(1, activity.videoState);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(60000, activity.seekBar.getMax());
    }

    @Test
    public void fileUriWithoutDimensionsLoadsAsMono() throws IOException {
        // A file URI goes around Host, so there is no metadata and the load uses inputType 1.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(folder.newFile()));
        VrVideoActivity activity = play(intent).get();
        verify(activity.videoView).loadVideo(eq(intent.getData()), argThat(options -> options.inputType == 1));
        assertEquals(1, activity.videoState);
    }

    @Test
    public void shapeSetsTheDefaultInputTypeAndTheExtraWins() throws IOException {
        VrVideoActivity wide = play(view(3840, 1920, 1000)).get();
        verify(wide.videoView).loadVideo(any(), argThat(options -> options.inputType == 1));
        // An inputType extra of 2 wins over the 1 that the 3840x1920 shape gives.
        VrVideoActivity forced = play(view(3840, 1920, 1000).putExtra("inputType", 2)).get();
        verify(forced.videoView).loadVideo(any(), argThat(options -> options.inputType == 2));
    }

    @Test
    public void videoThatCannotBeOpenedShowsTheError() throws IOException {
        Intent intent = view(1920, 1080, 1000);
        // Deleting the file and making the retriever throw for this URI makes the load fail, which
        // ends in videoState 2 and a toast beginning " Error loading video: ".
        new File(intent.getData().getPath()).delete();
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(app, intent.getData()), new IllegalArgumentException());
        VrVideoActivity activity = play(intent).get();
        assertEquals(2, activity.videoState);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" Error loading video: "));
    }

    @Test
    public void tapsToggleAndShowTheControlsInFullscreenStereo() throws Exception {
        ActivityController<VrVideoActivity> controller = play(view(1920, 1080, 60000));
        VrVideoActivity activity = controller.get();
        VrVideoView widget = activity.videoView;
        View touched = activity.findViewById(R.id.video_view_vr);
        // Each tap toggles playback, first pausing and then playing; in the default display mode
        // no controls are enabled.
        touched.performClick();
        verify(widget).pauseVideo();
        touched.performClick();
        verify(widget).playVideo();
        verify(widget, never()).setSettingsButtonEnabled(true);

        Host.idle(1000);
        controller.pause().stop();
        // While stopped the position holds through 2000 ms; after resume a tap lets it move on
        // again by exactly the 500 ms idled.
        long held = widget.getCurrentPosition();
        Host.idle(2000);
        controller.restart().resume();
        assertEquals(held, widget.getCurrentPosition());
        touched.performClick();
        Host.idle(500);
        assertEquals(held + 500, widget.getCurrentPosition());

        // In display mode 3 a tap also enables the settings, fullscreen and back-button controls.
        widget.setDisplayMode(3);
        touched.performClick();
        verify(widget).setSettingsButtonEnabled(true);
        verify(widget).setEnterFullscreenButtonEnabled(true);
        verify(widget).setBackButtonListenerEnabled(true);
        // The real sleep gives the tap's background work time to post the hide; then 7499 ms of
        // looper time leaves the controls on and the next millisecond turns all three off.
        Thread.sleep(200);
        Host.idle(7499);
        verify(widget, never()).setSettingsButtonEnabled(false);
        Host.idle(1);
        verify(widget).setSettingsButtonEnabled(false);
        verify(widget).setEnterFullscreenButtonEnabled(false);
        verify(widget).setBackButtonListenerEnabled(false);
    }

    @Test
    public void longPressShowsTheCentreBarThenRecentres() throws IOException {
        VrVideoActivity activity = play(view(1920, 1080, 60000)).get();
        // A long press shows centerBar; resetView comes exactly 3500 ms later and the bar is gone
        // with it.
        activity.findViewById(R.id.video_view_vr).performLongClick();
        assertEquals(View.VISIBLE, activity.centerBar.getVisibility());
        Host.idle(3499);
        verify(activity.videoView, never()).resetView();
        Host.idle(1);
        verify(activity.videoView).resetView();
        assertEquals(View.GONE, activity.centerBar.getVisibility());
    }

    @Test
    public void seekBarFollowsFramesAndSeeksOnDragOnlyAndTheEndRewinds() throws IOException {
        VrVideoActivity activity = play(view(1920, 1080, 3000)).get();
        Host.idle(1000);
        // After 1000 ms of a 3000 ms video the bar is at least 950 rather than exactly 1000,
        // allowing for the timing of frame updates.
        assertTrue(activity.seekBar.getProgress() >= 950);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(activity.seekBar).getOnSeekBarChangeListener();
        // A change reported as from the user seeks the widget; setProgress from code reports
        // fromUser false and must not seek.
        drag.onProgressChanged(activity.seekBar, 2000, true);
        verify(activity.videoView).seekTo(2000);
        activity.seekBar.setProgress(500);
        verify(activity.videoView, never()).seekTo(500);
        // From the 2000 ms seek, 1100 ms more passes the 3000 ms end, after which the player
        // rewinds with seekTo(0).
        Host.idle(1100);
        verify(activity.videoView).seekTo(0);
    }

    @Test
    public void permissionIsAskedThenRestartsOrIsAskedAgain() throws IOException {
        Intent intent = view(1920, 1080, 1000);
        // open without play leaves the permission ungranted, so the player requests it with code 0
        // instead of loading.
        ActivityController<VrVideoActivity> controller = open(intent, null);
        VrVideoActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);

        // An empty result array counts as denied: the info_cardboard dialog appears, and its
        // positive button requests again, giving a new request object.
        activity.onRequestPermissionsResult(0, new String[] {READ}, new int[0]);
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.info_cardboard), ((TextView) denied.findViewById(android.R.id.message)).getText().toString());
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).grantPermissions(READ);
        // A result of 0 is a grant: the info_warning dialog appears, and its positive button
        // recreates the activity, so the controller holds a new instance.
        activity.onRequestPermissionsResult(0, new String[] {READ}, new int[] {0});
        AlertDialog granted = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.info_warning), ((TextView) granted.findViewById(android.R.id.message)).getText().toString());
        granted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity, controller.get());
    }

    /** Plays, pauses by tap if asked, then leaves and recreates the player from its saved state. */
    private VrVideoActivity recreate(boolean userPause) throws IOException {
        Intent intent = view(1920, 1080, 60000);
        ActivityController<VrVideoActivity> controller = play(intent);
        Host.idle(1000);
        // A tap after one second of playback is the user's pause that the saved state has to keep.
        if (userPause) {
            controller.get().findViewById(R.id.video_view_vr).performClick();
        }
        Bundle state = new Bundle();
        // The saved state carries the position; the new player puts it into the seek bar, at least
        // 950, and seeks the widget there.
        controller.pause().saveInstanceState(state);
        VrVideoActivity restored = open(intent, state).get();
        assertEquals(60000, restored.seekBar.getMax());
        assertTrue(restored.seekBar.getProgress() >= 950);
        verify(restored.videoView).seekTo(restored.seekBar.getProgress());
        return restored;
    }

    @Test
    public void savedStateRestoresThePositionAndOnlyAUserPause() throws IOException {
        // Without the user's tap, the lifecycle pause alone must not make the restored player call
        // pauseVideo.
        verify(recreate(false).videoView, never()).pauseVideo();
        VrVideoActivity paused = recreate(true);
        verify(paused.videoView).pauseVideo();
        long held = paused.seekBar.getProgress();
        // Waiting for the load shows it does not resume playback: a second later the position is
        // still the restored one.
        Host.waitFor(() -> paused.videoState != 0);
        Host.idle(1000);
        assertEquals(held, paused.videoView.getCurrentPosition());
    }

    @Test
    public void ownViewIntentEndsInternallyAndBackDoesNotExit() throws IOException {
        // END 65535 marks the run as internal, and a back press followed by destroy leaves
        // endedExternally false.
        ActivityController<VrVideoActivity> controller = play(view(1920, 1080, 1000).putExtra("END", 65535));
        assertTrue(VrVideoActivity.endedInternally);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertFalse(VrVideoActivity.endedExternally);

        play(view(1920, 1080, 1000).putExtra("END", 65535).putExtra("inputType", 2));
        assertTrue(VrVideoActivity.endedInternally);
        // inputType alongside END keeps the internal mark, while a from extra clears it.
        play(view(1920, 1080, 1000).putExtra("END", 65535).putExtra("from", "elsewhere"));
        assertFalse(VrVideoActivity.endedInternally);
    }

    @Test
    public void destroyWithoutBackKeepsTheFlags() throws IOException {
        // Destroy without a back press changes neither flag.
        ActivityController<VrVideoActivity> controller = play(view(1920, 1080, 1000).putExtra("END", 65535));
        controller.pause().stop().destroy();
        assertTrue(VrVideoActivity.endedInternally);
        assertFalse(VrVideoActivity.endedExternally);
    }

    @Test
    public void lockedPauseFlipsOnlyTheFlag() throws IOException {
        VrVideoActivity activity = play(view(1920, 1080, 1000)).get();
        // Set through reflection; while it is true, two toggles reach neither pauseVideo nor
        // playVideo.
        ReflectionHelpers.setField(activity, "pauseLocked", true);
        activity.togglePlayback();
        activity.togglePlayback();
        verify(activity.videoView, never()).pauseVideo();
        verify(activity.videoView, never()).playVideo();
    }

    private ActivityController<VrVideoActivity> withController() throws IOException {
        // With VR core installed the player connects a controller, reachable through the static
        // VrWidgetView.controller, and starts its update tasks.
        Host.install("com.google.vr.vrcore");
        return play(view(1920, 1080, 60000));
    }

    /** Lets one controller update pass through the poll and touch tasks. */
    private static void update(VrVideoActivity activity, String method) {
        Host.waitFor(() -> called(activity.videoView, method));
    }

    @Test
    public void controllerStartsAndStopsWithTheActivity() throws IOException {
        ActivityController<VrVideoActivity> controller = withController();
        TextView touchpad = controller.get().touchpadView;
        // Passes write "[ NO TOUCH ]" while the pad is untouched; after stop, cleared text stays
        // empty through 100 ms, so updates have stopped, and start brings them back.
        Host.waitFor(() -> "[ NO TOUCH ]".contentEquals(touchpad.getText()));
        controller.pause().stop();
        touchpad.setText("");
        Host.idle(100);
        assertEquals("", touchpad.getText().toString());
        controller.start();
        Host.waitFor(() -> "[ NO TOUCH ]".contentEquals(touchpad.getText()));
    }

    @Test
    public void controllerButtonsToggleRecentreAndSeek() throws Exception {
        VrVideoActivity activity = withController().get();
        Controller device = VrWidgetView.controller;
        device.appButtonState = true;
        // The app button pauses playback and shows the controls.
        update(activity, "pauseVideo");
        verify(activity.videoView).setSettingsButtonEnabled(true);
        device.appButtonState = false;
        Host.idle(100);
        // A second press soon after only moves lastPressTime; playVideo is never called.
        long firstPress = activity.lastPressTime;
        device.appButtonState = true;
        Host.waitFor(() -> activity.lastPressTime != firstPress);
        device.appButtonState = false;
        verify(activity.videoView, never()).playVideo();

        Thread.sleep(500); // the guard runs on the wall clock
        device.clickButtonState = true;
        // The click button recentres the view.
        update(activity, "resetView");
        device.clickButtonState = false;
        long position = activity.videoView.getCurrentPosition();
        device.volumeUpButtonState = true;
        update(activity, "seekTo");
        device.volumeUpButtonState = false;
        // Volume up seeks 150 ms past the current position, and volume down 200 ms back from the
        // new one.
        verify(activity.videoView).seekTo(position + 150);
        long ahead = activity.videoView.getCurrentPosition();
        device.volumeDownButtonState = true;
        // Volume down stays held; the wait ends at the first seek to the expected position.
        Host.waitFor(() -> called(activity.videoView, "seekTo", ahead - 200));

        // The listener is read through reflection to call onRecentered directly, which gives the
        // second resetView after the click button.
        ControllerManager.EventListener service = ReflectionHelpers.getField(VrWidgetView.controllerManager, "listener");
        service.onRecentered();
        verify(activity.videoView, times(2)).resetView();
    }

    /** Touches the pad at (x, 0.5) until a pass has read it; returns the pans made meanwhile. */
    private static Set<String> touch(VrVideoActivity activity, float x) throws InterruptedException {
        // The invocation count taken first limits the helper to calls made during this touch.
        int before = mockingDetails(activity.videoView).getInvocations().size();
        Supplier<Stream<String>> since = () -> mockingDetails(activity.videoView).getInvocations().stream()
                .skip(before).map(i -> i.getMethod().getName());
        VrWidgetView.controller.touch.set(x, 0.5f);
        VrWidgetView.controller.isTouching = true;
        // The touch stays down until a pass has called getDisplayMode, showing that it read the
        // pad.
        Host.waitFor(() -> since.get().anyMatch("getDisplayMode"::equals));
        VrWidgetView.controller.isTouching = false;
        Host.waitFor(() -> "[ NO TOUCH ]".contentEquals(activity.touchpadView.getText()));
        // The sleep and one more looper round let a pan posted by the last pass run before the
        // pans are collected.
        Thread.sleep(50);
        Host.waitFor(() -> true);
        return since.get().filter(name -> name.startsWith("setDreamPan")).collect(Collectors.toSet());
    }

    @Test
    public void touchpadPansByDisplayModeAndSide() throws Exception {
        VrVideoActivity activity = withController().get();
        // In the default mode x 0.3 pans left and 0.7 pans right, while 0.55 is close enough to
        // the centre for no pan at all.
        assertEquals(Collections.singleton("setDreamPanLeft"), touch(activity, 0.3f));
        assertEquals(Collections.singleton("setDreamPanRight"), touch(activity, 0.7f));
        assertEquals(Collections.emptySet(), touch(activity, 0.55f));
        // In display mode 3 portrait swaps the sides and uses the InversePortrait calls; in
        // landscape the Inverse calls keep left at 0.3.
        activity.videoView.setDisplayMode(3);
        assertEquals(Collections.singleton("setDreamPanRightInversePortrait"), touch(activity, 0.3f));
        assertEquals(Collections.singleton("setDreamPanLeftInversePortrait"), touch(activity, 0.7f));
        RuntimeEnvironment.setQualifiers("land");
        assertEquals(Collections.singleton("setDreamPanLeftInverse"), touch(activity, 0.3f));
        assertEquals(Collections.singleton("setDreamPanRightInverse"), touch(activity, 0.7f));
    }

    @Test
    public void systemBarsAreHiddenAgain() throws IOException {
        VrVideoActivity activity = play(view(1920, 1080, 1000)).get();
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // A change that reports the fullscreen flag leaves the visibility alone; one that reports
        // 0 makes the activity set 5894 again.
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(0, decor.getSystemUiVisibility());
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(5894, decor.getSystemUiVisibility());
    }
}
