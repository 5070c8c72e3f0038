/*
 * Runs a countdown timer for one of six breathing exercises, chosen by the "index" intent extra,
 * with optional rounds, a bell and spoken counts. Before a run, the setup controls change the
 * seconds per round and, for indices 3 to 5, the number of rounds. Each change is saved to shared
 * preferences and to the static fields in AppConstants. Start hides the setup and begins a Handler
 * chain that ticks once a second; each finished round rings the bell and restarts the countdown
 * until the rounds run out. The timerStarted and timerPaused flags decide what each button does.
 * Pausing lets the chain die on its next tick, and resuming starts a new chain from the remaining
 * milliseconds.
 */
package com.caldarex.pranayam;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Handles every button click itself through onClick, dispatching on the view id.
 */
public class TimerStartAsanDetails extends AppCompatActivity implements View.OnClickListener {
    private ImageView timerIncButton, timerDecButton;
    private TextView timerEditTextView;
    /**
     * Configured length of one round in seconds; it is saved whenever it changes.
     */
    private int timerValue;
    /**
     * Step for the timer buttons: 30 for indices 0 to 2 and 1 for indices 3 to 5. The upper limit
     * is 60 steps, so 1800 s or 60 s.
     */
    private int timerIncValue;
    /**
     * Starts at 1, and setValues only overwrites it for indices 3 to 5, so indices 0 to 2 always
     * run a single round.
     */
    private int roundValue = 1;
    /**
     * Round number now running, shown as the numerator of "Round: x/y"; handleTimer raises it by
     * one at the start of each round.
     */
    private int roundValueMove = 0;
    private TextView timerShowTextView;
    private TextView roundShowTextView;
    private TextView timerPausedShowText;
    RelativeLayout roundRelativeLayout;
    RelativeLayout timerRelativeLayout;
    /**
     * Milliseconds left in the current round, lowered by 1000 on each tick; it keeps its value
     * across a pause so that resume continues from there.
     */
    private int timerValueMove;
    private ImageView startAsanButton;
    private ImageView stopAsanButton;
    private Handler handler;
    private ImageView pauseAsanButton, roundIncButton, roundDecButton;
    private TextView roundEditTextView;
    private ImageView mainPoseImage;
    private int index = 0;
    private MediaPlayer mediaPlayer;
    public TextToSpeech textToSpeech;
    /**
     * True for indices 0 to 2. Besides the minute display, it also decides that the round controls
     * and round text stay hidden.
     */
    boolean showMinutes = false;
    boolean timerStarted = false;
    boolean timerPaused = false;

    AdView adView;
    String pranayamaHeadArray[];
    /**
     * Comes from MainActivity's static context rather than this activity; resources, speech, the
     * bell and toasts all use it.
     */
    Context Lcontext;

    Toolbar toolbar;
    private boolean activityPaused = false;
    private boolean activityStopped = false;
    private boolean activityDestroyed= false;


    @Override
//    created when activity called

    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before setContentView, because setValues and the resource lookups below depend
        // on it.
        Lcontext = MainActivity.context;

        pranayamaHeadArray = Lcontext.getResources().getStringArray(R.array.pranayams);
        super.onCreate(savedInstanceState);
        textToSpeech = new TextToSpeech(MainActivity.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
        // Speech runs at 0.75 times the normal rate of 1.0.
        textToSpeech.setSpeechRate(0.75f);


        mediaPlayer=MediaPlayer.create(Lcontext,R.raw.bellsoundshort);

        setContentView(R.layout.activity_timer_start_asan_details);

        // Defaults to 0 when the extra is absent. The index also selects from the six-entry icon
        // array below, so a value outside 0 to 5 throws there.
        index = getIntent().getExtras().getInt("index", 0);
        // Must run before the entry texts below are filled, since it sets timerValue, roundValue
        // and showMinutes.
        setValues(index);


        timerDecButton = findViewById(R.id.timerDec);
        timerIncButton = findViewById(R.id.timerInc);
        timerEditTextView = findViewById(R.id.timerEntryText);
        timerShowTextView = findViewById(R.id.timerShowText);

        roundDecButton = findViewById(R.id.roundDec);
        roundIncButton = findViewById(R.id.roundInc);
        roundEditTextView = findViewById(R.id.roundEntryText);
        roundShowTextView = findViewById(R.id.roundShowText);
        timerPausedShowText = findViewById(R.id.pausedShowText);


        startAsanButton = findViewById(R.id.startTimerButton);
        pauseAsanButton = findViewById(R.id.pauseTimerButton);
        stopAsanButton = findViewById(R.id.stopTimerButton);
        mainPoseImage = findViewById(R.id.timerMainPose);
        roundRelativeLayout = findViewById(R.id.roundRelativeLayout);
        timerRelativeLayout = findViewById(R.id.timerRelativeLayout);

        // Picked by index, in the same order as the cases 0 to 5 in setValues.
        Integer[] pranayamaIconPhotos = {
                R.drawable.bhastrika,
                R.drawable.kapalbhati,
                R.drawable.anolomvilom,
                R.drawable.bahyapranama,
                R.drawable.bhramari,
                R.drawable.udgeet,

        };
        Drawable asanDrawable=Lcontext.getResources().getDrawable(pranayamaIconPhotos[index]);
        mainPoseImage.setImageDrawable(asanDrawable);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(pranayamaHeadArray[index]+" Pranayam");


        // The running texts stay hidden until Start. StartAsanWithTimer shows them, and the round
        // text only appears when rounds apply.
        timerShowTextView.setVisibility(View.GONE);
        roundShowTextView.setVisibility(View.GONE);
        timerPausedShowText.setVisibility(View.GONE);



        if (showMinutes) {
            timerEditTextView.setText(splitToComponentTimes(timerValue));

        } else {
            timerEditTextView.setText(Integer.toString(timerValue) + " SECS");

        }
        roundEditTextView.setText(Integer.toString(roundValue) + " ROUND");
        // Shows "Round: 0/N" before a run, because roundValueMove is still 0.
        ShowRoundValueOnScreen();

        // Indices 0 to 2 have no round setting, so their round controls are never shown.
        if(index<3)
        {
            roundRelativeLayout.setVisibility(View.GONE);
        }

        timerIncButton.setOnClickListener(this);
        timerDecButton.setOnClickListener(this);
        roundIncButton.setOnClickListener(this);
        roundDecButton.setOnClickListener(this);

        startAsanButton.setOnClickListener(this);
        pauseAsanButton.setOnClickListener(this);
        stopAsanButton.setOnClickListener(this);
        //To keep screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    }

    /**
     * Splits seconds into minutes and remainder. For example, 90 gives "1 min 30secs", 45 gives
     * "45secs" and 0 gives "0secs".
     */
    public String splitToComponentTimes(int timeInSec) {
        int min = timeInSec / 60;
        int sec = timeInSec - (min * 60);
        if (min > 0) {
            return Integer.toString(min) + " min " + Integer.toString(sec) + "secs";
        } else {
            return Integer.toString(sec) + "secs";
        }


    }

    /**
     * Indices 0 to 2 count in minutes with 30-second steps. Indices 3 to 5 count in seconds with
     * 1-second steps and read their own round constants. Any other index leaves the fields
     * unchanged.
     */
    private void setValues(int Index) {
        switch (Index) {
            case 0:
                timerValue = AppConstants.timer_value_aasan_1;
                timerIncValue = 30;
                showMinutes = true;
                break;

            case 1:
                timerValue = AppConstants.timer_value_aasan_2;
                timerIncValue = 30;
                showMinutes = true;
                break;

            case 2:
                timerValue = AppConstants.timer_value_aasan_3;
                timerIncValue = 30;
                showMinutes = true;
                break;

            case 3:
                timerValue = AppConstants.timer_value_aasan_4;
                roundValue = AppConstants.round_value_aasan_4;
                timerIncValue = 1;
                showMinutes = false;

                break;
            case 4:
                timerValue = AppConstants.timer_value_aasan_5;
                roundValue = AppConstants.round_value_aasan_5;
                timerIncValue = 1;
                showMinutes = false;
                break;

            case 5:
                timerValue = AppConstants.timer_value_aasan_6;
                roundValue = AppConstants.round_value_aasan_6;
                timerIncValue = 1;
                showMinutes = false;
                break;


            default:
                break;
        }
    }

    /**
     * Only indices 3 to 5 have a round key. commit writes synchronously, and updating AppConstants
     * means a later setValues reads the new value without reading preferences again.
     */
    private void setSharedPrefRound()
    {
        SharedPreferences.Editor editor = MainActivity.context.getSharedPreferences(AppConstants.MyPREFERENCES, Context.MODE_PRIVATE).edit();
        switch (index) {

            case 3:
                editor.putInt(AppConstants.AASAN_ROUND_4, roundValue);
                AppConstants.round_value_aasan_4 = roundValue;
                editor.commit();
                break;
            case 4:
                editor.putInt(AppConstants.AASAN_ROUND_5, roundValue);
                AppConstants.round_value_aasan_5 = roundValue;
                editor.commit();
                break;
            case 5:
                editor.putInt(AppConstants.AASAN_ROUND_6, roundValue);
                AppConstants.round_value_aasan_6 = roundValue;
                editor.commit();
                break;


            default:
                break;
        }
    }
    /**
     * Saves the current timerValue under the key for this index and mirrors it into AppConstants.
     * Any index outside 0 to 5 writes nothing.
     */
    private void setSharedPrefTimer()
    {
        SharedPreferences.Editor editor = MainActivity.context.getSharedPreferences(AppConstants.MyPREFERENCES, Context.MODE_PRIVATE).edit();
        switch (index) {
            case 0:
                editor.putInt(AppConstants.AASAN_TIMER_1, timerValue);
                AppConstants.timer_value_aasan_1 = timerValue;
                editor.commit();
                break;
            case 1:
                editor.putInt(AppConstants.AASAN_TIMER_2, timerValue);
                AppConstants.timer_value_aasan_2 = timerValue;
                editor.commit();
                break;

            case 2:
                editor.putInt(AppConstants.AASAN_TIMER_3, timerValue);
                AppConstants.timer_value_aasan_3 = timerValue;
                editor.commit();
                break;

            case 3:
                editor.putInt(AppConstants.AASAN_TIMER_4, timerValue);
                AppConstants.timer_value_aasan_4 = timerValue;
                editor.commit();
                break;
            case 4:
                editor.putInt(AppConstants.AASAN_TIMER_5, timerValue);
                AppConstants.timer_value_aasan_5 = timerValue;
                editor.commit();
                break;
            case 5:
                editor.putInt(AppConstants.AASAN_TIMER_6, timerValue);
                AppConstants.timer_value_aasan_6 = timerValue;
                editor.commit();
                break;


            default:
                break;
        }
    }

    @Override
    //on Click
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startTimerButton:
                // Fresh start: converts seconds to milliseconds (5 becomes 5000) and resets the
                // round to 0, so handleTimer shows round 1. Pressing Start while already running
                // matches neither branch and does nothing.
                if (!timerStarted && !timerPaused) {
                     {
                        timerValueMove = timerValue * 1000;
                        timerStarted = true;
                        timerPaused = false;
                        roundValueMove = 0;
                        ShowRoundValueOnScreen();
                        StartAsanWithTimer();
                    }
                } else if (timerPaused) {
                    timerPausedShowText.setVisibility(View.GONE);
                    // Undoes the increment that handleTimer applies again, so the resumed run
                    // keeps the same round number; timerValueMove is left as it was.
                    roundValueMove--;
                    timerStarted = true;
                    timerPaused = false;
                    Toast.makeText(Lcontext, "TIMER RESUME", Toast.LENGTH_SHORT).show();
                    StartAsanWithTimer();
                }
                break;

            case R.id.stopTimerButton:
                if (timerStarted) {
                    Toast.makeText(Lcontext, "TIMER STOPPED", Toast.LENGTH_SHORT).show();
                    if (SettingsFragment.speakON) {
                        textToSpeech.speak("TIMER STOPPED", TextToSpeech.QUEUE_FLUSH, null);
                    }
                    // The tick already pending from the running chain then takes the count to 0
                    // with no rounds left and ends the run through yogaCompleted.
                    StopAsanWithTimer();
                } else if (timerPaused) {
                    timerPausedShowText.setVisibility(View.GONE);
                    Toast.makeText(Lcontext, "TIMER STOPPED", Toast.LENGTH_SHORT).show();
                    if (SettingsFragment.speakON) {
                        textToSpeech.speak("TIMER STOPPED", TextToSpeech.QUEUE_FLUSH, null);
                    }
                    timerPaused = false;
                    timerStarted = false;
                    // Stopping while paused forces one last tick on the last round (handleTimer
                    // advances the round first): the timer reaches 0 with no rounds left, so the
                    // run ends through yogaCompleted, which rings the bell and restores the setup
                    // layouts.
                    roundValueMove = roundValue - 1;
                    timerValueMove = 1000;
                    StartAsanWithTimer();
                }
                break;
            case R.id.pauseTimerButton:
                if (timerStarted) {
                    PauseAsanWithTimer();
                }
                break;



            case R.id.timerDec:
                // The minimum is one step: at index 0 with 30 s, 30 > 30 is false, so the value
                // stays at 30.
                if (timerValue > timerIncValue) {
                    timerValue = timerValue - timerIncValue;
                    showTimerValueOnScreen(timerValue,true);
                    setSharedPrefTimer();
                }
                break;
            case R.id.timerInc:
                // The maximum is 60 steps: 1800 s ("30 min 0secs") for indices 0 to 2, and 60 s
                // for indices 3 to 5.
                if (timerValue < timerIncValue * 60) {
                    timerValue = timerValue + timerIncValue;
                    showTimerValueOnScreen(timerValue,true);
                    setSharedPrefTimer();
                }
                break;

            case R.id.roundDec:
                // Rounds are kept between 1 and 100.
                if (roundValue > 1) {
                    roundValue--;
                    roundEditTextView.setText(Integer.toString(roundValue) + " ROUND");
                    setSharedPrefRound();
                }
                break;
            case R.id.roundInc:
                if (roundValue < 100) {
                    roundValue++;
                    roundEditTextView.setText(Integer.toString(roundValue) + " ROUND");
                    setSharedPrefRound();
                }
                break;

        }


    }

    /**
     * Makes the next tick the last one by marking all rounds done and leaving one second. The
     * running texts stay visible until the next Start.
     */
    private void StopAsanWithTimer() {
        roundValueMove = roundValue;
        timerValueMove = 1000;
        timerRelativeLayout.setVisibility(View.VISIBLE);
        if (!showMinutes) {
            roundRelativeLayout.setVisibility(View.VISIBLE);
        }
        timerStarted = false;
        timerPaused = false;


    }

    /**
     * entryText true writes the setup entry text; false writes the running countdown text.
     */
    private void showTimerValueOnScreen(int timer, boolean entryText) {
        if (entryText) {
            if (!(showMinutes)) {
                timerEditTextView.setText(Integer.toString(timer) + " SECS");
            } else {
                timerEditTextView.setText(splitToComponentTimes(timer));
            }
        } else {
            if (!(showMinutes)) {
                timerShowTextView.setText(Integer.toString(timer) + " SECS");

            } else {
                timerShowTextView.setText(splitToComponentTimes(timer));
            }
        }
    }

    /**
     * Removes no callbacks. The pending tick sees timerPaused and returns without reposting, so
     * the chain stops within a second. Setup shown again while paused can change timerValue; that
     * change affects only the rounds after the current one.
     */
    private void PauseAsanWithTimer() {

        timerPausedShowText.setVisibility(View.VISIBLE);
        timerRelativeLayout.setVisibility(View.VISIBLE);
        if (!showMinutes) {
            roundRelativeLayout.setVisibility(View.VISIBLE);
        }
        timerStarted = false;
        timerPaused = true;

    }

    /**
     * Runs for the first round and again for every later round, because handleTimer calls it each
     * time a round ends.
     */
    private void StartAsanWithTimer() {

        timerShowTextView.setVisibility(View.VISIBLE);
        if (!showMinutes) {
            roundShowTextView.setVisibility(View.VISIBLE);
        }
        timerRelativeLayout.setVisibility(View.GONE);
        roundRelativeLayout.setVisibility(View.GONE);
        handleTimer();
    }

    /**
     * Counts down one round in milliseconds, one tick per second, and advances the round number
     * first. Example: timerValue 90 gives 90000 ms; the first tick, one second later, shows 89.
     * A tick still pending from an earlier chain is dropped, so only one chain counts down.
     */
    private void handleTimer() {
        // The runnable reposts through the handler field, so replacing it here also points later
        // ticks of this chain at the new handler.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        roundValueMove++;
        ShowRoundValueOnScreen();
        Runnable r = new Runnable() {
            public void run() {
                if (!TimerStartAsanDetails.this.timerPaused) {
                    timerValueMove = timerValueMove - 1000;
                    showTimerValueOnScreen(timerValueMove / 1000,false);
                    if (timerValueMove > 0) {
                        if(SettingsFragment.speakON) {
                            // Speaks each of the last five seconds. Otherwise it announces whole
                            // minutes: a count of 120 s gives 120 % 60 == 0 and says "2 Minutes".
                            if (timerValueMove / 1000 < 6) {
                                textToSpeech.speak(Integer.toString(timerValueMove / 1000), TextToSpeech.QUEUE_FLUSH, null);
                            } else {
                                if (((timerValueMove) / 1000) % 60 == 0) {
                                    String num = Integer.toString(timerValueMove / 60000);
                                    textToSpeech.speak(num + " Minutes", TextToSpeech.QUEUE_FLUSH, null);
                                }
                            }
                        }

                        handler.postDelayed(this, 1000);



                    } else {
                        // With roundValue 3, rounds 1 and 2 end with the bell and a full reset of
                        // timerValueMove; after round 3, 3 < 3 is false and the run completes.
                        if (roundValueMove < roundValue) {
                            CheckAndPlayMusic();
                            timerValueMove = timerValue * 1000;
                            StartAsanWithTimer();


                        } else {
                            yogaCompleted();

                        }
                    }
                }
            }
        };
        handler.postDelayed(r, 1000);
    }

    /**
     * Shows, for example, "Round: 2/5"; it reads both fields at the time of the call.
     */
    private void ShowRoundValueOnScreen() {
        roundShowTextView.setText("Round: " + Integer.toString(roundValueMove) + "/" + Integer.toString(roundValue));
    }

    /**
     * Rings the bell and brings the setup back. The countdown text stays showing 0, and with
     * timerStarted false the next Start begins a fresh run.
     */
    private void yogaCompleted() {
        CheckAndPlayMusic();
        timerRelativeLayout.setVisibility(View.VISIBLE);
        if (!showMinutes) {
            roundRelativeLayout.setVisibility(View.VISIBLE);
        }
        timerStarted = false;

    }
    /**
     * The bell plays only when sound is enabled in settings, the player exists, the activity is
     * not destroyed and no phone call is reported. The destroyed check keeps the released player
     * from being started.
     */
    void CheckAndPlayMusic()
    {
        if(SettingsFragment.soundON && mediaPlayer!=null && !activityDestroyed &&!PhoneCallListener.isPhoneCalling)
            mediaPlayer.start();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Creates the speech engine again, since onStop shut the previous one down; this one has
        // no init listener.
        textToSpeech = new TextToSpeech(MainActivity.context, null);
        textToSpeech.setSpeechRate(0.75f);
        activityStopped=false;
        activityDestroyed=false;
    }

    /**
     * Speech is shut down when the activity leaves the screen; onRestart creates it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(textToSpeech!=null)
            textToSpeech.shutdown();

        activityStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(textToSpeech!=null)
            textToSpeech.shutdown();
        // Stops the tick chain so that no pending runnable touches the views or the released
        // player after destruction.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) mediaPlayer.release();
        activityDestroyed = true;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears MainActivity's started flag on leaving by Back, and shuts speech down right away.
        MainActivity.isActivityStarted=false;
        textToSpeech.shutdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityPaused=false;
        activityDestroyed=false;
        activityStopped=false;
    }

    @Override
    protected void onPause() {
        // Cuts off any speech in progress when the activity loses the foreground; the engine
        // itself stays until onStop.
        textToSpeech.stop();
        super.onPause();
        activityPaused = true;

    }

}
