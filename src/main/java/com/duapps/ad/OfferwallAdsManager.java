/*
 * Holds the list ads for one ad type. loadListener gets the request result, drops unwanted
 * entries, wraps each remaining AdData in a CacheNativeAd inside cachedAds, and posts onAdsArrival
 * or onAdsError to the main looper for listener. Every access to cachedAds, from the callbacks,
 * the broadcast receiver and the getters, synchronizes on the list itself. NativeAdLoader reads
 * and resets isLoading, hasResponse, cachedAds and adsResponse directly.
 */
package com.duapps.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfferwallAdsManager {
    final static String TAG = "du";

    // 广告列表监听
    public AdsListener listener;

    // 广告列表加载完毕后的请求响应
    public AdResponse adsResponse;

    // 广告列表数据
    public List<NativeAd> cachedAds;

    public int adType;

    // 广告列表是否正在加载数据
    public boolean isLoading;
    public boolean hasResponse;
    Handler mainHandler;
    public Context context;

    /** Load ads result listener */
    public AdCallback<AdResponse> loadListener = new AdCallback<AdResponse>() {
        @Override
        public void onStart() {
            isLoading = true;
        }

        @Override
        public void onResult(int responseCode, AdResponse response) {
            // Set for every response code; a code other than 200 posts nothing to listener, so
            // only the caller's timeout ends that load.
            hasResponse = true;
            isLoading = false;
            if (responseCode == 200) {
                adsResponse = response;
                // 过滤拿到的数据，过滤掉包已存在的广告，且不在预加载状态广告；
                List<AdData> ads = new ArrayList<>();
                for (AdData adData : response.ads) {

                    // An installed package is skipped unless its status is 2; for example
                    // installed with status 1 is dropped, installed with status 2 is kept, and not
                    // installed is kept.
                    if (AdUtils.isInstalled(context, adData.packageName) && adData.status != 2) {
                        continue;
                    }

                    ads.add(adData);
                }

                List<AdData> list = AdListFilter.filter(context, ads);
                // The cache is replaced only when the filtered list has entries; an empty result
                // is reported as empty, sends onAdsError and returns before any arrival is posted.
                synchronized (cachedAds) {
                    if (list.size() > 0) {
                        cachedAds.clear();
                        for (AdData ad : list) {
                            cachedAds.add(new CacheNativeAd(context, ad, null, "offerwall"));
                        }
                    } else {
                        AdStatReporter.reportEmpty(context, adType);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdsError();
                                }
                            }
                        });
                        return;
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdsArrival();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int responseCode, String message) {
            isLoading = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdsError();
                    }
                }
            });
        }
    };

    /**
     * Counts only CacheNativeAd entries with adData, using the same installed-package rule as
     * onResult; takeValidAds applies no such check.
     */
    public int getValidCount() {
        int count = 0;
        synchronized (cachedAds) {
            for (NativeAd nativeAd : cachedAds) {
                if (nativeAd instanceof CacheNativeAd) {
                    CacheNativeAd cacheAd = (CacheNativeAd) nativeAd;
                    if (cacheAd.adData != null) {
                        String pkg = cacheAd.adData.packageName;
                        if (AdUtils.isInstalled(context, pkg) && cacheAd.adData.status != 2) {
                            continue;
                        }
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 方法作用： 获取到目前有效的广告信息数据列表
     */
    public final List<NativeAd> takeValidAds() {
        // Returns every cached ad whose real data is non-null and leaves the cache unchanged; ads
        // with parseType 2 go to AdCacheManager.saveAds in one batch.
        List<NativeAd> list = new ArrayList<NativeAd>();
        synchronized (cachedAds) {
            List<AdData> adsToCache = new ArrayList<>();
            for (NativeAd d : cachedAds) {
                AdData ad = (AdData) d.getRealData();
                if (ad != null && ad.parseType == 2) {
                    adsToCache.add(ad);
                }

                if (ad != null) {
                    list.add(d);
                }
            }
            if (adsToCache.size() > 0) {
                AdCacheManager.getInstance(context).saveAds(adsToCache);
            }
        }

        return list;
    }

    public BroadcastReceiver cacheResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The ad whose id matches is removed unless the parse result is 1; a missing ad_id
            // defaults to -1.
            if ("action_notify_preparse_cache_result".equals(intent.getAction())) {
                long adId = intent.getLongExtra("ad_id", -1);
                int result = intent.getIntExtra("parse_result_type", 0);
                synchronized (cachedAds) {
                    if (cachedAds != null && cachedAds.size() > 0) {
                        Iterator<NativeAd> i = cachedAds.iterator();
                        while (i.hasNext()) {
                            AdData ad = (AdData) i.next().getRealData();
                            if (ad.adId == adId) {
                                if (result != 1) {
                                    i.remove();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * The receiver registered here must be unregistered by the owner, as NativeAdLoader.destroy
     * does. Registration failures are ignored.
     */
    public OfferwallAdsManager(int type, Context context, AdsListener listener) {
        cachedAds = new ArrayList<>();
        this.adType = type;
        this.context = context;
        this.listener = listener;
        // A main-looper handler makes every listener callback run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        try {
            LocalBroadcastManager.getInstance(this.context).registerReceiver(
                    cacheResultReceiver, new IntentFilter("action_notify_preparse_cache_result"));
        } catch (Exception e) {
            //do noting
        }
    }

}
