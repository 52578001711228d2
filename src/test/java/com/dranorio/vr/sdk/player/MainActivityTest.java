/*
 * Robolectric tests of MainActivity: start screen, file picking, the VR core and services check
 * dialogs, the settings menu, back handling and the saved stereo flag. launch grants the storage
 * permission, installs the named packages and runs the activity through setup. checkDialog then
 * waits for skipCheckBox, which the check task chain sets when it builds its dialog. SDK_INT and
 * the static isStereo outlive any one activity, so restore resets both after every test.
 */
package com.dranorio.vr.sdk.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String VR_CORE = "com.google.vr.vrcore";
    private static final String SERVICES = "com.dranorio.vr.services";
    private static final int SDK = Build.VERSION.SDK_INT;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
        MainActivity.isStereo = false;
    }

    private ActivityController<MainActivity> launch(String... installed) {
        // Granted before setup so that the start finds the permission and requests nothing;
        // missingPermissionIsRequestedAtStart skips launch to see the request.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Host.install(installed);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Waits for the check task chain to build its dialog, and returns it when it shows. */
    private static AlertDialog checkDialog(MainActivity activity) {
        // skipCheckBox is set even when the dialog stays hidden, as the ticked-box launch shows,
        // and the latest dialog may be one left by an earlier launch, so isShowing decides between
        // returning it and null.
        Host.waitFor(() -> activity.skipCheckBox != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(AlertDialog dialog, int button, boolean skip, MainActivity activity) {
        // The box is set before the click because the button handler reads it to decide whether to
        // save the choice; idling afterwards runs whatever the click posted.
        activity.skipCheckBox.setChecked(skip);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenShowsToolbarTabsAndLicence() {
        MainActivity activity = launch().get();
        assertEquals("VR Player", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("welcome", tabs.getTabAt(0).getText().toString());
        assertEquals("open", tabs.getTabAt(1).getText().toString());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        TextView links = activity.findViewById(R.id.google_vr_sdk);
        assertTrue(links.getMovementMethod() instanceof LinkMovementMethod);
        assertTrue(links.getUrls().length > 0);
    }

    @Test
    public void openTabPicksAFileAndHandsItToTheViewer() {
        MainActivity activity = launch().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting the open tab starts the picker with request code 42 instead of switching
        // pages, which is why the pager stays on item 0.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("*/*", pick.intent.getType());
        assertArrayEquals(new String[] {"video/mp4", "video/mkv", "video/webm", "video/flv", "video/3gp"},
                pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertEquals(42, pick.requestCode);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // Cleared so that the VIEW intent checked below is the next started activity, not the
        // picker.
        shadowOf(activity).clearNextStartedActivities();

        // The [FORCE-OU] tag in the path gives inputType 2 and leaves isStereo false; END is 65535
        // for every pick.
        Uri uri = Uri.parse("file:///sdcard/clip[FORCE-OU].mp4");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getData());
        assertEquals(65535, view.getIntExtra("END", 0));
        assertEquals(2, view.getIntExtra("inputType", 0));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(MainActivity.isStereo);

        // A cancelled result and an OK result without data both start nothing.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tagsChooseTheStereoFlagSideBySideFirst() {
        MainActivity activity = launch().get();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // Any ACTION_GET_CONTENT started with code 42 works here, since the result is routed back
        // by this intent.
        activity.startActivityForResult(pick, 42);
        // No tag, [FORCE-SBS], and both tags together all leave out inputType; since a path
        // holding both acts like [FORCE-SBS] alone, the side-by-side tag is checked before the
        // over-under one.
        for (String path : new String[] {"/a.mp4", "/a[FORCE-SBS].mp4", "/a[FORCE-SBS][FORCE-OU].mp4"}) {
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + path)));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(65535, view.getIntExtra("END", 0));
            assertFalse(path, view.hasExtra("inputType"));
        }
    }

    @Test
    public void missingPermissionIsRequestedAtStart() {
        // Built without launch, so the permission is missing and the start requests it with
        // request code 0.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {"android.permission.READ_EXTERNAL_STORAGE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        MainActivity granted = launch().get();
        // Waiting for skipCheckBox makes sure the check chain has run before asserting that it
        // made no request.
        Host.waitFor(() -> granted.skipCheckBox != null);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void vrCoreDialogSavesTheChoiceAndOpensTheStore() {
        MainActivity activity = launch().get();
        AlertDialog dialog = checkDialog(activity);
        // No packages are installed, so at the default SDK level the dialog asks for VR core.
        assertEquals(app.getString(R.string.dialog_vr_core_not_installed), message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE, true, activity);
        // A ticked box stores "checked" under skipMessage in the NEVER_AGAIN_VRCORE preferences,
        // and the store page for VR core opens with request code 1001.
        assertEquals("checked", activity.getSharedPreferences("NEVER_AGAIN_VRCORE", 0).getString("skipMessage", null));
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, store.requestCode);
        assertEquals(Uri.parse("market://details?id=" + VR_CORE), store.intent.getData());

        // a ticked box keeps the dialog away at the next launch
        assertNull(checkDialog(launch().get()));
    }

    @Test
    public void storeFallsBackToTheWebAndCancelOnlySavesTheChoice() {
        // With checkActivities on, starting an intent that nothing resolves fails, so the store
        // intent gives way to the web page, the only one given a resolver here.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + VR_CORE));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        MainActivity activity = launch().get();
        click(checkDialog(activity), DialogInterface.BUTTON_POSITIVE, false, activity);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivityForResult().intent.getData());

        MainActivity again = launch().get();
        AlertDialog dialog = checkDialog(again);
        // The negative button with a ticked box closes the dialog and saves the choice but starts
        // nothing.
        click(dialog, DialogInterface.BUTTON_NEGATIVE, true, again);
        assertFalse(dialog.isShowing());
        assertEquals("checked", again.getSharedPreferences("NEVER_AGAIN_VRCORE", 0).getString("skipMessage", null));
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void servicesDialogAtApi23HasItsOwnPreferences() {
        // At API 23 the check asks for the services app instead; its choice goes to
        // NEVER_AGAIN_SERVICES while NEVER_AGAIN_VRCORE stays empty.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        MainActivity activity = launch().get();
        AlertDialog dialog = checkDialog(activity);
        assertEquals(app.getString(R.string.dialog_vr_services_not_installed), message(dialog));
        click(dialog, DialogInterface.BUTTON_POSITIVE, true, activity);
        assertEquals("checked", activity.getSharedPreferences("NEVER_AGAIN_SERVICES", 0).getString("skipMessage", null));
        assertNull(activity.getSharedPreferences("NEVER_AGAIN_VRCORE", 0).getString("skipMessage", null));
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, store.requestCode);
        assertEquals(Uri.parse("market://details?id=" + SERVICES), store.intent.getData());
    }

    /** Leaves for the store page, installs the packages there, and comes back with its result. */
    private static boolean recreatedAfterStore(String... installed) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        click(checkDialog(activity), DialogInterface.BUTTON_POSITIVE, false, activity);
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        // The activity is stopped while the store is in front, and the packages are installed only
        // then, as an install from the store would do.
        controller.pause().stop();
        Host.install(installed);
        // The result is cancelled either way, so whether the activity recreates depends on the
        // installed packages, not on the result code.
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        // Recreation happens 500 ms after resume: at 499 ms the controller still holds the same
        // instance, and one more millisecond decides.
        Host.idle(499);
        assertFalse(controller.get() != activity);
        Host.idle(1);
        for (String name : installed) {
            // Removed again so the next call in the same test starts with neither package
            // installed.
            shadowOf(activity.getPackageManager()).removePackage(name);
        }
        // A new instance in the controller means the activity was recreated.
        return controller.get() != activity;
    }

    @Test
    public void returnFromTheStoreRecreatesOnlyOnceAPackageIsInstalled() {
        // Either package alone leads to recreation; with none installed the activity stays.
        assertTrue(recreatedAfterStore(VR_CORE));
        assertTrue(recreatedAfterStore(SERVICES));
        assertFalse(recreatedAfterStore());
    }

    @Test
    public void settingsStartsVrCoreOrTheServicesApp() {
        // With VR core installed the settings item shows and starts an ACTION_MAIN intent for that
        // package.
        MainActivity activity = launch(VR_CORE).get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_settings));
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals(VR_CORE, started.getPackage());
    }

    @Test
    public void settingsAtApi23WithOnlyTheServicesAppStartsIt() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        MainActivity activity = launch(SERVICES).get();
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings));
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SERVICES, shadowOf(activity).getNextStartedActivity().getPackage());
        // Exactly one activity is started, and none for VR core, which is absent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuFollowsTheApiLevelAndThePackages() {
        // API 23 with VR core alone, and API 35 with the services app alone: the item shows once
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        // Each of these combinations yields a menu with exactly one item.
        assertEquals(1, ((Toolbar) launch(VR_CORE).get().findViewById(R.id.toolbar)).getMenu().size());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
        MainActivity servicesOnly = launch(SERVICES).get();
        assertEquals(1, ((Toolbar) servicesOnly.findViewById(R.id.toolbar)).getMenu().size());
        // installTask is never assigned when only the services app is present at the default
        // level.
        assertNull(servicesOnly.installTask);
    }

    @Test
    public void firstBackShowsAToastAndResetsAfterTwoSeconds() {
        MainActivity activity = launch().get();
        activity.onBackPressed();
        assertTrue(activity.exitPending);
        assertEquals(app.getString(R.string.info_exit), ShadowToast.getTextOfLatestToast());
        // exitPending stays true through 1999 ms and clears at 2000 ms, when the delayed reset
        // runs.
        Host.idle(1999);
        assertTrue(activity.exitPending);
        Host.idle(1);
        assertFalse(activity.exitPending);
    }

    @Test
    public void stereoFlagSurvivesSavedState() {
        ActivityController<MainActivity> controller = launch();
        // isStereo is static, so it is flipped around saveInstanceState to prove that the value
        // comes from the Bundle: the saved state restores true, and an empty Bundle sets false.
        MainActivity.isStereo = true;
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        MainActivity.isStereo = false;
        Robolectric.buildActivity(MainActivity.class).setup(state);
        assertTrue(MainActivity.isStereo);
        Robolectric.buildActivity(MainActivity.class).setup(new Bundle());
        assertFalse(MainActivity.isStereo);
    }
}
