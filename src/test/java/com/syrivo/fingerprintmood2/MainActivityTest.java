/*
 * Checks MainActivity's timed scan under Robolectric by sending touches and clicks and running the
 * main looper's clock forward. A press starts vibration and a looping sound, and the prompt
 * changes after 6000 ms. On release a roulette animation stops on a frame, the mood is typed out,
 * and the retry and share buttons appear in turn. Other tests cover the language toggle, retry,
 * sharing, teardown, TypeWriter timing, and the info button with its interstitial ad. setUp builds
 * a fresh activity for each test, whose fields the tests read directly, except the ad, which is
 * read through reflection.
 */
package com.syrivo.fingerprintmood2;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow listed here handles every Toast.makeText call made by these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.DeviceToast.class)
public class MainActivityTest {

    /** Gives a toast the platform's text view, as a device does for an app that targets SDK 28. */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // The toast's view must be set before setText, because Toast.setText writes into the
            // view's message field and throws on a toast that has no view.
            Toast toast = new Toast(context);
            View view = LayoutInflater.from(context).inflate(
                    context.getResources().getIdentifier("transient_notification", "layout", "android"), null);
            ((TextView) view.findViewById(android.R.id.message)).setText(text);
            toast.setView(view);
            toast.setText(text);
            toast.setDuration(duration);
            return toast;
        }
    }

    /**
     * The controller is kept so that one test can drive pause, stop and destroy on the same
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Stands for the device reading each sound file. Longer than any test, as Robolectric's
        // player spins without end once a looping sound completes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // setup() brings the activity to resumed and visible, so touches dispatched to imvFinger
        // reach its listener.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle(long millis) {
        // Moves the clock forward by millis and runs every message that is due by then. So
        // idle(5999) followed by idle(1) fixes an event at exactly 6000 ms.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper up to a time: each animation frame moves Robolectric's clock on. */
    private static void idleUntil(long uptimeMillis) {
        // Takes a time measured from the release, which stays correct even after animation frames
        // have moved the clock on.
        idle(uptimeMillis - SystemClock.uptimeMillis());
    }

    /** Holds the finger for a second and releases it; returns the time of the release. */
    private long holdAndRelease() {
        touch(MotionEvent.ACTION_DOWN);
        // A one-second hold ends well before the 6000 ms mark at which the prompt changes.
        idle(1000);
        touch(MotionEvent.ACTION_UP);
        return SystemClock.uptimeMillis();
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are now; the point (10, 10) falls on the view.
        activity.imvFinger.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private TypeWriter typeWriter() {
        return activity.findViewById(R.id.tv);
    }

    private int rouletteFrame() {
        int frame = 0;
        // Finds the index of the frame that the roulette drawable is currently showing by
        // comparing each frame by identity.
        while (activity.animationMood.getFrame(frame) != activity.animationMood.getCurrent()) {
            frame++;
        }
        return frame;
    }

    private InterstitialAd ad() throws Exception {
        // The field is private and read by its name, so renaming it breaks these tests with
        // NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    private String nextStartedActivity() {
        // Each call takes the next intent off the shadow's queue of started activities.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pressStartsTheScan() {
        touch(MotionEvent.ACTION_DOWN);

        assertEquals(100, shadowOf(activity.vibrator).getMilliseconds());
        assertTrue(activity.mediaPlayerFinger.isPlaying());
        assertTrue(activity.mediaPlayerFinger.isLooping());
        assertEquals(View.VISIBLE, activity.txvCalculating.getVisibility());
        assertEquals(View.VISIBLE, activity.imvBarre.getVisibility());
        // Just before 6000 ms after the press, the prompt still shows the calculating text.
        idle(5999);
        assertEquals("Calculating...", activity.txvCalculating.getText().toString());
        idle(1);
        assertEquals("Done! Release the button", activity.txvCalculating.getText().toString());
    }

    @Test
    public void releaseTypesTheMoodOfTheStoppedFrameAndLocksTheScreen() {
        long released = holdAndRelease();

        assertEquals(R.drawable.gris, shadowOf(activity.imvFinger.getBackground()).getCreatedFromResId());
        assertFalse(activity.mediaPlayerFinger.isPlaying());
        assertEquals(View.INVISIBLE, activity.txvCalculating.getVisibility());
        assertFalse(activity.txvLg.isEnabled());
        // A second press after the release leaves counterFinger at 1.
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(1, activity.counterFinger);

        // Timeline from the release: the animation has stopped on frame 10 by 2500 ms. The mood
        // text is fully typed by 7499 ms, retry appears at 7500 ms and share at 8250 ms.
        idleUntil(released + 2500);
        assertFalse(activity.animationMood.isRunning());
        assertEquals(10, rouletteFrame());
        idleUntil(released + 7499);
        assertEquals("\u2661..Sad..\u2661", typeWriter().getText().toString());
        assertEquals(View.INVISIBLE, activity.txvRetry.getVisibility());
        idleUntil(released + 7500);
        assertEquals(View.VISIBLE, activity.txvRetry.getVisibility());
        assertEquals(View.INVISIBLE, activity.txvShare.getVisibility());
        idleUntil(released + 8250);
        assertEquals(View.VISIBLE, activity.txvShare.getVisibility());
    }

    @Test
    public void languageButtonCyclesEnglishAndFrenchAndTheMoodIsTypedInTheLastChoice() {
        // Four clicks step English, French, English, French, so the mood below is typed in French.
        activity.txvLg.performClick();
        assertEquals("\uD83C\uDDFA\uD83C\uDDF8English", activity.txvLg.getText().toString());
        assertEquals("Chosen Language: English", ShadowToast.getTextOfLatestToast());
        activity.txvLg.performClick();
        assertEquals("\uD83C\uDDEB\uD83C\uDDF7French", activity.txvLg.getText().toString());
        assertEquals("Langue Choisie: Francais", ShadowToast.getTextOfLatestToast());
        activity.txvLg.performClick();
        assertEquals("Chosen Language: English", ShadowToast.getTextOfLatestToast());
        activity.txvLg.performClick();

        // 7000 ms after the release, the French mood is fully typed.
        idleUntil(holdAndRelease() + 7000);
        assertEquals("\u2661..Triste..\u2661", typeWriter().getText().toString());
    }

    @Test
    public void retryStartsANewGameInPlaceOfThisOne() {
        // Retry starts MainActivity again and finishes the current instance.
        activity.txvRetry.performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheResultReleasesTheSoundsAndDropsTheStepsStillToCome() {
        holdAndRelease();
        // Tearing down after the release but before the result must release the final sound.
        // Running 10 s afterwards shows that no typing step still runs.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayerFinal).getState());
        idle(10000);
        assertEquals("", typeWriter().getText().toString());
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        activity.txvShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Check your daily Mood", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.syrivo.fingerprintmood2",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void typeWriterShowsOneCharacterMoreAfterEachDelayAndStartsOverOnNewText() {
        TypeWriter tv = typeWriter();
        tv.setCharacterDelay(50);
        // With a 50 ms delay each idle(50) adds one character: "" then "a" then "ab". The new text
        // drops the pending step and starts again from "". Three steps complete "xyz", and after
        // that no further step is posted.
        tv.animateText("abc");
        assertEquals("", tv.getText().toString());
        idle(50);
        assertEquals("a", tv.getText().toString());
        idle(50);
        assertEquals("ab", tv.getText().toString());
        tv.animateText("xyz");
        assertEquals("", tv.getText().toString());
        idle(50);
        assertEquals("x", tv.getText().toString());
        idle(500);
        assertEquals("xyz", tv.getText().toString());
    }

    @Test
    public void infoBeforeTheAdHasLoadedOpensTheInfoScreenAtOnce() throws Exception {
        // Only create() runs, and the looper never idles, so the ad's posted load has not run yet.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertFalse(ad().isLoaded());
        activity.txvInfo.performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), info.getComponent().getClassName());

        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class, info).setup().get();
        // The info layout's root, the first child of content, is expected to be the instructions
        // text view.
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().contains("Hold the finger image"));
    }

    @Test
    public void infoShowsTheLoadedAdThenOpensTheInfoScreenAndRequestsTheNextAd() throws Exception {
        // Idling once runs the posted load, so the ad is loaded before the click.
        idle(0);
        assertTrue(ad().isLoaded());
        // The click shows the ad, whose close callback opens the info screen and requests a new
        // ad; that ad loads on the next idle.
        activity.txvInfo.performClick();
        assertEquals(Main2Activity.class.getName(), nextStartedActivity());
        assertFalse(ad().isLoaded());
        idle(0);
        assertTrue(ad().isLoaded());
    }
}
