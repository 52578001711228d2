/*
 * Hosts a VR video player. onCreate binds the views and listeners, then handleIntent picks options
 * from the video's shape and starts a LoadVideoTask; on API 23+ that happens only if storage
 * permission is already granted. Much of the state sits in package-private and static fields that
 * the listener and task classes read and write directly. The controller manager is created in
 * onCreate, started in onStart and stopped in onStop, which also clears every handler queue. The
 * pause state survives recreation, and onDestroy may end the whole process.
 */
package com.dranorio.vr.sdk.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.vr.ndk.base.AndroidCompat;
import com.google.vr.sdk.controller.ControllerManager;
import com.google.vr.sdk.widgets.common.VrWidgetView;
import com.google.vr.sdk.widgets.video.VrVideoView;
import com.dranorio.vr.sdk.log.Logger;

import java.io.IOException;

public class VrVideoActivity extends Activity {
    /**
     * Latest PollTask started by ControllerStateListener.run; each pass replaces it.
     */
    AsyncTask pollTask;
    AsyncTask touchTask;
    Handler mainHandler;
    private LoadVideoTask loadTask;
    /**
     * 0 before any load result, 1 after onLoadSuccess, 2 after onLoadError.
     */
    int videoState;
    long lastPressTime;
    String filePath;
    static final String logTag = VrVideoActivity.class.getSimpleName();
    /**
     * These statics let LoadVideoTask and VideoLoader read values without an activity reference,
     * and they keep their last values across activity instances in the same process; intentExtras
     * is set only when the intent has an END extra.
     */
    public static Bundle intentExtras;
    public static String videoUriString = "";
    /**
     * Filled from the _data column by LoadVideoTask; VideoLoader loads it as an asset when no URI
     * pair is usable.
     */
    public static String videoFilePath = "";
    public static Uri videoUri = null;
    /**
     * Set to the current instance in onCreate; the permission dialogs are built on it.
     */
    protected static Context activityContext;
    SeekBar seekBar;
    ProgressBar progressBar;
    ProgressBar centerBar;
    protected VrVideoView videoView;
    TextView apiStatusView;
    TextView controllerStateView;
    TextView orientationView;
    TextView touchpadView;
    TextView buttonView;
    /**
     * LoadVideoTask sets endedInternally from the END extra and onBackPressed sets
     * endedExternally; onDestroy reads both to decide whether to end the process.
     */
    protected static boolean endedInternally = false;
    protected static boolean endedExternally = false;
    /**
     * All handlers are built in the constructor, so they post to the looper of the thread that
     * creates the activity; onStop empties each queue.
     */
    Handler seekHandler;
    Handler pollHandler;
    Handler pauseHandler;
    Handler centerHandler;
    Handler stopHandler;
    Handler loadHandler;
    /**
     * True only while the user drags the seek bar.
     */
    boolean seeking;
    /**
     * paused follows togglePlayback and onPause; pausedPressed tells whether the last toggle
     * paused, so a restore can tell a user pause from one caused by onPause.
     */
    private boolean paused;
    private boolean pausedPressed;
    /**
     * While true, togglePlayback neither plays nor pauses the video, yet still flips paused.
     */
    private boolean pauseLocked;
    boolean ready;
    /**
     * Raised in PollTask.onPreExecute and cleared in its onPostExecute.
     */
    boolean polling;
    /**
     * Gates every debug text update in ControllerStateListener except the touchpad's no-touch
     * text.
     */
    boolean debugVisible;
    /**
     * Filled by handleIntent and handed to LoadVideoTask together with intentUri.
     */
    private VrVideoView.Options videoOptions;
    private Uri intentUri;

    public VrVideoActivity() {
        this.videoState = 0;
        this.mainHandler = new Handler();
        this.seekHandler = new Handler();
        this.pollHandler = new Handler();
        this.pauseHandler = new Handler();
        this.centerHandler = new Handler();
        this.stopHandler = new Handler();
        this.loadHandler = new Handler();
        this.videoOptions = new VrVideoView.Options();
        this.seeking = false;
        this.paused = false;
        this.pauseLocked = false;
        this.pausedPressed = false;
        this.ready = false;
        this.polling = false;
        this.debugVisible = false;
    }

    /**
     * Only an ACTION_VIEW intent gives a URI and options; any other action loads with a null URI.
     * A running load task is cancelled before the new one starts, so onNewIntent replaces the
     * earlier load rather than adding a second one.
     */
    private void handleIntent(final Intent intent) {
        try {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                this.intentUri = intent.getData();
                if (this.intentUri == null) {
                    Logger.logWarning(VrVideoActivity.logTag + " No data uri specified. Use \"-d /path/filename\".");
                }
                else {
                    this.filePath = intent.getData().getPath();
                }
                if (this.intentUri != null) {
                    // Square videos are treated as stereo over/under, anything else as mono
                    final MediaMetadataRetriever med = new MediaMetadataRetriever();
                    // setDataSource opens the URI here. A video it cannot open has no metadata, so
                    // it gets the defaults below; the load then reports the error.
                    try {
                        med.setDataSource(this.getApplicationContext(), this.intentUri);
                    }
                    catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    final String extractedHeight = med.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    final String extractedWidth = med.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    // Only the default changes with the shape; an inputType extra in the intent
                    // always wins. For example, 1920x1920 defaults to 2 and 3840x1920 defaults to
                    // 1, as does a video without a height.
                    if (extractedHeight != null && extractedHeight.equals(extractedWidth)) {
                        this.videoOptions.inputFormat = intent.getIntExtra("inputFormat", 1);
                        this.videoOptions.inputType = intent.getIntExtra("inputType", 2);
                        med.release();
                    }
                    else {
                        this.videoOptions.inputFormat = intent.getIntExtra("inputFormat", 1);
                        this.videoOptions.inputType = intent.getIntExtra("inputType", 1);
                        med.release();
                    }
                }
                else {
                    // With no URI there is nothing to probe, so the defaults match the non-square
                    // branch.
                    this.videoOptions.inputFormat = intent.getIntExtra("inputFormat", 1);
                    this.videoOptions.inputType = intent.getIntExtra("inputType", 1);
                }
            }
            else {
                this.intentUri = null;
            }
            if (this.loadTask != null) {
                // cancel(true) does not reach a thread the old task has already started; that
                // thread still posts its load.
                this.loadTask.cancel(true);
            }
            (this.loadTask = new LoadVideoTask(this)).execute(new Pair[] { Pair.create(this.intentUri, this.videoOptions) });
        }
        catch (IOException e) {
            // release() declares IOException from API 29 on
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts as true and turns false only on NameNotFoundException, so the result tells whether
     * the package manager knows the package.
     */
    private static boolean isPackageInstalled(final Context context, final String packagename) {
        boolean found = true;
        try {
            context.getPackageManager().getApplicationInfo(packagename, 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE with request code 0, which onRequestPermissionsResult
     * handles; below API 23, or when the permission is already granted, it does nothing.
     */
    final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE");
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.READ_EXTERNAL_STORAGE" }, 0);
        }
    }

    /**
     * Shows the widget's settings, fullscreen and back controls; ControlsDisabler turns them off
     * again 7.5 s later, as after a tap in PlayerEventListener.onClick.
     */
    static void showControlsMenu(final VrVideoActivity activity) {
        activity.videoView.setSettingsButtonEnabled(true);
        activity.videoView.setEnterFullscreenButtonEnabled(true);
        activity.videoView.setBackButtonListenerEnabled(true);
        new Thread(new DelayedPostRunnable(activity)).start();
    }

    /**
     * Immersive sticky full screen: the status and navigation bars are hidden and the layout is
     * drawn under them at a stable size; a swipe shows the bars only for a moment.
     */
    final void hideSystemUi() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * paused flips on every call, even when pauseLocked blocks the play or pause. Example: with
     * paused false, pauseVideo runs and pausedPressed and paused both become true; the next call
     * plays and clears both.
     */
    public final void togglePlayback() {
        if (this.paused && !this.pauseLocked) {
            this.videoView.playVideo();
            this.pausedPressed = false;
        }
        else if (!this.pauseLocked) {
            this.videoView.pauseVideo();
            this.pausedPressed = true;
        }
        this.paused = !this.paused;
    }

    @Override
    public void onBackPressed() {
        // Marks a user exit before the activity finishes, so onDestroy can tell it apart from an
        // exit flagged by the END extra.
        endedExternally = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);
        // Immersive mode is set before the layout is inflated; later visibility changes go to
        // SystemUiVisibilityListener.
        this.hideSystemUi();
        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
        this.setContentView(R.layout.main_vr_layout);
        this.apiStatusView = (TextView)this.findViewById(R.id.api_status_view);
        this.controllerStateView = (TextView)this.findViewById(R.id.controller_state_view);
        this.touchpadView = (TextView)this.findViewById(R.id.controller_touchpad_view);
        this.buttonView = (TextView)this.findViewById(R.id.controller_button_view);
        this.orientationView = (TextView)this.findViewById(R.id.controller_orientation_text);
        VrVideoActivity.activityContext = this;
        this.seekBar = (SeekBar)this.findViewById(R.id.seek_bar);
        // Tints the seek track with colorPrimary and the thumb with colorAccent.
        this.seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(this.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN));
        this.seekBar.getThumb().setColorFilter(new PorterDuffColorFilter(this.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN));
        this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        this.progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);
        this.centerBar = (ProgressBar)this.findViewById(R.id.center_bar);
        this.videoView = (VrVideoView)this.findViewById(R.id.video_view_vr);
        // The loading spinner is visible until onLoadSuccess hides it. centerBar stays gone until
        // a long click.
        this.progressBar.setVisibility(View.VISIBLE);
        this.centerBar.setVisibility(View.GONE);
        this.videoView.setEventListener(new PlayerEventListener(this));
        this.videoState = 0;
        this.videoView.setInfoButtonEnabled(false);
        // Without granted storage permission no load starts here; only the request is made, and
        // the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                this.requestStoragePermission();
            }
            else {
                this.handleIntent(this.getIntent());
            }
        }
        else {
            this.handleIntent(this.getIntent());
        }
        final ControllerStateListener cListen = new ControllerStateListener(this);
        // The same listener takes the manager's API status and connection events and the
        // controller's update and recenter events.
        VrWidgetView.controllerManager = new ControllerManager(this, cListen);
        VrWidgetView.controller = VrWidgetView.controllerManager.getController();
        VrWidgetView.controller.setEventListener(cListen);
        if (VrWidgetView.controller != null) {
            // VR mode is turned on for the window only once a controller object exists.
            AndroidCompat.setVrModeEnabled(this, true);
            Logger.logWarning(VrVideoActivity.logTag + " setVrModeEnabled ");
        }
    }

    /**
     * Only endedExternally true with endedInternally false ends the process: it removes the task
     * on API 21+, resets endedExternally to false and calls System.exit(0). When both are true,
     * endedExternally is reset to false; when only endedInternally is true, nothing changes.
     */
    @Override
    protected void onDestroy() {
        this.videoView.shutdown();
        super.onDestroy();
        if (VrVideoActivity.endedInternally || VrVideoActivity.endedExternally) {
            if (VrVideoActivity.endedInternally || !VrVideoActivity.endedExternally) {
                if (VrVideoActivity.endedInternally && VrVideoActivity.endedExternally) {
                    VrVideoActivity.endedExternally = !VrVideoActivity.endedExternally;
                }
            }
            else {
                // Opened from an external file manager: tear down the whole process
                if (Build.VERSION.SDK_INT >= 21) {
                    this.finishAndRemoveTask();
                }
                VrVideoActivity.endedExternally = !VrVideoActivity.endedExternally;
                System.exit(0);
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // setIntent must come first, because LoadVideoTask reads the URI and the END extra from
        // getIntent(), not from the pair it is passed.
        this.setIntent(intent);
        this.handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.videoView.pauseRendering();
        // paused is set without touching pausedPressed, so onRestoreInstanceState can tell this
        // pause from a user pause.
        this.paused = true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Request code 0 comes from requestStoragePermission. A grant shows a non-cancelable
        // dialog whose OK goes to RecreateOnExitListener; a denial or an empty result, as from a
        // cancelled request, shows another whose OK goes to VrVideoDialogDismissListener. No load
        // starts here.
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(VrVideoActivity.activityContext);
                    builder.setIcon(this.getResources().getDrawable(R.mipmap.ic_dialog_alert_holo_dark));
                    builder.setTitle(VrVideoActivity.activityContext.getResources().getString(R.string.info_restart)).setMessage(VrVideoActivity.activityContext.getResources().getString(R.string.info_warning)).setCancelable(false).setPositiveButton(VrVideoActivity.activityContext.getResources().getString(R.string.info_ok), new RecreateOnExitListener(this)).show();
                    break;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(VrVideoActivity.activityContext);
                builder.setIcon(this.getResources().getDrawable(R.mipmap.ic_dialog_alert_holo_dark));
                builder.setTitle(VrVideoActivity.activityContext.getResources().getString(R.string.info_permission)).setMessage(VrVideoActivity.activityContext.getResources().getString(R.string.info_cardboard)).setCancelable(false).setPositiveButton(VrVideoActivity.activityContext.getResources().getString(R.string.info_ok), new VrVideoDialogDismissListener(this)).show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the keys written in onSaveInstanceState. A pause with pausedPressed false came
        // from onPause, so paused is cleared and no pause call is made; every other combination
        // calls pauseVideo. For example, paused false with pausedPressed false still pauses the
        // video while paused stays false.
        final long progress = savedInstanceState.getLong("progressTime");
        this.videoView.seekTo(progress);
        // Duration is narrowed to int, as in onLoadSuccess.
        this.seekBar.setMax((int)savedInstanceState.getLong("videoDuration"));
        this.seekBar.setProgress((int)progress);
        this.pausedPressed = savedInstanceState.getBoolean("isPausedPressed");
        this.paused = savedInstanceState.getBoolean("isPaused");
        if (this.paused && !this.pausedPressed) {
            this.paused = false;
        }
        else {
            this.videoView.pauseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.videoView.resumeRendering();
    }

    @Override
    public void onSaveInstanceState(final Bundle savedBundleInstance) {
        // These keys must match the ones read in onRestoreInstanceState.
        savedBundleInstance.putLong("progressTime", this.videoView.getCurrentPosition());
        savedBundleInstance.putLong("videoDuration", this.videoView.getDuration());
        savedBundleInstance.putBoolean("isPaused", this.paused);
        savedBundleInstance.putBoolean("isPausedPressed", this.pausedPressed);
        super.onSaveInstanceState(savedBundleInstance);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller manager starts when the VR core package is present. Without it, it starts
        // only on API 23 or lower and only if com.dranorio.vr.services is installed. onStop stops it
        // in every case.
        if (!isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore")) {
            if (Build.VERSION.SDK_INT <= 23 && isPackageInstalled(this.getApplicationContext(), "com.dranorio.vr.services")) {
                // controllerManager is the static one that onCreate built, and onCreate runs
                // before onStart; a later activity instance replaces it.
                VrWidgetView.controllerManager.start();
            }
        }
        else {
            VrWidgetView.controllerManager.start();
        }
    }

    @Override
    protected void onStop() {
        // The manager is stopped before the queues are dropped. removeCallbacksAndMessages(null)
        // removes every pending post on each handler, such as a waiting ResetViewRunnable or
        // VideoLoader, so none of them runs after onStop; a thread that posts later can still
        // queue new work.
        VrWidgetView.controllerManager.stop();
        super.onStop();
        this.mainHandler.removeCallbacksAndMessages(null);
        this.pollHandler.removeCallbacksAndMessages(null);
        this.seekHandler.removeCallbacksAndMessages(null);
        this.pauseHandler.removeCallbacksAndMessages(null);
        this.centerHandler.removeCallbacksAndMessages(null);
        this.stopHandler.removeCallbacksAndMessages(null);
        this.loadHandler.removeCallbacksAndMessages(null);
    }
}
