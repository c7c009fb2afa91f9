/*
 * Tests MainActivity, the launcher screen. It covers the fullscreen layout scaled to the display,
 * the interstitial that shows by itself on first load, store links with a web fallback, and the
 * exit dialog that tracks an event and calls System.exit. Static fields survive between tests in
 * one JVM, so @Before resets the ad fill, MainActivity's flags and both analytics singletons,
 * partly by reflection. ExitTrap catches System.exit, and @After restores the earlier security
 * manager.
 */
package com.ixterix.electrodrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrovan.TapEvent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixterix.trumpet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Records System.exit's status and stops it, so that the test run goes on. */
    static final class ExitTrap extends SecurityManager {
        /**
         * Null until System.exit is called, and then its status.
         */
        Integer status;

        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing is what stops the exit. The exception rises out of System.exit into its
            // caller, which in the ad test is the looper's idle.
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * Taken when JUnit builds the test instance, before any test installs a trap.
     */
    private final SecurityManager previousSecurityManager = System.getSecurityManager();

    @Before
    public void resetProcessState() throws Exception {
        // Static state lives on from test to test in this JVM; each test starts as a new process.
        InterstitialAd.setFillForTests(false);
        // Back to true, so the first loaded ad shows by itself as on a fresh launch.
        MainActivity.showAdOnLoad = true;
        setStatic(MainActivity.class, "exitRequested", false);
        // Without these two resets, the analytics would keep an earlier test's Application and
        // writer, and events would be written outside this test's files folder.
        setStatic(com.a.a.a.a_2.class, "instance", null);
        setStatic(TapEvent.class, "writer", null);
    }

    @After
    public void restoreSecurityManager() {
        System.setSecurityManager(previousSecurityManager);
    }

    /**
     * Sets a static field by name, private ones included; the target is null because the field is
     * static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static MainActivity launch() {
        // setup takes the screen through create, start and resume, using the intent a home screen
        // would send.
        return Robolectric.buildActivity(MainActivity.class, Start.launcherIntent()).setup().get();
    }

    /** Puts a banner that records its pause, resume and destroy calls in place of the screen's own. */
    static List<String> recordBannerOf(Activity screen) throws Exception {
        List<String> calls = new ArrayList<>();
        // getDeclaredField looks only at the screen's own class, so each screen class must itself
        // declare a field named adView.
        Field field = screen.getClass().getDeclaredField("adView");
        field.setAccessible(true);
        // An AdView whose pause, resume and destroy only append their names to the returned list,
        // in call order.
        field.set(screen, new AdView(screen, null) {
            @Override
            public void pause() {
                calls.add("pause");
            }

            @Override
            public void resume() {
                calls.add("resume");
            }

            @Override
            public void destroy() {
                calls.add("destroy");
            }
        });
        return calls;
    }

    private static void idle() {
        // Runs every task due now on the main looper, including those posted while it runs,
        // without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every line that the analytics wrote under the app's files folder. */
    private static String trackedEvents() throws Exception {
        StringBuilder lines = new StringBuilder();
        // Expects every entry of the files folder to be a folder, such as the writer's tap_events
        // one, and reads all its files, rolled or working.
        for (File folder : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) {
            for (File file : folder.listFiles()) {
                lines.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }
        return lines.toString();
    }

    private static String clickAndGetStartedUri(MainActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // getNextStartedActivity removes the intent it returns, so back-to-back calls each see
        // their own click.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void menuOpensFullscreenSizedToTheScreenAndHidesTheOverlayWithoutAnAd() {
        MainActivity activity = launch();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        assertEquals(metrics.widthPixels, AppConfig.getInstance().designWidth);
        assertEquals(metrics.heightPixels, AppConfig.getInstance().designHeight);
        // Uses the same 720-wide scaling as the drum screen: a 480-pixel display gives piano 480 *
        // 90 / 720 = 60 and start 480 * 250 / 720 = 166.
        assertEquals(metrics.widthPixels * 90 / 720, activity.findViewById(R.id.piano).getLayoutParams().width);
        assertEquals(metrics.widthPixels * 250 / 720, activity.findViewById(R.id.start).getLayoutParams().width);
        assertNotNull(activity.findViewById(R.id.rotate_tabla).getAnimation());
        assertNotNull(activity.findViewById(R.id.piano).getAnimation());
        assertNotNull(MainActivity.interstitialAd);
        // The stand-in answers "no ad", and the failed load hides the overlay at once.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
        // No ad loaded, so the first-ad flag stays set for a later load.
        assertTrue(MainActivity.showAdOnLoad);
    }

    @Test
    public void firstAdShowsByItselfAndItsClosingHidesTheOverlay() {
        InterstitialAd.setFillForTests(true);
        MainActivity activity = launch();
        // The idle runs the posted onAdLoaded, which shows the ad. It also runs the onAdClosed
        // that show posts, which hides the overlay and starts the next load, and that load fills
        // at once while fill is on.
        idle();

        assertFalse(MainActivity.showAdOnLoad);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
        // The next ad was loaded when this one closed, ready for the exit dialog.
        assertTrue(MainActivity.interstitialAd.isLoaded());
    }

    @Test
    public void afterTenSecondsTheSpinnerStopsAndNoAdShowsByItself() {
        MainActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // After ten seconds the spinner has stopped and showAdOnLoad is cleared, so an ad that
        // loads later does not pop up by itself.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());
        assertNull(activity.findViewById(R.id.rotate_tabla).getAnimation());
        assertFalse(MainActivity.showAdOnLoad);
    }

    @Test
    public void recreatingTheMenuDestroysTheOldBanner() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, Start.launcherIntent()).setup();
        List<String> banner = recordBannerOf(controller.get());

        controller.recreate();

        // recreate pauses, stops and destroys the old screen; the banner has no stop to record, so
        // only pause and destroy appear.
        assertEquals(Arrays.asList("pause", "destroy"), banner);
    }

    @Test
    public void startOpensTheDrumScreen() {
        MainActivity activity = launch();
        activity.findViewById(R.id.start).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrumScreen.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void otherAppsAndMoreOpenTheStore() {
        MainActivity activity = launch();

        assertEquals("market://details?id=com.ixterix.piano", clickAndGetStartedUri(activity, R.id.piano));
        assertEquals("market://details?id=com.ixterix.tabla", clickAndGetStartedUri(activity, R.id.tabla));
        assertEquals("market://details?id=com.ixterix.electrodrum", clickAndGetStartedUri(activity, R.id.editor));
        assertEquals("market://search?q=pub:IxteRix+Inc.", clickAndGetStartedUri(activity, R.id.moreNmore));
    }

    @Test
    public void webPagesOpenWhenNoAppTakesMarketLinks() {
        MainActivity activity = launch();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // Any component works; what matters is the filter for ACTION_VIEW, the default category
        // and the https scheme.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packageManager.addActivityIfNotPresent(browser);
        packageManager.addIntentFilterForActivity(browser, web);

        String store = "https://play.google.com/store/apps/";
        assertEquals(store + "details?id=com.ixterix.piano", clickAndGetStartedUri(activity, R.id.piano));
        assertEquals(store + "details?id=com.ixterix.tabla", clickAndGetStartedUri(activity, R.id.tabla));
        assertEquals(store + "details?id=com.ixterix.electrodrum", clickAndGetStartedUri(activity, R.id.editor));
        assertEquals(store + "developer?id=IxteRix+Inc.", clickAndGetStartedUri(activity, R.id.moreNmore));
    }

    @Test
    public void exitDialogAsksAndItsCancelAndRateUsButtonsWork() {
        MainActivity activity = launch();
        activity.onBackPressed();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure want to Exit?", shadowOf(dialog).getMessage().toString());
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Rate Us", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // Cancel only closes the dialog, and the menu keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // The second dialog's Rate Us opens this app's own store page and closes the dialog.
        second.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("market://details?id=com.ixterix.trumpet",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(second.isShowing());
    }

    @Test
    public void yesWithoutAnAdTracksTheEventFinishesAndExits() throws Exception {
        MainActivity activity = launch();
        ExitTrap exit = new ExitTrap();
        // Installed just before the back press, so launch ran under the earlier manager.
        System.setSecurityManager(exit);

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Integer.valueOf(0), exit.status);
        assertTrue(activity.isFinishing());
        String events = trackedEvents();
        assertTrue(events, events.contains("\"name\":\"NOT SHOW ADS\""));
        assertTrue(events, events.contains("\"Method\":\"BACK PRESS\""));
    }

    @Test
    public void yesWithAnAdShowsItTracksAndExitsWhenItCloses() throws Exception {
        InterstitialAd.setFillForTests(true);
        MainActivity activity = launch();
        // The idle lets the first ad show and close, so the next one is loaded by the time Yes is
        // pressed.
        idle();
        ExitTrap exit = new ExitTrap();
        System.setSecurityManager(exit);

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        try {
            // The closing is posted, so it runs inside this idle rather than inside the click.
            idle();
            fail("the ad's closing should end the process");
        } catch (SecurityException exitTrapped) {
            // System.exit(0) from onAdClosed, stopped by the trap.
        }

        assertEquals(Integer.valueOf(0), exit.status);
        assertTrue(activity.isFinishing());
        String events = trackedEvents();
        // The quotes keep this exact, because "NOT SHOW ADS" contains "SHOW ADS"; the next line
        // rules the longer name out.
        assertTrue(events, events.contains("\"name\":\"SHOW ADS\""));
        assertFalse(events, events.contains("NOT SHOW ADS"));
    }
}
