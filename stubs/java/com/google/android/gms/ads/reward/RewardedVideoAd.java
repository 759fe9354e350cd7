// Stand-in for the Google Mobile Ads rewarded video. With no ad server a load fails through
// onRewardedVideoAdFailedToLoad on the main looper. Only a test's own call to setTestVideoAvailable
// makes loads succeed; show then plays the opened, started, rewarded and closed callbacks in order.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean testVideoAvailable;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** For tests only: whether a load finds a video. */
    public void setTestVideoAvailable(boolean available) {
        testVideoAvailable = available;
    }

    /** A null ad unit id, before the ad ids arrive, is accepted. */
    public void loadAd(String adUnitId, com.google.android.gms.ads.AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = testVideoAvailable;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
