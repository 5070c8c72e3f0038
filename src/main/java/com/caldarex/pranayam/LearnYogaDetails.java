/*
 * Shows the learning page for one pranayama, chosen by the index extra from LearnYoga. It reads
 * the pranayams array for the toolbar title and, on a fresh start, adds the matching
 * Learn…AsanFragment into main_container_learn. A banner ad is loaded once the toolbar is in
 * place.
 */
package com.caldarex.pranayam;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LearnYogaDetails extends AppCompatActivity {

    private Context Lcontext;
    private ListView listView;
    private CustomListViewAdapter customListViewAdapter;
    Toolbar toolbar;
    AdView adView;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lcontext = MainActivity.context;
        Resources resources = Lcontext.getResources();
        setContentView(R.layout.activity_learn_yoga_details);

        // Falls back to 1 when the extra is missing, which selects the second asan.
        int indexVal = getIntent().getExtras().getInt("index", 1);
        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);

        adView = findViewById(R.id.adView);
        AdRequest adRequest= new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        String[] yogaAsanaNames = resources.getStringArray(R.array.pranayams);

        fragmentManager = getSupportFragmentManager();

        // After a recreation the fragment manager restores the earlier fragment, so adding only
        // when it holds none keeps a second copy from stacking in the same container.
        if (fragmentManager.getFragments().isEmpty()) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Each case pairs a fragment with a title made from the array entry plus " Pranayam";
            // for example, index 2 adds LearnThirdAsanFragment and uses the third name. An index
            // outside 0 to 5 matches no case, so an empty transaction is committed and the title
            // is left unchanged.
            switch (indexVal){
                case 0:
                    fragmentTransaction.add(R.id.main_container_learn, new LearnFirstAsanFragment());
                    getSupportActionBar().setTitle(yogaAsanaNames[indexVal]+" Pranayam");
                    break;
                case 1:
                    fragmentTransaction.add(R.id.main_container_learn, new LearnSecondAsanFragment());
                    getSupportActionBar().setTitle(yogaAsanaNames[indexVal]+" Pranayam");
                    break;
                case 2:
                    fragmentTransaction.add(R.id.main_container_learn, new LearnThirdAsanFragment());
                    getSupportActionBar().setTitle(yogaAsanaNames[indexVal]+" Pranayam");
                    break;
                case 3:
                    fragmentTransaction.add(R.id.main_container_learn, new LearnFourthAsanFragment());
                    getSupportActionBar().setTitle(yogaAsanaNames[indexVal]+" Pranayam");
                    break;
                case 4:
                    fragmentTransaction.add(R.id.main_container_learn, new LearnFifthAsanFragment());
                    getSupportActionBar().setTitle(yogaAsanaNames[indexVal]+" Pranayam");
                    break;
                case 5:
                    fragmentTransaction.add(R.id.main_container_learn, new LearnSixthAsanFragment());
                    getSupportActionBar().setTitle(yogaAsanaNames[indexVal]+" Pranayam");
                    break;

            }
           fragmentTransaction.commit();
        }

    }
}
