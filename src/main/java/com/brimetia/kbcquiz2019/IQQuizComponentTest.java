package com.brimetia.kbcquiz2019;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brimetia.kbcquiz2019.view.IQQuizAudiencePoll;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Screen for exercising the audience-poll view on its own, with banner and interstitial ads.
 */
public class IQQuizComponentTest extends AppCompatActivity {
    //--------- Admob banner Add
    private AdView mAdView;
    public IQQuizAudiencePoll audiencePoll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iqactivity_component_test);
        //--------- Admob banner Add
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        requstfbfull();
        audiencePoll = findViewById(R.id.audiencePull);
        // Waits 5 seconds after creation before starting the poll animation. The Handler posts to
        // the thread that created it, here the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Button is created only to satisfy the method's parameter and is never added
                // to the layout.
                audiencePoll.startAudiencePullAnimation("A", new Button(IQQuizComponentTest.this));
            }
        }, 5000);
    }

    //---------- Facebook Interestial ads
    private InterstitialAd interstitialAd;

    /**
     * Loads an interstitial and shows it the moment it loads. The other callbacks do nothing.
     */
    public void requstfbfull() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the interstitial's listener, so a late load no longer shows on a closed screen.
        interstitialAd.destroy();
    }
}
