// Stand-in for the Google Mobile Ads reward that onRewarded receives.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
