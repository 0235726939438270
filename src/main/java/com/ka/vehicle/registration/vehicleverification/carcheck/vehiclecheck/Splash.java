/*
 * Chooses the app's first screen. When the "getstarted" flag in the "fakegps" preferences is unset
 * or false, it opens GetStarted and finishes at once. Otherwise it waits 4 seconds, then either
 * shows an interstitial ad and opens FirstLayout when the ad closes, or opens FirstLayout directly
 * if no ad has loaded. Pressing back removes the pending runnable so the delayed navigation does
 * not fire after leaving.
 */
package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Splash extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    Handler mHandler;
    Runnable mRunable;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        MobileAds.initialize(this,getString(R.string.admomb_app_id));

        sharedpreferences = getSharedPreferences("fakegps", Context.MODE_PRIVATE);
        //AdmobSection
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                // finish removes the splash so back from FirstLayout does not return to it.
                startActivity(new Intent(getBaseContext(), FirstLayout.class));
                finish();
            }
        });

       //After the delay, the interstitial is shown if loaded, otherwise the first screen is opened
        mHandler = new Handler();
        mRunable = new Runnable() {
            @Override
            public void run() {
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else {
                    startActivity(new Intent(getBaseContext(), FirstLayout.class));
                    finish();
                }
            }
        };
        if (!sharedpreferences.getBoolean("getstarted", false)) {
            startActivity(new Intent(this, GetStarted.class));
            finish();
        } else {
            // The ad request made above has up to 4000 ms to load before the runnable checks
            // isLoaded.
            mHandler.postDelayed(mRunable, 4000);
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Removing the runnable stops it from opening FirstLayout or showing the ad after the user
        // has already left.
        mHandler.removeCallbacks(mRunable);
        super.onBackPressed();
    }
}
