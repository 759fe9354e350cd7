// Stand-in for the offerwall SDK's ad cache: it keeps the saved ads in memory.
package com.duapps.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdCacheManager {

    private static AdCacheManager instance;
    private final List<AdData> savedAds = new ArrayList<>();

    public static synchronized AdCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    public synchronized void saveAds(List<AdData> ads) {
        savedAds.addAll(ads);
    }
}
