/*
 * Shows the quotes in a three-column grid that the search box narrows, and owns the interstitial
 * ad. onCreate builds the full quote list once and loads the ad. onResume rereads the purchase
 * flag and builds a new adapter each time. The search listener reads soundAdapter only when the
 * text changes, so it always filters the adapter now on screen.
 */
package com.torrolio.brooklyn99;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so getmInterstitial hands out the ad without an activity. Each onCreate replaces it
     * with a new, loaded one.
     */
    private static InterstitialAd mInterstitial;
    ArrayList<SoundObject> soundList = new ArrayList<>();
    RecyclerView soundView;
    SoundboardRecyclerAdapter soundAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        soundView = findViewById(R.id.soundboardRecyclerView);
        soundView.setLayoutManager(new GridLayoutManager(this, 3));

        // The two flags are new and locked: Good night and Well done are new, and No way and Well
        // done are locked.
        soundList.add(new SoundObject("Hello there", R.raw.hello_there, false, false));
        soundList.add(new SoundObject("Good night", R.raw.good_night, true, false));
        soundList.add(new SoundObject("Goodbye", R.raw.goodbye, false, false));
        soundList.add(new SoundObject("Thank you", R.raw.thank_you, false, false));
        soundList.add(new SoundObject("No way", R.raw.no_way, false, true));
        soundList.add(new SoundObject("Well done", R.raw.well_done, true, true));

        mInterstitial = new InterstitialAd();
        mInterstitial.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Read each time, so that quotes bought on the unlock screen show unlocked on return
        boolean isQuotePurchased = getSharedPreferences(getPackageName(), MODE_PRIVATE)
                .getBoolean("unlock_quotes", false);
        //The adapter's filter changes the list it is given, so it gets a copy
        soundAdapter = new SoundboardRecyclerAdapter(new ArrayList<>(soundList), false, isQuotePurchased, this);
        soundView.setAdapter(soundAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // False leaves submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every change; empty text gives back all six quotes.
                soundAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    public static InterstitialAd getmInterstitial() {
        return mInterstitial;
    }
}
