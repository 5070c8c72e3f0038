/*
 * Shows the benefits screen with a speak icon that reads the benefits text aloud through
 * MainActivity's shared text-to-speech engine. onCreateView inflates the layout and makes this
 * fragment the icon's click listener. onClick then either stops current speech and shows speakon,
 * or shows speakoff and speaks the text.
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

public class BenefitsFragment extends Fragment implements View.OnClickListener {

    ImageView tts_icon_speak;
    View parentHolder;
    Activity referenceActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        parentHolder = inflater.inflate(R.layout.fragment_benefits, container, false);
        tts_icon_speak = parentHolder.findViewById(R.id.tts_icon_button);

        tts_icon_speak.setBackgroundResource(R.drawable.speakon);

        tts_icon_speak.setOnClickListener(this);
        return parentHolder;
    }

    @Override
    public void onClick(View v) {

        Toast.makeText(MainActivity.context, "SPEAK",Toast.LENGTH_SHORT).show();

        // Because the engine is shared, speech started from another screen also counts as speaking
        // here, so a click stops it rather than reading the benefits.
        if(MainActivity.textToSpeechMain.isSpeaking()){
            MainActivity.textToSpeechMain.stop();
            tts_icon_speak.setBackgroundResource(R.drawable.speakon);
            Toast.makeText(MainActivity.context, "SPEAK STOP",Toast.LENGTH_SHORT).show();

        }else{
            Toast.makeText(MainActivity.context, "SPEAK START",Toast.LENGTH_SHORT).show();
            tts_icon_speak.setBackgroundResource(R.drawable.speakoff);

            MainActivity.textToSpeechMain.speak(getString(R.string.benifits), TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
