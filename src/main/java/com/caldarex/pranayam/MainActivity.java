/*
 * Hosts the app's single screen: a toolbar, a navigation drawer, a banner ad and a container that
 * swaps in content fragments. onCreate loads saved settings and exercise timings into static
 * fields, registers a call-state listener, creates the shared TextToSpeech engine and shows the
 * home fragment on first launch. Drawer picks either replace the container's fragment or open
 * another activity, and they set exitOnEscape so that Back either returns to home or asks before
 * closing. Fragments read several static fields here (context, sharedpreferences,
 * textToSpeechMain), and onCreate is what sets them.
 */
package com.caldarex.pranayam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {


    /**
     * Shared speech engine, created in onCreate and spoken through by fragments. It is stopped
     * when Back returns to home, and shut down both by the exit dialog and in onDestroy.
     */
    public static TextToSpeech textToSpeechMain;



    Toolbar toolbar;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ActionBarDrawerToggle actionBarDrawerToggle;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * Last drawer item the user picked; onBackPressed unchecks it when it returns to home.
     */
    MenuItem menuItem;
    AdView adView;
    /**
     * True when Back should offer to close the app, which holds on home or after an external link.
     * False while another in-app page is shown, so Back goes to home instead. Being static, it
     * keeps its value across recreation of the activity within the same process.
     */
    private static boolean exitOnEscape = true;




    public static final String repeatValuePref = "RepeatValuePref";
    public static final String timerValuePref = "TimerValuePref";
    public static final String timerValuePref_ready = "TimerValue_ReadyPref";
    public static final String autoRepeatPref = "autoRepeatPref";

    public static final int DEFAULT_REPEAT = 3;
    public static final int DEFAULT_TIMER = 5;
    public static final int DEFAULT_READY = 7;

    public static boolean  isActivityStarted = false;

    /**
     * Opened in setSharedpreferences. SettingsFragment reads its switch states from it, so it must
     * be set before that fragment's view is built.
     */
    public static SharedPreferences sharedpreferences;
    public static final String HOME_FRAGMENT_TAG = "HOME";


    /**
     * Application context rather than the activity; fragments use it for toasts and preference
     * edits.
     */
    public static Context context ;
    /**
     * Fallbacks used when no stored value exists: the first three timers default to 300, the next
     * three to 15, and each of the three round counts to 5.
     */
    public int DEFAULT_TIMER_ASAN_1 = 300 ;
    public int DEFAULT_TIMER_ASAN_2 = 300 ;
    public int DEFAULT_TIMER_ASAN_3 = 300 ;
    public int DEFAULT_TIMER_ASAN_4 = 15 ;
    public int DEFAULT_TIMER_ASAN_5 = 15 ;
    public int DEFAULT_TIMER_ASAN_6 = 15 ;
    public  int DEFAULT_REST_TIMER = 30;
    public int DEFAULT_ROUND_ASAN_4 = 5 ;
    public int DEFAULT_ROUND_ASAN_5 = 5 ;
    public int DEFAULT_ROUND_ASAN_6 = 5 ;


    /**
     * After shutdown the static field still points at the released engine until the next onCreate
     * replaces it.
     */
    @Override
    protected void onDestroy() {
        textToSpeechMain.shutdown();
        super.onDestroy();
    }

    /**
     * Syncs the toggle icon with the drawer's open state once restored state has been applied,
     * which is too late to do in onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        actionBarDrawerToggle.syncState();
    }

    // Loads the stored preferences into the settings flags and the exercise timers.
    public void setSharedpreferences()
    {
        // SettingsFragment writes its toggles to this same file.
        sharedpreferences = getSharedPreferences(AppConstants.MyPREFERENCES, MODE_PRIVATE);
        // Missing keys count as true, so sound and speech start on for a fresh install;
        // SettingsFragment.setSharedPrefsSettings uses the same default.
        SettingsFragment.soundON = sharedpreferences.getBoolean(AppConstants.soundChoicePref, true);
        SettingsFragment.speakON = sharedpreferences.getBoolean(AppConstants.speakChoicePref, true);

        // Each stored value overwrites the static AppConstants field. With no stored key the
        // DEFAULT_ field is used, so an unset first timer becomes 300.
        AppConstants.timer_value_aasan_1 = sharedpreferences.getInt(AppConstants.AASAN_TIMER_1, DEFAULT_TIMER_ASAN_1);
        AppConstants.timer_value_aasan_2 = sharedpreferences.getInt(AppConstants.AASAN_TIMER_2, DEFAULT_TIMER_ASAN_2);
        AppConstants.timer_value_aasan_3 = sharedpreferences.getInt(AppConstants.AASAN_TIMER_3, DEFAULT_TIMER_ASAN_3);

        AppConstants.timer_value_aasan_4 = sharedpreferences.getInt(AppConstants.AASAN_TIMER_4, DEFAULT_TIMER_ASAN_4);
        AppConstants.timer_value_aasan_5 = sharedpreferences.getInt(AppConstants.AASAN_TIMER_5, DEFAULT_TIMER_ASAN_5);
        AppConstants.timer_value_aasan_6 = sharedpreferences.getInt(AppConstants.AASAN_TIMER_6, DEFAULT_TIMER_ASAN_6);

        // Only the fourth to sixth exercises have stored round counts.
        AppConstants.round_value_aasan_4 = sharedpreferences.getInt(AppConstants.AASAN_ROUND_4, DEFAULT_ROUND_ASAN_4);
        AppConstants.round_value_aasan_5 = sharedpreferences.getInt(AppConstants.AASAN_ROUND_5, DEFAULT_ROUND_ASAN_5);
        AppConstants.round_value_aasan_6 = sharedpreferences.getInt(AppConstants.AASAN_ROUND_6, DEFAULT_ROUND_ASAN_6);
    }


    /**
     * Order matters here: preferences are loaded before any fragment can read them, and the drawer
     * toggle must exist before onPostCreate calls syncState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set first because fragments use this field for toasts and preference edits.
        context = getApplicationContext();

        // Fills MainActivity.sharedpreferences and the static flags before the home fragment is
        // added below.
        setSharedpreferences();
        // Keeps PhoneCallListener.isPhoneCalling in step with calls, so the bell stays silent
        // during one.
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(new PhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE);

        toolbar = findViewById(R.id.toolbarId);
        drawerLayout = findViewById(R.id.drawer_layoutID);
        navigationView = findViewById(R.id.navigation_view);
        // Initialisation finishes asynchronously and the callback does not look at its status; the
        // rate set next applies to all later speech.
        textToSpeechMain = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
        // 0.75 makes speech three quarters of the normal rate.
        textToSpeechMain.setSpeechRate(0.75f);
        // Banner ad view from the layout, filled by the Mobile Ads request below.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);


        setSupportActionBar(toolbar);
        // The toggle makes the toolbar's navigation icon act as the drawer button; the two strings
        // describe the open and close actions for accessibility.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        // Registering the toggle as the drawer listener keeps its icon animating in step with
        // drawer slides.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);


        fragmentManager = getSupportFragmentManager();
        // Home is added only when getFragments() is empty, so fragments restored after recreation
        // are not duplicated.
        if (fragmentManager.getFragments().isEmpty()) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Only this first home fragment gets HOME_FRAGMENT_TAG; the home fragments added later
            // by the drawer and by Back carry no tag.
            fragmentTransaction.add(R.id.main_container, new HomeFragment(), HOME_FRAGMENT_TAG);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(R.string.main_yoga_name);
        }


        // Navigation Tab items clicked Event..
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Kept so that onBackPressed can uncheck it later.
                menuItem = item;
                switch (item.getItemId()) {

                    // Content entries replace whatever the container holds, set the toolbar title,
                    // mark the item and close the drawer. Of these, only home sets exitOnEscape to
                    // true.
                    case R.id.homeMenu:
                        fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new HomeFragment());
                        fragmentTransaction.commit();
                        getSupportActionBar().setTitle(R.string.main_yoga_name);
                        item.setChecked(true);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        exitOnEscape = true;
                        break;
                    // About keeps the main title instead of a page heading of its own.
                    case R.id.aboutMenu:
                        fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new AboutFragment());
                        fragmentTransaction.commit();
                        getSupportActionBar().setTitle(R.string.main_yoga_name);
                        item.setChecked(true);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        exitOnEscape = false;
                        break;

                    case R.id.precautionMenu:
                        fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new PrecautionFragment());
                        fragmentTransaction.commit();
                        getSupportActionBar().setTitle(R.string.precautionsHead);
                        item.setChecked(true);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        exitOnEscape = false;

                        break;
                    case R.id.benefitsMenu:
                        fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new BenefitsFragment());
                        fragmentTransaction.commit();
                        getSupportActionBar().setTitle(R.string.benifitsHead);
                        item.setChecked(true);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        exitOnEscape = false;
                        break;
                    case R.id.settingsMenu:
                        fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new SettingsFragment());
                        fragmentTransaction.commit();
                        getSupportActionBar().setTitle(R.string.settingsHead);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        item.setChecked(true);
                        exitOnEscape = false;
                        break;

                    // External entries open another app or a browser and leave the current
                    // fragment in place. They set exitOnEscape to true, so Back after returning
                    // asks to close even if an inner page is still showing.
                    case R.id.wikiMenu: {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOAST_WIKI_LINK), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.WIKI_LINK))));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        exitOnEscape = true;
                    }
                    break;
                    case R.id.rateMenu: {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOAST_RATE_APP), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getResources().getString(R.string.APP_ID))));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        exitOnEscape = true;
                    }
                    break;
                    case R.id.shareMenu: {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOAST_SHARE_APP), Toast.LENGTH_LONG).show();
                        shareIt();
                        drawerLayout.closeDrawer(GravityCompat.START);
                        exitOnEscape = true;
                    }
                    break;
                    // Unlike the three entries above, this one leaves exitOnEscape as it was.
                    case R.id.moreApps:
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.TOAST_MORE_APP), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        break;

                }
                // Returning false means the view does not mark the item from this result; the
                // cases that call setChecked mark it themselves.
                return false;
            }
        });
    }


    /**
     * No transaction in this class is added to the back stack, so Back on an inner page builds a
     * fresh home fragment instead of popping one. On home, Back asks for confirmation before
     * finishing.
     */
    @Override
    public void onBackPressed() {

        if (!exitOnEscape) {
            // Any exception in this block is caught and ignored. Since exitOnEscape is set last, a
            // failure leaves it false and the current page stays.
            try {
                // Cuts off any reading in progress, such as the precautions text, before leaving
                // the page.
                MainActivity.textToSpeechMain.stop();
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_container, new HomeFragment());
                fragmentTransaction.commit();
                getSupportActionBar().setTitle(R.string.main_yoga_name);
                // menuItem is null when no item was picked in this instance, as after a rotation.
                if (menuItem != null) menuItem.setChecked(false);
                exitOnEscape = true;
            } catch (Exception e) {

            }
        } else {
            // Choosing No just dismisses the dialog and leaves the activity running.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.closing_activity))
                    .setMessage(getString(R.string.closing_application_ask))
                    .setPositiveButton(getString(R.string.closing_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The speech engine is released before finish, then again in
                            // onDestroy.
                            MainActivity.textToSpeechMain.shutdown();
                            finish();

                        }

                    })
                    .setNegativeButton(getString(R.string.closing_no), null)
                    .show();

        }

    }

    /**
     * Builds a plain-text message from the share text plus the store page address built from
     * APP_ID, and lets the user pick the target app through the system chooser.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.SHARESUBJECT));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.SHARETEXT) + " " + "https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.APP_ID));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

}
