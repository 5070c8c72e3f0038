/*
 * Home screen with two buttons that both open LearnYoga, using the boolean extra mainYoga to tell
 * it which mode to show. onCreateView keeps the host activity and wires both buttons to onClick.
 * onClick dispatches on the clicked view's id: the learn button sends false and the timer button
 * sends true.
 */
package com.caldarex.pranayam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class HomeFragment extends Fragment implements View.OnClickListener {

    Button timerStartButton,learnStartButton;
    View parentHolder;
    Activity referenceActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            // Stored so onClick can build intents; it is set before the listeners are attached, so
            // it is ready before any click arrives.
            referenceActivity = this.getActivity();

        parentHolder = inflater.inflate(R.layout.fragment_home, container, false);
        timerStartButton = parentHolder.findViewById(R.id.timerstart);
        learnStartButton = parentHolder.findViewById(R.id.yogaLearnButton);
        timerStartButton.setOnClickListener(this);
        learnStartButton.setOnClickListener(this);
        return parentHolder;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.yogaLearnButton:
                Intent intent_learn = new Intent(referenceActivity, LearnYoga.class);
                // Only the learn path sets this MainActivity flag; the timer path leaves it
                // unchanged.
                MainActivity.isActivityStarted = true;
                intent_learn.putExtra("mainYoga", false);
                startActivity(intent_learn);
                break;

            case R.id.timerstart:
                Intent intent = new Intent(referenceActivity, LearnYoga.class);
                intent.putExtra("mainYoga", true);
                startActivity(intent);
                break;


        }
    }
}
