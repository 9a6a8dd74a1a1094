/*
 * Sets the j_activity_main layout, wires the see-all button to open SearchActivity, and then sends
 * the ads flag request.
 */
package com.dranonor.fun.full.gamebox.ActivityL.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonor.fun.full.gamebox.ActivityL.Ads.adsenable;
import com.dranonor.fun.full.gamebox.R;

/**
 * Home screen: leads to the search screen and asks whether ads are on.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j_activity_main);

        findViewById(R.id.seeall).setOnClickListener(view -> startActivity(new Intent(this, SearchActivity.class)));

        // Runs on every onCreate, including recreation, after the view and button are set up;
        // MainActivityTest waits on this call to set AdsUnits.is_Ads.
        adsenable.getInstance().makeAdsStringRequest(this);
    }
}
