// Stand-in for the offerwall SDK's screen callback that NativeAdLoader drives and OfferwallFragment
// implements.
package com.duapps.ad;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

public interface OfferwallCallback {

    void showLoading(boolean showLoading);

    void onLoadFinished(boolean show, long adFillTime);

    void updateList(List<NativeAd> list);

    void showFooterEnd();

    void onLoadFailed(boolean show, int errorCode, long adFillTime);

    void deliverNativeAds(List<NativeAd> ads);

    void reportAdFill(int showScene, long adFillTime);
}
