/*
 * Shows every record the database helper returns for the leaderboard in a vertical RecyclerView.
 * The records are read once in onCreate, and the no-data text is hidden when the list has entries.
 * A Facebook interstitial is loaded at the end of onCreate, shows itself as soon as it loads and
 * is destroyed in onDestroy.
 */
package com.brimetia.kbcquiz2019;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brimetia.kbcquiz2019.adapter.IQQuizRcvLeaderbordUserDataAdapter;
import com.brimetia.kbcquiz2019.model.IQQuizLeaderbordUser;
import com.brimetia.kbcquiz2019.util.IQQuizDBHelper;

import java.util.ArrayList;

public class IQQuizLeaderboardActivity extends AppCompatActivity {

    private TextView tvNoData;
    private RecyclerView rcvLeaderBordUserData;
    private IQQuizRcvLeaderbordUserDataAdapter leaderbordUserDataAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iqactivity_leaderbord);
        tvNoData = findViewById(R.id.tvNoData);
        IQQuizDBHelper databaseHelper = new IQQuizDBHelper(this);
        // The list is read once here and handed to the adapter, so records added later appear only
        // when the activity is created again.
        ArrayList<IQQuizLeaderbordUser> leaderbordUsersData = databaseHelper.getLeaderbordUsersData();
        leaderbordUserDataAdapter = new IQQuizRcvLeaderbordUserDataAdapter(this, leaderbordUsersData);
        rcvLeaderBordUserData = findViewById(R.id.rcvLeaderBordUserData);
        rcvLeaderBordUserData.setLayoutManager(new LinearLayoutManager(this));
        rcvLeaderBordUserData.setAdapter(leaderbordUserDataAdapter);
        // INVISIBLE keeps the text's space in the layout. With an empty list the text stays as the
        // layout sets it.
        if (leaderbordUsersData.size() > 0)
            tvNoData.setVisibility(View.INVISIBLE);
        //---------- Facebook Interestial ads
        requstfbfull();
    }

    //---------- Facebook Interestial ads
    private InterstitialAd interstitialAd;

    /**
     * Builds the interstitial from the R.string.fb_interstitial placement and starts an
     * asynchronous load. onDestroy needs the field set here.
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

            // Showing from the load callback means the ad appears whenever loading completes,
            // which may be after the list is already on screen.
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
