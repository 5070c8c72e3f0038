/*
 * Exercises the timer flow under Robolectric, with a paused Choreographer and registered media
 * info for the bell. Static helpers open the timer list from the home page, open one entry's
 * TimerStartAsanDetails, click a button repeatedly and advance the main looper one second per
 * tick; DrawerTest reuses them. Tests cover default durations, limits on plus and minus, values
 * kept in AppConstants statics and shared preferences, and the countdown with speech, bell, pause
 * and stop. The last test checks that the bell stays silent during a call.
 */
package com.caldarex.pranayam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    private MainActivity main;

    @Before
    public void startApp() {
        // Frames then take no time, so each idle second is one tick of the timer.
        ShadowChoreographer.setPaused(true);
        // Registered before any timer screen exists, so the bell can be loaded whenever a screen
        // creates its player.
        addBell();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static LearnYoga openTimerList(MainActivity main) {
        main.findViewById(R.id.timerstart).performClick();
        // The recorded intent is passed to a newly built LearnYoga, because Robolectric does not
        // start the activity by itself.
        return Robolectric.buildActivity(LearnYoga.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static ActivityController<TimerStartAsanDetails> openTimerController(MainActivity main, int row) {
        LearnYoga timerList = openTimerList(main);
        shadowOf((ListView) timerList.findViewById(R.id.list)).performItemClick(row);
        // Returns the controller, not just the activity, so a test can drive lifecycle steps
        // itself.
        return Robolectric.buildActivity(TimerStartAsanDetails.class, shadowOf(timerList).getNextStartedActivity()).setup();
    }

    static TimerStartAsanDetails openTimer(MainActivity main, int row) {
        return openTimerController(main, row).get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Each step moves the looper clock by one second and runs whatever became due, so each
            // posted tick runs at its own time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Lets MediaPlayer.create load the bell, which lasts 300 ms.
     */
    static void addBell() {
        // The data source must equal the URI built from the package name and the raw id; the bell
        // is 300 ms long and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.caldarex.pranayam/" + R.raw.bellsoundshort),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    static MediaPlayer bell(TimerStartAsanDetails timer) {
        // Read by reflection, as the timer screen offers no getter for its player.
        return ReflectionHelpers.getField(timer, "mediaPlayer");
    }

    @Test
    public void timerListOpensTheTimerScreenOfEachEntry() {
        assertEquals("Pranayam with Timer", openTimerList(main).getSupportActionBar().getTitle());
        TimerStartAsanDetails bhastrika = openTimer(main, 0);
        assertEquals("Bhastrika Pranayam", bhastrika.getSupportActionBar().getTitle());
        ShadowDrawable pose = Shadow.extract(((ImageView) bhastrika.findViewById(R.id.timerMainPose)).getDrawable());
        assertEquals(R.drawable.bhastrika, pose.getCreatedFromResId());
        // Row 0 starts at five minutes and has no rounds, so its round controls are hidden.
        assertEquals("5 min 0secs", text(bhastrika, R.id.timerEntryText));
        assertEquals(View.GONE, bhastrika.findViewById(R.id.roundRelativeLayout).getVisibility());

        TimerStartAsanDetails bahya = openTimer(main, 3);
        assertEquals("Bahya Pranayam", bahya.getSupportActionBar().getTitle());
        assertEquals("15 SECS", text(bahya, R.id.timerEntryText));
        assertEquals("5 ROUND", text(bahya, R.id.roundEntryText));
        assertEquals(View.VISIBLE, bahya.findViewById(R.id.roundRelativeLayout).getVisibility());
    }

    @Test
    public void plusAndMinusStayInBoundsAndAreKeptForTheNextVisitAndAfterARestart() {
        TimerStartAsanDetails bhastrika = openTimer(main, 0);
        // Twenty decrements from five minutes end at 30 seconds, and one increment from there
        // gives one minute.
        click(bhastrika, R.id.timerDec, 20);
        assertEquals("30secs", text(bhastrika, R.id.timerEntryText));
        click(bhastrika, R.id.timerInc, 1);
        assertEquals("1 min 0secs", text(bhastrika, R.id.timerEntryText));

        TimerStartAsanDetails bhramari = openTimer(main, 4);
        // Row 4 steps one second at a time, and its rounds end at 1 after 10 decrements and at 100
        // after 120 increments.
        click(bhramari, R.id.timerInc, 1);
        assertEquals("16 SECS", text(bhramari, R.id.timerEntryText));
        click(bhramari, R.id.roundDec, 10);
        assertEquals("1 ROUND", text(bhramari, R.id.roundEntryText));
        click(bhramari, R.id.roundInc, 120);
        assertEquals("100 ROUND", text(bhramari, R.id.roundEntryText));
        click(bhramari, R.id.roundDec, 1);
        // The last change is written to shared preferences at once, under this entry's round key.
        assertEquals(99, MainActivity.sharedpreferences.getInt(AppConstants.AASAN_ROUND_5, 0));

        // Reopening shows the values kept for the session, while row 3 keeps its own default, so
        // entries do not share values.
        assertEquals("1 min 0secs", text(openTimer(main, 0), R.id.timerEntryText));
        assertEquals("16 SECS", text(openTimer(main, 4), R.id.timerEntryText));
        assertEquals("99 ROUND", text(openTimer(main, 4), R.id.roundEntryText));
        assertEquals("5 ROUND", text(openTimer(main, 3), R.id.roundEntryText));

        // A restart begins with fresh statics and reads the stored values.
        AppConstants.timer_value_aasan_1 = 0;
        AppConstants.round_value_aasan_5 = 0;
        // With the statics zeroed, the values below can only come from the stored preferences.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1 min 0secs", text(openTimer(main, 0), R.id.timerEntryText));
        assertEquals("99 ROUND", text(openTimer(main, 4), R.id.roundEntryText));
    }

    @Test
    public void runCountsDownRoundsWithTheBellAndPauseKeepsTheTime() {
        TimerStartAsanDetails timer = openTimer(main, 3);
        // Twelve decrements from 15 seconds leave 3, and three from 5 rounds leave 2.
        click(timer, R.id.timerDec, 12);
        click(timer, R.id.roundDec, 3);
        timer.findViewById(R.id.startTimerButton).performClick();
        assertEquals("Round: 1/2", text(timer, R.id.roundShowText));
        assertEquals(View.GONE, timer.findViewById(R.id.timerRelativeLayout).getVisibility());

        tick(1);
        // After one second, 3 becomes 2, which is shown and spoken as a bare number.
        assertEquals("2 SECS", text(timer, R.id.timerShowText));
        assertEquals("2", shadowOf(timer.textToSpeech).getLastSpokenText());
        tick(2);
        // Two more seconds end round 1: the bell plays and round 2 starts again from 3 seconds.
        assertTrue(bell(timer).isPlaying());
        assertEquals("Round: 2/2", text(timer, R.id.roundShowText));

        tick(1);
        timer.findViewById(R.id.pauseTimerButton).performClick();
        assertEquals(View.VISIBLE, timer.findViewById(R.id.pausedShowText).getVisibility());
        tick(3);
        assertEquals("2 SECS", text(timer, R.id.timerShowText));
        timer.findViewById(R.id.startTimerButton).performClick();
        // A pause and resume before the next tick leaves one countdown, not two.
        click(timer, R.id.pauseTimerButton, 1);
        click(timer, R.id.startTimerButton, 1);
        assertEquals("Round: 2/2", text(timer, R.id.roundShowText));
        tick(1);
        // One tick takes off one second, where two countdowns would take off two.
        assertEquals("1 SECS", text(timer, R.id.timerShowText));
        assertFalse(bell(timer).isPlaying());

        tick(1);
        assertEquals("0 SECS", text(timer, R.id.timerShowText));
        // When the last round reaches 0, the bell plays and the setting controls come back.
        assertTrue(bell(timer).isPlaying());
        assertEquals(View.VISIBLE, timer.findViewById(R.id.timerRelativeLayout).getVisibility());
        assertEquals(View.VISIBLE, timer.findViewById(R.id.roundRelativeLayout).getVisibility());
    }

    @Test
    public void wholeMinutesAreSpokenAndStopEndsTheRun() {
        ActivityController<TimerStartAsanDetails> controller = openTimerController(main, 0);
        TimerStartAsanDetails timer = controller.get();
        // Seven decrements from five minutes leave 1 min 30secs, so thirty ticks reach exactly one
        // minute, which is spoken as "1 Minutes".
        click(timer, R.id.timerDec, 7);
        timer.findViewById(R.id.startTimerButton).performClick();
        // Leaving the screen with the home button and coming back keeps the countdown spoken.
        controller.pause().stop().restart().start().resume();
        tick(30);
        assertEquals("1 min 0secs", text(timer, R.id.timerShowText));
        assertEquals("1 Minutes", shadowOf(timer.textToSpeech).getLastSpokenText());

        timer.findViewById(R.id.stopTimerButton).performClick();
        assertEquals("TIMER STOPPED", shadowOf(timer.textToSpeech).getLastSpokenText());
        // After stop, ticks change nothing; the display shows 0secs and the setting controls
        // again.
        tick(5);
        assertEquals("0secs", text(timer, R.id.timerShowText));
        assertEquals(View.VISIBLE, timer.findViewById(R.id.timerRelativeLayout).getVisibility());

        // A start right after a stop, before the next tick, counts down once a second.
        click(timer, R.id.startTimerButton, 1);
        click(timer, R.id.stopTimerButton, 1);
        click(timer, R.id.startTimerButton, 1);
        tick(1);
        // Only one second was taken from 1 min 30secs, so just one countdown is running.
        assertEquals("1 min 29secs", text(timer, R.id.timerShowText));
    }

    @Test
    public void bellStaysSilentDuringACall() {
        TimerStartAsanDetails timer = openTimer(main, 3);
        click(timer, R.id.timerDec, 14);
        click(timer, R.id.roundDec, 4);
        TelephonyManager telephonyManager = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);

        // Row 3 is cut to 1 second and 1 round, so one tick ends the run, which is when the bell
        // would play.
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        timer.findViewById(R.id.startTimerButton).performClick();
        tick(1);
        assertFalse(bell(timer).isPlaying());

        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // With the call state idle again, a new run ends the same way, and this time the bell
        // plays.
        timer.findViewById(R.id.startTimerButton).performClick();
        tick(1);
        assertTrue(bell(timer).isPlaying());
    }
}
