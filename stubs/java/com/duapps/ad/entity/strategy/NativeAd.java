// Stand-in for the offerwall SDK's ad entry: where the ad comes from and the data behind it.
package com.duapps.ad.entity.strategy;

public interface NativeAd {

    String getAdSource();

    Object getRealData();
}
