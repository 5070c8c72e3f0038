/*
 * Checks the learning flow. The home page's learn button starts LearnYoga with mainYoga false, and
 * the list shows six names in order. Tapping a row starts LearnYogaDetails, which shows that
 * entry's title and fragment. assertShowsText is also used by DrawerTest.
 */
package com.caldarex.pranayam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    /**
     * Row names in list order; each index is a list position, and the details title adds "
     * Pranayam".
     */
    private static final String[] NAMES = {"Bhastrika", "Kapalbhati", "Anulom Vilom", "Bahya", "Bhramari", "Udgeeth"};

    private LearnYoga openLearnList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.yogaLearnButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // With true as the default, a missing extra fails here just as a true one would.
        assertFalse(intent.getBooleanExtra("mainYoga", true));
        return Robolectric.buildActivity(LearnYoga.class, intent).setup().get();
    }

    @Test
    public void learnButtonOpensTheListOfTheSixNames() {
        LearnYoga learnYoga = openLearnList();

        assertEquals("Learn Pranayam", learnYoga.getSupportActionBar().getTitle());
        ListView listView = learnYoga.findViewById(R.id.list);
        assertEquals(NAMES.length, listView.getAdapter().getCount());
        for (int i = 0; i < NAMES.length; i++) {
            // A null convertView makes the adapter build a new row for each position.
            TextView row = (TextView) listView.getAdapter().getView(i, null, listView);
            assertEquals(NAMES[i], row.getText().toString());
        }
    }

    @Test
    public void rowTapOpensThatEntrysLearningPage() {
        assertLearningPage(0, LearnFirstAsanFragment.class, R.string.learn_first);
        assertLearningPage(5, LearnSixthAsanFragment.class, R.string.learn_sixth);
    }

    private void assertLearningPage(int row, Class<? extends Fragment> page, int text) {
        LearnYoga learnYoga = openLearnList();
        ListView listView = learnYoga.findViewById(R.id.list);
        // Calls the list's item click listener for that position, which is expected to start the
        // details activity.
        shadowOf(listView).performItemClick(row);
        Intent intent = shadowOf(learnYoga).getNextStartedActivity();
        LearnYogaDetails details = Robolectric.buildActivity(LearnYogaDetails.class, intent).setup().get();

        assertEquals(NAMES[row] + " Pranayam", details.getSupportActionBar().getTitle());
        Fragment fragment = details.getSupportFragmentManager().findFragmentById(R.id.main_container_learn);
        assertEquals(page, fragment.getClass());
        assertShowsText(fragment, details.getString(text));
    }

    static void assertShowsText(Fragment page, String text) {
        ArrayList<View> found = new ArrayList<>();
        page.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is checked, and it must be visible; when nothing matches, get(0)
        // throws and the test fails.
        assertTrue(found.get(0).isShown());
    }
}
