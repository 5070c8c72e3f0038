/*
 * Checks a single start of MainActivity. Values stored beforehand are loaded into SettingsFragment
 * and AppConstants statics, while keys with no stored value keep their defaults. It also checks
 * that the home page, its two buttons, the ad view and the nine-item drawer menu are built.
 */
package com.caldarex.pranayam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsStoredSettingsAndShowsHomePageDrawerAndAd() {
        // commit writes synchronously, so both values are stored before setup reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(AppConstants.soundChoicePref, false).putInt(AppConstants.AASAN_TIMER_1, 120).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(SettingsFragment.soundON);
        // Nothing was stored for speaking or for timer 4, so these are the defaults: speaking on
        // and 15 seconds.
        assertTrue(SettingsFragment.speakON);
        assertEquals(120, AppConstants.timer_value_aasan_1);
        assertEquals(15, AppConstants.timer_value_aasan_4);
        assertEquals("Pranayam", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.HOME_FRAGMENT_TAG) instanceof HomeFragment);
        assertNotNull(activity.findViewById(R.id.timerstart));
        assertNotNull(activity.findViewById(R.id.yogaLearnButton));
        assertNotNull(activity.findViewById(R.id.adView));
        NavigationView navigationView = activity.findViewById(R.id.navigation_view);
        assertEquals(9, navigationView.getMenu().size());
    }
}
