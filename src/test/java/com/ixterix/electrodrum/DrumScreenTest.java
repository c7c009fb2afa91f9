/*
 * Drives DrumScreen as a user reaches it: the launched MainActivity's start button is clicked, and
 * the screen is built from the intent that click started. RecordingSoundPool shadows every
 * SoundPool, so each play returns its own stream id and each stop or release lands in a static
 * list. That lets tests check which stream a lifted pad stopped and which pools were freed. Static
 * state outlives a test in this JVM, so @Before resets it first.
 */
package com.ixterix.electrodrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.ixterix.trumpet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrumScreenTest.RecordingSoundPool.class)
public class DrumScreenTest {

    /** Robolectric's sound pool, with a stream id of its own for each play, and stops and releases recorded. */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool extends ShadowSoundPool {
        /**
         * Never cleared; the tests only compare stops with its current value, so where it starts
         * does not matter.
         */
        static int lastStream;
        static final List<Integer> stopped = new ArrayList<>();
        static final List<SoundPool> released = new ArrayList<>();

        /**
         * Robolectric injects the SoundPool this shadow belongs to, so release can record the pool
         * itself.
         */
        @RealObject
        private SoundPool pool;

        @Override
        @Implementation
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
            // The super call keeps Robolectric's playback record for getResourcePlaybacks and
            // wasResourcePlayed. The return hands out ids 1, 2, 3 and so on, so a stop can be
            // matched to the play it ends.
            super._play(soundId, left, right, priority, loop, rate);
            return ++lastStream;
        }

        @Implementation
        protected void stop(int streamId) {
            stopped.add(streamId);
        }

        @Implementation
        protected void release() {
            released.add(pool);
        }
    }

    /**
     * Pad xyloN plays TRACKS[N - 1], so pad 1 is track1 and pad 8 is track8.
     */
    private static final int[] TRACKS = {R.raw.track1, R.raw.track2, R.raw.track3, R.raw.track4,
            R.raw.track5, R.raw.track6, R.raw.track7, R.raw.track8};

    private ActivityController<DrumScreen> controller;
    private DrumScreen drumScreen;

    @Before
    public void openFromTheMenu() {
        // Static state lives on from test to test in this JVM; each test starts as a new process.
        InterstitialAd.setFillForTests(false);
        // With no player left, the screen builds a new SoundPlayer with new pools for this test.
        SoundPlayer.instance = null;
        RecordingSoundPool.stopped.clear();
        RecordingSoundPool.released.clear();
        MainActivity menu = MainActivityTest.launch();
        menu.findViewById(R.id.start).performClick();
        // setup takes the screen through create, start and resume.
        controller = Robolectric.buildActivity(DrumScreen.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        drumScreen = controller.get();
    }

    private View pad(int number) {
        // Finds pads by their id names xylo1 to xylo8, so tests can loop over them by number.
        return drumScreen.findViewById(drumScreen.getResources()
                .getIdentifier("xylo" + number, "id", drumScreen.getPackageName()));
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static int backgroundOf(View view) {
        // The drawable resource the background was made from, for comparison with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensScaledWithItsPlayerAndThenTheEarphonesToast() {
        int width = AppConfig.getInstance().designWidth;
        // Sizes scale from a 720-wide design with integer division. With a designWidth of 480, a
        // pad is 480 * 135 / 720 = 90 and the dhol is 480 * 70 / 720 = 46, with the fraction
        // dropped.
        assertEquals(width * 135 / 720, pad(1).getLayoutParams().width);
        assertEquals(width * 70 / 720, drumScreen.findViewById(R.id.dhol).getLayoutParams().width);
        assertNull(ShadowToast.getTextOfLatestToast());

        // The toast is posted with a delay, so it shows only once the main looper's clock is moved
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Use Earphones for Better Experience", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPadPlaysItsTrackWhileDownAndStopsItWhenUp() {
        ShadowSoundPool tracks = shadowOf(SoundPlayer.instance.trackPool);
        for (int number = 1; number <= 8; number++) {
            // Cleared for each pad, so the count below covers only this pad's press.
            tracks.clearPlayed();
            touch(pad(number), MotionEvent.ACTION_DOWN);
            assertEquals("pad " + number, 1, tracks.getResourcePlaybacks(TRACKS[number - 1]).size());
            assertEquals(R.drawable.pressed, backgroundOf(pad(number)));

            touch(pad(number), MotionEvent.ACTION_UP);
            // The lift stops the stream that the press just started, which is the latest id handed
            // out.
            assertEquals(Integer.valueOf(RecordingSoundPool.lastStream),
                    RecordingSoundPool.stopped.get(RecordingSoundPool.stopped.size() - 1));
            assertEquals(R.drawable.butt, backgroundOf(pad(number)));
        }
        assertEquals(8, RecordingSoundPool.stopped.size());
    }

    @Test
    public void aTouchTheSystemCancelsEndsLikeALift() {
        touch(pad(2), MotionEvent.ACTION_DOWN);
        // A cancel is handled like a lift: the same stream stops, and the background goes back to
        // butt.
        touch(pad(2), MotionEvent.ACTION_CANCEL);

        assertEquals(Arrays.asList(RecordingSoundPool.lastStream), RecordingSoundPool.stopped);
        assertEquals(R.drawable.butt, backgroundOf(pad(2)));
    }

    @Test
    public void withTheCheckboxUntickedLiftingAFingerLeavesTheTrackPlaying() {
        // The checkbox starts ticked, so this click unticks it.
        drumScreen.findViewById(R.id.checkBox).performClick();

        touch(pad(1), MotionEvent.ACTION_DOWN);
        touch(pad(1), MotionEvent.ACTION_UP);

        assertTrue(shadowOf(SoundPlayer.instance.trackPool).wasResourcePlayed(R.raw.track1));
        assertTrue(RecordingSoundPool.stopped.isEmpty());
        assertEquals(R.drawable.butt, backgroundOf(pad(1)));
    }

    @Test
    public void effectButtonsPlayTheirSounds() {
        // Each pair is a button id and the sound it should play on effectPool.
        int[][] buttonsAndSounds = {{R.id.dhol, R.raw.music22}, {R.id.chimes, R.raw.chimes},
                {R.id.sitar, R.raw.sitarsound}, {R.id.jack, R.raw.jack_1}};
        ShadowSoundPool effects = shadowOf(SoundPlayer.instance.effectPool);
        for (int[] buttonAndSound : buttonsAndSounds) {
            effects.clearPlayed();
            drumScreen.findViewById(buttonAndSound[0]).performClick();
            assertEquals(1, effects.getResourcePlaybacks(buttonAndSound[1]).size());
        }
    }

    @Test
    public void itsBannerPausesResumesAndIsDestroyedWithTheScreen() throws Exception {
        // The swap comes after setup, so the resume that setup ran is not recorded.
        List<String> banner = MainActivityTest.recordBannerOf(drumScreen);

        controller.pause().resume().pause().stop().destroy();

        // No stop appears, because the banner records only pause, resume and destroy.
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), banner);
    }

    @Test
    public void backReleasesThePlayerAndFinishes() {
        SoundPlayer player = SoundPlayer.instance;

        drumScreen.onBackPressed();

        assertTrue(RecordingSoundPool.released.contains(player.trackPool));
        assertTrue(RecordingSoundPool.released.contains(player.effectPool));
        assertNull(SoundPlayer.instance);
        assertTrue(drumScreen.isFinishing());
        // After a release, getInstance builds a fresh player instead of returning the old one.
        assertNotSame(player, SoundPlayer.getInstance(drumScreen));
    }
}
