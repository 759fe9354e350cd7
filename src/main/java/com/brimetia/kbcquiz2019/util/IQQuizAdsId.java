/*
 * Keeps ad unit ids and an update flag in one process-wide instance, so code that sets them and
 * code that reads them share the same values.
 */
package com.brimetia.kbcquiz2019.util;

public class IQQuizAdsId {

    /**
     * Created eagerly when the class loads; the private constructor leaves getSingleton as the
     * only way to reach it.
     */
    private static IQQuizAdsId singleton = new IQQuizAdsId();
    /**
     * All four ids stay null until a setter runs, so readers cannot assume they are set.
     */
    private String googleAdMobeAppId, googleAdMobeInterstitialId, googleAdMobeRewaredVideoId,
            moPubAdId;

    private boolean isUpdateAvailable = false;


    private IQQuizAdsId() {
    }

    public static IQQuizAdsId getSingleton() {
        return singleton;
    }

    public String getGoogleAdMobeAppId() {
        return googleAdMobeAppId;
    }

    public void setGoogleAdMobeAppId(String googleAdMobeAppId) {
        this.googleAdMobeAppId = googleAdMobeAppId;
    }

    public String getGoogleAdMobeInterstitialId() {
        return googleAdMobeInterstitialId;
    }

    public void setGoogleAdMobeInterstitialId(String googleAdMobeInterstitialId) {
        this.googleAdMobeInterstitialId = googleAdMobeInterstitialId;
    }

    public String getGoogleAdMobeRewaredVideoId() {
        return googleAdMobeRewaredVideoId;
    }

    public void setGoogleAdMobeRewaredVideoId(String googleAdMobeRewaredVideoId) {
        this.googleAdMobeRewaredVideoId = googleAdMobeRewaredVideoId;
    }

    public String getMoPubAdId() {
        return moPubAdId;
    }

    public void setMoPubAdId(String moPubAdId) {
        this.moPubAdId = moPubAdId;
    }

    public boolean isUpdateAvailable() {
        return isUpdateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        isUpdateAvailable = updateAvailable;
    }
}
