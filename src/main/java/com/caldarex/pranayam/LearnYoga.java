/*
 * Lists the pranayama names from a string array resource and opens a detail screen for the tapped
 * row. The boolean extra mainYoga, sent by HomeFragment, picks both the toolbar title and the
 * target screen. True sends the row position to TimerStartAsanDetails, and false sends it to
 * LearnYogaDetails. Each row's DataHolder takes its title from the array, an empty second field
 * and the value 1.
 */
package com.caldarex.pranayam;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class LearnYoga extends AppCompatActivity {


    private Context Lcontext;
    private ListView listView;
    private CustomListViewAdapter customListViewAdapter;
    Toolbar toolbar;
    boolean yogaTimerStart;
    AdView adView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources come from MainActivity's static context, so MainActivity must have set it
        // before this activity starts.
        Lcontext = MainActivity.context;
        Resources resources = Lcontext.getResources();
        setContentView(R.layout.activity_learn_yoga);

        // The caller must supply an extras bundle; a missing mainYoga key falls back to false, the
        // learn mode.
        yogaTimerStart = getIntent().getExtras().getBoolean("mainYoga",false);

        String[] pranayamaHeadArray = resources.getStringArray(R.array.pranayams);

        ArrayList<DataHolder> dataHolders = new ArrayList<DataHolder>();
        for (int i = 0; i < pranayamaHeadArray.length; i++) {
            DataHolder data = new DataHolder(pranayamaHeadArray[i], "", 1);
            dataHolders.add(data);

        }

        listView =  findViewById(R.id.list);
        toolbar = findViewById(R.id.toolbarId);
        // The toolbar must become the support action bar before getSupportActionBar is used to set
        // the title below.
        setSupportActionBar(toolbar);

        if(yogaTimerStart){
            getSupportActionBar().setTitle(getString(R.string.main_yoga_name)+" with Timer");
        }else{
            getSupportActionBar().setTitle("Learn "+getString(R.string.main_yoga_name));
        }

        adView = findViewById(R.id.adView);
        AdRequest adRequest= new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        customListViewAdapter = new CustomListViewAdapter(Lcontext, dataHolders);
        listView.setAdapter(customListViewAdapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                if(yogaTimerStart) {
                    Intent intent = new Intent(LearnYoga.this, TimerStartAsanDetails.class);
                    // The list position is passed as index, so rows map to asans by their order in
                    // the pranayams array, with position 0 being the first.
                    intent.putExtra("index", position);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(LearnYoga.this, LearnYogaDetails.class);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            }
        });

    }
}
