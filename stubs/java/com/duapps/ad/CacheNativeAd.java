// Stand-in for the offerwall SDK's list entry built from an AdData.
package com.duapps.ad;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

public class CacheNativeAd implements NativeAd {

    public final AdData adData;
    private final String source;

    public CacheNativeAd(Context context, AdData adData, DuAdListener listener, String source) {
        this.adData = adData;
        this.source = source;
    }

    @Override
    public String getAdSource() {
        return source;
    }

    @Override
    public Object getRealData() {
        return adData;
    }
}
