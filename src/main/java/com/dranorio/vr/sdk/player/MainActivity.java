/*
 * Runs a two-tab launcher screen that lets the user pick a video file and passes it to whatever
 * activity takes a VIEW intent, marking over-under files by a tag in their path. When the menu is
 * built, the screen checks whether VR core or the services app is installed, and it either
 * inflates the menu or starts a check task. A store visit returning with request code 1001 posts
 * RestartIfServicesRunnable 500 ms later. The stereo choice lives in the static isStereo, which is
 * saved to and restored from the instance state. Back must be pressed twice within 2000 ms to
 * exit, and the second press ends the process.
 */
package com.dranorio.vr.sdk.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.dranorio.vr.sdk.log.Logger;

public class MainActivity extends AppCompatActivity {
    static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set from the picked path in onActivityResult and cleared again before the VIEW intent
     * starts. Because it is static, every instance shares it, and it also goes through the
     * instance state bundle.
     */
    public static Boolean isStereo = false;
    /**
     * filePath and dataUri hold the last successful pick. Both are static, so they outlive this
     * instance and are overwritten by each pick that carries a URI.
     */
    protected static String filePath = "";
    static Uri dataUri;
    /**
     * Rebound to the checkbox of whichever store dialog was built last, whether or not that dialog
     * was then shown.
     */
    public CheckBox skipCheckBox;
    protected Intent getContentIntent;
    protected Intent viewIntent;
    protected Intent servicesSettingsIntent;
    protected Intent vrCoreIntent;
    protected Intent servicesStoreIntent;
    protected Intent vrCoreStoreIntent;
    /**
     * Markers searched for in the picked path. When both are present the side-by-side one wins, as
     * onActivityResult tests it first.
     */
    protected String forceOverUnderTag = "[FORCE-OU]";
    protected String forceSideBySideTag = "[FORCE-SBS]";
    /**
     * Hold the AsyncTasks started from onCreateOptionsMenu and onCreate.
     */
    AsyncTask installTask;
    AsyncTask permissionTask;
    /**
     * True between a first back press and the 2000 ms reset posted in onBackPressed.
     */
    boolean exitPending = false;
    Handler exitHandler;
    Handler timerHandler;
    boolean paused;
    private Context appContext;
    private Handler uiHandler = new Handler();
    private static final String[] MIME_TYPES = {"video/mp4", "video/mkv", "video/webm", "video/flv", "video/3gp"};
    private final String servicesPackage = "com.dranorio.vr.services";
    private final String vrCorePackage = "com.google.vr.vrcore";
    private final String cardboardDemoPackage = "com.google.samples.apps.cardboarddemo";
    private final String marketUrlPrefix = "market://details?id=";
    private final String webStoreUrlPrefix = "https://play.google.com/store/apps/details?id=";

    /**
     * Handlers built here and in the uiHandler initializer bind to the looper of the constructing
     * thread, which for a framework-created activity is the main thread.
     */
    public MainActivity() {
        this.exitHandler = new Handler();
        this.timerHandler = new Handler();
        this.paused = false;
    }

    /**
     * Both attempts use request code 1001. onActivityResult answers that code by posting
     * RestartIfServicesRunnable 500 ms later, whatever the result code.
     */
    static void openServicesStore(MainActivity activity) {
        try {
            activity.servicesStoreIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=com.dranorio.vr.services"));
            activity.servicesStoreIntent.setFlags(0);
            activity.startActivityForResult(activity.servicesStoreIntent, 1001);
        } catch (ActivityNotFoundException e) {
            // no store app, fall back to the web store
            activity.servicesStoreIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=com.dranorio.vr.services"));
            activity.servicesStoreIntent.setFlags(0);
            activity.startActivityForResult(activity.servicesStoreIntent, 1001);
        }
    }

    /**
     * Returns true when the package manager knows the package name. NameNotFoundException is the
     * only failure mapped to false, and the flags value 0 asks for no extra info.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * Same lookup as isPackageInstalled. In this class it is used for the services app, while
     * isPackageInstalled is used for VR core.
     */
    public static boolean isPackageAvailable(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * Starts an implicit MAIN intent limited to the VR core package. It is called only from the
     * settings menu item.
     */
    private void launchVrCore() {
        this.vrCoreIntent = new Intent("android.intent.action.MAIN");
        this.vrCoreIntent.setPackage("com.google.vr.vrcore");
        startActivity(this.vrCoreIntent);
    }

    /**
     * Same market-then-web fallback as openServicesStore, but for VR core. It uses the same
     * request code 1001 and so gets the same delayed follow-up.
     */
    static void openVrCoreStore(MainActivity activity) {
        try {
            activity.vrCoreStoreIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=com.google.vr.vrcore"));
            activity.vrCoreStoreIntent.setFlags(0);
            activity.startActivityForResult(activity.vrCoreStoreIntent, 1001);
        } catch (ActivityNotFoundException e) {
            // no store app, fall back to the web store
            activity.vrCoreStoreIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.vr.vrcore"));
            activity.vrCoreStoreIntent.setFlags(0);
            activity.startActivityForResult(activity.vrCoreStoreIntent, 1001);
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so the user must press OK or Cancel; both
     * listeners receive this activity. The skip layout is inflated and skipCheckBox is rebound
     * even when the preference then suppresses the dialog.
     */
    static void showServicesDialog(MainActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.checkbox, null);
        activity.skipCheckBox = (CheckBox) view.findViewById(R.id.skip);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(activity.getResources().getString(R.string.go_to_playstore_button));
        builder.setMessage(activity.getResources().getString(R.string.dialog_vr_services_not_installed));
        builder.setPositiveButton(activity.getResources().getString(R.string.info_ok), new ServicesDialogOkListener(activity));
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel_button), new ServicesDialogDismissListener(activity));
        // not shown again once the user ticked the skip box
        if (!activity.getSharedPreferences("NEVER_AGAIN_SERVICES", Context.MODE_PRIVATE).getString("skipMessage", "NOT checked")
                .equals("checked")) {
            builder.show();
        }
    }

    /**
     * Twin of showServicesDialog for VR core. It reads its own preference file,
     * NEVER_AGAIN_VRCORE, so skipping one dialog does not silence the other.
     */
    static void showVrCoreDialog(MainActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.checkbox, null);
        activity.skipCheckBox = (CheckBox) view.findViewById(R.id.skip);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(activity.getResources().getString(R.string.go_to_playstore_button));
        builder.setMessage(activity.getResources().getString(R.string.dialog_vr_core_not_installed));
        builder.setPositiveButton(activity.getResources().getString(R.string.info_ok), new VrCoreDialogOkListener(activity));
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel_button), new VrCoreDialogDismissListener(activity));
        // not shown again once the user ticked the skip box
        if (!activity.getSharedPreferences("NEVER_AGAIN_VRCORE", Context.MODE_PRIVATE).getString("skipMessage", "NOT checked")
                .equals("checked")) {
            builder.show();
        }
    }

    /**
     * Starts a content pick whose result returns to onActivityResult under request code 42.
     */
    public final void openFilePicker() {
        this.getContentIntent = new Intent("android.intent.action.GET_CONTENT");
        this.getContentIntent.setType("*/*");
        this.getContentIntent.putExtra("android.intent.extra.MIME_TYPES", MIME_TYPES);
        startActivityForResult(this.getContentIntent, 42);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 42 and 1001 are ignored.
        switch(requestCode) {
            case 42:
                // A cancelled pick does nothing, nor does one without a URI.
                if (resultCode == RESULT_OK) {
                    // data can be null even on RESULT_OK, so it is checked before getData is
                    // called.
                    dataUri = data == null ? null : data.getData();
                    if (dataUri == null) {
                        Logger.logWarning(TAG+" No data uri specified. Use \"-d /path/filename\".");
                        break;
                    }
                    // Only the path part of the URI is searched for the force tags.
                    filePath = dataUri.getPath();
                    // Side-by-side is tested first, so a path holding both tags plays as mono. For
                    // example, "/v/clip[FORCE-SBS][FORCE-OU].mp4" leaves isStereo false, while
                    // "/v/clip[FORCE-OU].mp4" sets it true.
                    if (filePath.contains(forceSideBySideTag)) {
                        isStereo = false;
                    } else if (filePath.contains(forceOverUnderTag)) {
                        isStereo = true;
                    } else {
                        isStereo = false;
                    }
                    this.viewIntent = new Intent("android.intent.action.VIEW");
                    this.viewIntent.setData(MainActivity.dataUri);
                    // END is always 65535, whatever file was picked.
                    this.viewIntent.putExtra("END", 65535);
                    // Another player that takes the intent may read the picked content URI too.
                    this.viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Over-under files get inputType 2 and isStereo is then flipped back. After
                    // every pick the static is false again, and only the intent carries the
                    // choice.
                    if (isStereo) {
                        this.viewIntent.putExtra("inputType", 2);
                        isStereo = !isStereo;
                    }

                    startActivity(this.viewIntent);
                }
                break;
            case 1001:
                // The result code is not checked, so a cancelled store visit also posts the
                // runnable on uiHandler.
                if (requestCode == 1001) {
                    try {
                        this.uiHandler.postDelayed(new RestartIfServicesRunnable(this), 500L);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
        }

    }

    @Override
    public void onBackPressed() {
        // On a second press inside the window, normal back handling runs and the task is removed
        // on API 21 and up. System.exit(0) then ends the whole process.
        if (this.exitPending) {
            super.onBackPressed();
            if (Build.VERSION.SDK_INT >= 21) {
                this.finishAndRemoveTask();
            }
            System.exit(0);
        } else {
            // A first press only arms the flag and shows a hint. ResetExitFlagRunnable is posted
            // 2000 ms later on a new Handler, not on exitHandler.
            this.exitPending = true;
            Toast.makeText(this, this.getResources().getString(R.string.info_exit), Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new ResetExitFlagRunnable(this), 2000L);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        appContext = this.getApplicationContext();
        TabLayout tabLayout = (TabLayout)this.findViewById(R.id.tab_layout);
        assert tabLayout != null;

        tabLayout.addTab(tabLayout.newTab().setText(R.string.welcome));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.action_open));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        ViewPager viewPager = (ViewPager)this.findViewById(R.id.pager);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, this.getSupportFragmentManager());
        assert viewPager != null;

        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager updates the selected tab through TabLayoutOnPageChangeListener. Tab
        // selections go to TabSelectListener, which receives the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabSelectListener(this, viewPager));
        // StartupCheckTask starts only on API 23 and up, and only while READ_EXTERNAL_STORAGE is
        // not granted; older releases grant it at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                this.permissionTask = (new StartupCheckTask(this)).execute(new Activity[0]);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The two blocks split on API level, 23 and below against 24 and up, so at most one of
        // them inflates the menu. The menu is inflated whenever VR core is installed or the
        // services app is present. With neither, API 23 and below starts ServicesCheckTask and API
        // 24 and up starts VrCoreCheckTask. For example, on API 25 with only the services app, the
        // first block does nothing and the second inflates the menu.
        if (isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore") || Build.VERSION.SDK_INT > 23) {
            if (isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore") && Build.VERSION.SDK_INT <= 23) {
                this.getMenuInflater().inflate(R.menu.main, menu);
            }
        } else if (isPackageAvailable(this.getApplicationContext(), "com.dranorio.vr.services")) {
            this.getMenuInflater().inflate(R.menu.main, menu);
        } else if (!isPackageAvailable(this.getApplicationContext(), "com.dranorio.vr.services") && Build.VERSION.SDK_INT <= 23) {
            this.installTask = (new ServicesCheckTask(this)).execute(new Activity[0]);
        }

        // Below API 24 the outer test is true and the inner one false, so this block acts only on
        // API 24 and up.
        if (isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore") || Build.VERSION.SDK_INT < 24) {
            if (isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore") && Build.VERSION.SDK_INT >= 24) {
                this.getMenuInflater().inflate(R.menu.main, menu);
            }
        } else if (isPackageAvailable(this.getApplicationContext(), "com.dranorio.vr.services") && !isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore")) {
            this.getMenuInflater().inflate(R.menu.main, menu);
        } else if (!isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore") && Build.VERSION.SDK_INT >= 24) {
            this.installTask = (new VrCoreCheckTask(this)).execute(new Activity[0]);
        }

        // Returns true even when nothing was inflated.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
            case R.id.action_settings:
                // Branch order matters. On API 23 and below, the services app's MAIN entry opens
                // only when VR core is absent, and VR core launches whenever it is installed. The
                // last branch also covers API 23 and below with neither app. On API 24 and up with
                // the services app but no VR core, no branch matches, yet the item is still
                // reported as handled.
                if (isPackageAvailable(this.getApplicationContext(), "com.dranorio.vr.services") && Build.VERSION.SDK_INT <= 23 && !isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore")) {
                    this.servicesSettingsIntent = new Intent("android.intent.action.MAIN");
                    this.servicesSettingsIntent.setPackage("com.dranorio.vr.services");
                    this.startActivity(this.servicesSettingsIntent);
                } else if (isPackageAvailable(this.getApplicationContext(), "com.dranorio.vr.services") && Build.VERSION.SDK_INT <= 23 && isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore")) {
                    this.launchVrCore();
                } else if (!isPackageAvailable(this.getApplicationContext(), "com.dranorio.vr.services") && Build.VERSION.SDK_INT <= 23 && isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore")) {
                    this.launchVrCore();
                } else if ((!isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore") && Build.VERSION.SDK_INT >= 24 || !isPackageAvailable(this.getApplicationContext(), "com.dranorio.vr.services") || isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore") || Build.VERSION.SDK_INT < 24) && isPackageInstalled(this.getApplicationContext(), "com.google.vr.vrcore") && Build.VERSION.SDK_INT >= 24 || !isPackageAvailable(this.getApplicationContext(), "com.dranorio.vr.services")) {
                    // Reduces to: VR core installed on API 24 and up, or the services app absent
                    // at any API level; reached only when no branch above started anything.
                    this.launchVrCore();
                }

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared again in onResume, so paused is true only between onPause and onResume.
        this.paused = true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean yields false when the key is absent. Since isStereo is static, restoring it
        // overwrites the value for every instance.
        isStereo = savedInstanceState.getBoolean("isStereo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Paired with onRestoreInstanceState under the key isStereo.
        outState.putBoolean("isStereo", isStereo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.uiHandler.removeCallbacks(null);
        this.timerHandler.removeCallbacks(null);
        this.exitHandler.removeCallbacks(null);
    }
}
