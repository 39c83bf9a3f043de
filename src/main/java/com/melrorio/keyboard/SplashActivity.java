/*
 * Shows a splash screen, starts loading an interstitial ad, and after a 1.5-second countdown
 * either shows that ad or goes straight to Main. The CountDownTimer built in onCreate is started
 * in onResume and cancelled in onStop, so each return to the foreground restarts the full
 * countdown. When the timer ends, a progress dialog appears. If the ad has loaded, it is shown,
 * and the listener attached afterwards opens Main once the ad is closed. Otherwise the dialog is
 * dismissed and Main opens at once.
 */
package com.melrorio.keyboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

//Admob
        interstitialAd = new InterstitialAd(SplashActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ADMOB_INTERSTITIAL_ADs_ID));
        interstitialAd.loadAd(new AdRequest.Builder().build());


        // Runs for 1500 ms with a tick every 500 ms. onTick is empty, so only onFinish has an
        // effect.
        timer=  new CountDownTimer(1500, 500){

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                final ProgressDialog pd= new ProgressDialog(SplashActivity.this);
                pd.setMessage(getResources().getString(R.string.ads_loading_message));
                pd.show();

                // isLoaded is checked only once, here, so an ad that finishes loading after the
                // countdown ends is not shown by this activity.
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            pd.dismiss();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            pd.dismiss();
                            // Requests a fresh ad before leaving. Main starts without a transition
                            // animation, and finish() removes the splash from the back stack so
                            // Back does not return to it.
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                            Intent it = new Intent(SplashActivity.this, Main.class);
                            it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(it);
                            finish();
                        }
                    });
                }else{
                    pd.dismiss();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent it = new Intent(SplashActivity.this, Main.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(it);
                    finish();
                }
            }
        };



    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        timer.start();
        super.onResume();
    }

    @Override
    public void onStop() {
        timer.cancel();
        super.onStop();
    }

    @Override
    public void onDestroy() {

        timer=null;
        super.onDestroy();
    }
}
