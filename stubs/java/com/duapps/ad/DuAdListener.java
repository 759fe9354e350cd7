// Stand-in for the offerwall SDK's native ad listener.
package com.duapps.ad;

public interface DuAdListener {

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);

    void onError(DuNativeAd ad, AdError error);
}
