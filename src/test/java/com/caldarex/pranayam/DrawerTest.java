/*
 * Drives MainActivity's navigation drawer under Robolectric. Each test starts a fresh activity,
 * picks items through choose, and checks the fragment placed in main_container, the action bar
 * title, toasts and started intents. It also checks that the settings switches are stored in
 * shared preferences and read back into SettingsFragment's statics on the next start, where they
 * silence a timer run. The last test checks that back returns home from a drawer page before the
 * exit dialog appears. Helpers from TimerTest open and drive the timer screen.
 */
package com.caldarex.pranayam;

import static com.caldarex.pranayam.TimerTest.bell;
import static com.caldarex.pranayam.TimerTest.click;
import static com.caldarex.pranayam.TimerTest.openTimer;
import static com.caldarex.pranayam.TimerTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The share text is expected to end with this link, after a single space.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.caldarex.pranayam";

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startApp() {
        // setup runs create, start and resume, so the drawer and home page already exist; the
        // controller is kept so a test can recreate the activity later.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private Fragment choose(int item) {
        NavigationView navigationView = main.findViewById(R.id.navigation_view);
        // Fires the item as if it were tapped in the drawer, then idles the looper so pending
        // fragment transactions commit before the container is queried.
        navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void readingPagesShowTheirTextAndSpeakIt() {
        assertReadingPage(R.id.aboutMenu, AboutFragment.class, R.string.main_yoga_name, R.string.main_description);
        assertReadingPage(R.id.precautionMenu, PrecautionFragment.class, R.string.precautionsHead, R.string.precautions);
        assertReadingPage(R.id.benefitsMenu, BenefitsFragment.class, R.string.benifitsHead, R.string.benifits);
    }

    /**
     * Checks one reading page: its fragment class, its title, that the body text is shown, and
     * that its speak button passes that same text to the shared TextToSpeech.
     */
    private void assertReadingPage(int item, Class<? extends Fragment> page, int title, int text) {
        Fragment fragment = choose(item);
        assertEquals(page, fragment.getClass());
        assertEquals(main.getString(title), title());
        LearnTest.assertShowsText(fragment, main.getString(text));
        fragment.getView().findViewById(R.id.tts_icon_button).performClick();
        // textToSpeechMain is a static on MainActivity, so the spoken text is read there and not
        // from the fragment.
        assertEquals(main.getString(text), shadowOf(MainActivity.textToSpeechMain).getLastSpokenText());
    }

    @Test
    public void settingsAreStoredReadBackAtStartAndSilenceTheTimer() {
        Fragment settings = choose(R.id.settingsMenu);
        assertEquals("Settings", title());
        Switch sound = settings.getView().findViewById(R.id.soundSwitchFrag);
        Switch speak = settings.getView().findViewById(R.id.SpeakSwitch);
        // The label follows the switch, so ON means sound starts enabled when nothing is stored.
        assertEquals("ON", sound.getText().toString());
        sound.performClick();
        speak.performClick();
        assertEquals("OFF", sound.getText().toString());
        assertEquals("OFF", speak.getText().toString());
        assertFalse(SettingsFragment.soundON);
        // The default is true, so false proves the speak click was written to the preferences.
        assertFalse(MainActivity.sharedpreferences.getBoolean(AppConstants.speakChoicePref, true));

        // A restart begins with fresh statics and reads the stored switches.
        SettingsFragment.soundON = true;
        SettingsFragment.speakON = true;
        // Both statics were forced to true, so false after this setup can only come from the
        // stored preferences.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(SettingsFragment.soundON);
        assertFalse(SettingsFragment.speakON);
        settings = choose(R.id.settingsMenu);
        assertFalse(((Switch) settings.getView().findViewById(R.id.soundSwitchFrag)).isChecked());

        // openTimer clicks the timerstart button, which is on the home page, so home is chosen
        // first.
        choose(R.id.homeMenu);
        TimerTest.addBell();
        TimerStartAsanDetails timer = openTimer(main, 3);
        // Row 3 starts at 15 seconds and 5 rounds, so 13 decrements leave 2 seconds and 4 leave a
        // single round, which two ticks finish.
        click(timer, R.id.timerDec, 13);
        click(timer, R.id.roundDec, 4);
        timer.findViewById(R.id.startTimerButton).performClick();
        tick(2);
        assertEquals("0 SECS", TimerTest.text(timer, R.id.timerShowText));
        // With speaking off nothing is spoken, and with sound off the bell is not playing when the
        // run ends.
        assertNull(shadowOf(timer.textToSpeech).getLastSpokenText());
        assertFalse(bell(timer).isPlaying());
    }

    @Test
    public void linksShowTheirToastAndStartTheirIntent() {
        assertLink(R.id.wikiMenu, R.string.TOAST_WIKI_LINK, "https://en.wikipedia.org/wiki/Pranayama");
        assertLink(R.id.rateMenu, R.string.TOAST_RATE_APP, "market://details?id=com.caldarex.pranayam");
        assertLink(R.id.moreApps, R.string.TOAST_MORE_APP, "https://play.google.com/store/apps/developer?id=ExampleDeveloper");

        choose(R.id.shareMenu);
        assertEquals(main.getString(R.string.TOAST_SHARE_APP), ShadowToast.getTextOfLatestToast());
        // Sharing goes through a chooser, and its EXTRA_INTENT wraps the plain-text send intent
        // checked below.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.SHARESUBJECT), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.SHARETEXT) + " " + STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void assertLink(int item, int toast, String link) {
        choose(item);
        assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    @Test
    public void backReturnsHomeFromADrawerPageThenAsksToClose() {
        choose(R.id.benefitsMenu);
        // Back from a drawer page shows HomeFragment and restores the title, with no exit dialog.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        assertEquals("Pranayam", title());

        // After a rotation on a drawer page, back still returns home first and then asks.
        choose(R.id.precautionMenu);
        // recreate rebuilds the activity as a rotation does, so main must point at the new
        // instance.
        main = controller.recreate().get();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Back on the home page opens the exit dialog; its negative button only closes it, and the
        // activity keeps running.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button shuts down the shared TextToSpeech and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(MainActivity.textToSpeechMain).isShutdown());
        assertTrue(main.isFinishing());
    }
}
