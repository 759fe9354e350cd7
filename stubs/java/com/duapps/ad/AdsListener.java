// Stand-in for the offerwall SDK's list listener that OfferwallAdsManager calls.
package com.duapps.ad;

public interface AdsListener {

    void onAdsArrival();

    void onAdsError();
}
