/*
 * Shows two switches, one for sound and one for speech, and keeps each in step with the preference
 * file that MainActivity loads at start. When the view is built, each switch is set from its
 * stored value. After that, every flip updates the matching static flag, the switch label and the
 * stored boolean. MainActivity copies the stored values into soundON and speakON at launch, so
 * between launches and switch changes these flags hold the user's current choice.
 */
package com.caldarex.pranayam;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

public class SettingsFragment extends Fragment   {
    View parentHolder;
    Activity referenceActivity;
    Switch aSoundSwitch, aSpeakSwitch;
    private ImageView timerIncButton;
    private ImageView timerDecButton;
    /**
     * Static choices for other screens to read; MainActivity sets them at launch and each switch
     * change here updates them.
     */
    public static boolean soundON,speakON;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        referenceActivity = getActivity();
        parentHolder = inflater.inflate(R.layout.fragment_settings, container, false);
        aSoundSwitch = parentHolder.findViewById(R.id.soundSwitchFrag);
        aSpeakSwitch = parentHolder.findViewById(R.id.SpeakSwitch);
            // Called before the listeners are attached, so setting the stored state here does not
            // fire them and write the file again.
            setSharedPrefsSettings();
        aSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    soundON=true;
                    aSoundSwitch.setText("ON");
                    // commit writes synchronously, so the choice is saved before the handler
                    // returns; each of the four branches does the same with its own key and value.
                    SharedPreferences.Editor myPrefEditor = MainActivity.context.getSharedPreferences(AppConstants.MyPREFERENCES, Context.MODE_PRIVATE).edit();
                    myPrefEditor.putBoolean(AppConstants.soundChoicePref, true);
                    myPrefEditor.commit();
                } else {
                    soundON=false;
                    aSoundSwitch.setText("OFF");
                    SharedPreferences.Editor myPrefEditor = MainActivity.context.getSharedPreferences(AppConstants.MyPREFERENCES, Context.MODE_PRIVATE).edit();
                    myPrefEditor.putBoolean(AppConstants.soundChoicePref, false);
                    myPrefEditor.commit();
                }
            }
        });
        aSpeakSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    speakON=true;
                    aSpeakSwitch.setText("ON");
                    SharedPreferences.Editor myPrefEditor = MainActivity.context.getSharedPreferences(AppConstants.MyPREFERENCES, Context.MODE_PRIVATE).edit();
                    myPrefEditor.putBoolean(AppConstants.speakChoicePref, true);
                    myPrefEditor.commit();
                } else {
                    speakON=false;
                    aSpeakSwitch.setText("OFF");
                    SharedPreferences.Editor myPrefEditor = MainActivity.context.getSharedPreferences(AppConstants.MyPREFERENCES, Context.MODE_PRIVATE).edit();
                    myPrefEditor.putBoolean(AppConstants.speakChoicePref, false);
                    myPrefEditor.commit();
                }
            }
        });
        return parentHolder;
    }

    /**
     * Reads through MainActivity.sharedpreferences, so MainActivity.setSharedpreferences must have
     * run first. A missing key counts as on, matching the defaults that MainActivity uses.
     */
    public void setSharedPrefsSettings () {
        if (MainActivity.sharedpreferences.getBoolean(AppConstants.soundChoicePref, true)) {
            aSoundSwitch.setChecked(true);
            aSoundSwitch.setText("ON");
        } else {
            aSoundSwitch.setChecked(false);
            aSoundSwitch.setText("OFF");
        }
        if (MainActivity.sharedpreferences.getBoolean(AppConstants.speakChoicePref, true)){
            aSpeakSwitch.setChecked(true);
            aSpeakSwitch.setText("ON");
        }
        else {
            aSpeakSwitch.setChecked(false);
            aSpeakSwitch.setText("OFF");
        }
    }
}
