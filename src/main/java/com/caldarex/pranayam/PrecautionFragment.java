/*
 * Shows the precautions page with a speaker button. The button reads the precautions text aloud
 * through MainActivity's shared speech engine, or stops the engine if speech is already playing.
 */
package com.caldarex.pranayam;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

public class PrecautionFragment extends Fragment implements View.OnClickListener {
    View parentHolder;
    Activity referenceActivity;
    ImageView tts_icon_speak;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentHolder = inflater.inflate(R.layout.fragment_precaution, container, false);
        tts_icon_speak =parentHolder.findViewById(R.id.tts_icon_button);
        // Starts with the idle icon, since nothing from this page is being spoken yet.
        tts_icon_speak.setBackgroundResource(R.drawable.speakon);
        tts_icon_speak.setOnClickListener(this);
        return parentHolder;
    }

    /**
     * Toggles on isSpeaking, which reports speech from any screen, not just this one. If speech is
     * playing, it stops and the icon returns to speakon. Otherwise QUEUE_FLUSH drops any queued
     * speech before reading, and the icon shows speakoff.
     */
    @Override
    public void onClick(View v) {

        Toast.makeText(MainActivity.context, "SPEAK", Toast.LENGTH_SHORT).show();
        if (MainActivity.textToSpeechMain.isSpeaking())
        {
            MainActivity.textToSpeechMain.stop();
            tts_icon_speak.setBackgroundResource(R.drawable.speakon);
            Toast.makeText(MainActivity.context, "SPEAK STOP", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(MainActivity.context, "SPEAK START", Toast.LENGTH_SHORT).show();
            tts_icon_speak.setBackgroundResource(R.drawable.speakoff);
            MainActivity.textToSpeechMain.speak(getString(R.string.precautions), TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
