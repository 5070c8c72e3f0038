/*
 * Shows the about screen and lets the user start or stop reading its description aloud through the
 * text-to-speech engine held statically by MainActivity. onCreateView inflates the layout and
 * wires the speak icon to onClick. onClick toggles between stopping and speaking based on whether
 * that shared engine is speaking right now.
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

public class AboutFragment extends Fragment  implements View.OnClickListener{

    ImageView tts_icon_speak;
    View parentHolder;
    Activity referenceActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        parentHolder = inflater.inflate(R.layout.fragment_about, container, false);

        tts_icon_speak = parentHolder.findViewById(R.id.tts_icon_button);

        // Starts on the speakon image, the same image onClick restores after stopping, so a fresh
        // screen always shows the icon as ready to speak.
        tts_icon_speak.setBackgroundResource(R.drawable.speakon);
        tts_icon_speak.setOnClickListener(this);


        return parentHolder;
    }

    @Override
    public void onClick(View v) {

        Toast.makeText(MainActivity.context, "SPEAK",Toast.LENGTH_SHORT).show();

        // The engine is shared with other screens, so speech started elsewhere also counts here
        // and this click stops it instead of reading the description.
        if(MainActivity.textToSpeechMain.isSpeaking()){
            MainActivity.textToSpeechMain.stop();
            tts_icon_speak.setBackgroundResource(R.drawable.speakon);
            Toast.makeText(MainActivity.context, "SPEAK STOP",Toast.LENGTH_SHORT).show();

        }else{
            Toast.makeText(MainActivity.context, "SPEAK START",Toast.LENGTH_SHORT).show();
            tts_icon_speak.setBackgroundResource(R.drawable.speakoff);

            MainActivity.textToSpeechMain.speak(getString(R.string.main_description), TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
