/*
 * Loads the ad list in pages through OfferwallAdsManager and AdRequestManager and, when built with
 * a positive index, one native ad from DuNativeAd, and reports both through OfferwallCallback. The
 * two listeners share isLoading, isDlError, isNativeError and isNativeNeedFill, so whichever
 * source finishes last decides how the load ends and which error code is sent. This object is its
 * own Handler callback: message 1 is a 10000 ms timeout and message 2 a 1000 ms no-network notice,
 * and both end in reportResult. loadAds starts from page 1, later pages come from fetchAds with a
 * higher requestType, and destroy unregisters the manager's receiver and drops pending messages.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader implements Handler.Callback {
    private final static String TAG = "ds";

    /**
     * Reset to true by loadAds and passed to every callback, so the first load is reported apart
     * from paging; nothing in this class sets it to false.
     */
    public boolean isFirstRequest = true;
    /**
     * Page number of the last list request actually issued; it is set only when fetchAds starts a
     * request.
     */
    public int requestType;
    /**
     * Each listener checks the other source's flag, so a failure is reported only once both
     * sources have failed, or the list has failed and no native ad is wanted.
     */
    private boolean isNativeError;
    private boolean isDlError;

    private OfferwallCallback callback;

    /**
     * 获取广告所需的环境对象
     */
    private Context context;

    /**
     * 广告列表管理者，通过管理者获取广告
     */
    private OfferwallAdsManager adsManager;

    private int adIndex;

    private int adType;

    private boolean isLoading;

    private long loadStartTime;

    private boolean adsArrived;
    private Handler timeoutHandler;

    private DuNativeAd duNativeAd;

    /**
     * True only when the index is positive, and cleared once deliverAd hands an ad over, so at
     * most one native ad is delivered per loader.
     */
    private boolean isNativeNeedFill;
    private NativeAd nativeAd;

    public NativeAdLoader(int type, int index, OfferwallCallback callback, Context context) {
        adType = type;
        adIndex = index;
        this.context = context;
        this.callback = callback;

        /** 用来处理广告数据加载超时的事件 */
        timeoutHandler = new Handler(this);
        // The single placement id is taken from AppInfo.placementIds at adIndex; the
        // three-argument constructor passes -1, so no native ad is fetched.
        if (adIndex > 0) {
            isNativeNeedFill = true;
            List<String> list = new ArrayList<String>(1);
            list.add(AppInfo.getInstance(context.getApplicationContext()).placementIds.get(adIndex));
            duNativeAd = new DuNativeAd(context, adIndex, list, 1, "offerwall");
            duNativeAd.setMobulaAdListener(nativeAdListener);
        }
    }

    public NativeAdLoader(int type, OfferwallCallback listener, Context context) {
        this(type, -1, listener, context);
    }

    public final void loadAds() {
        isFirstRequest = true;
        callback.showLoading(isFirstRequest);

        fetchAds(1);

        if (isNativeNeedFill) {
            isNativeError = false;
            duNativeAd.load();
            // Add pull request delay event
            timeoutHandler.removeMessages(1);
            // The native load and the list request share timeout message 1, and removing it first
            // keeps only one timeout pending.
            timeoutHandler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    public final void fetchAds(int requestType) {

        loadStartTime = System.currentTimeMillis();
        if (!AdUtils.isNetworkConnected(context.getApplicationContext())) {
            // Offline: message 2 reports code 1 a second later and leaves isLoading untouched.
            timeoutHandler.sendEmptyMessageDelayed(2, 1000);
            return;
        }

        // A call while a request is outstanding is dropped. isLoading is cleared only by the
        // arrival, list error, native-fill or timeout paths.
        if (isLoading) {
            return;
        }
        // 初始化 广告列表管理者
        if (adsManager == null) {
            adsManager = new OfferwallAdsManager(adType, context, adsListener);
        }
        // Whether the last response still has pages left
        boolean hasMore = true;
        AdResponse adsResponse = adsManager.adsResponse;
        if (adsResponse != null) {
            // A total of 0 or less counts as 1 and a pageSize of 0 as 1; for example total 45 and
            // pageSize 20 give 2 pages plus a remainder, so 3, and hasMore becomes false once
            // currentPage reaches 3.
            int total = adsResponse.total > 0 ? adsResponse.total : 1;
            int pageSize = adsResponse.pageSize == 0 ? 1 : adsResponse.pageSize;
            int pageCount = total / pageSize;
            if (total % pageSize != 0) {
                pageCount++;
            }
            if ((adsResponse.currentPage + 1) > pageCount) {
                hasMore = false;
            }
        }
        // 广告请求
        if (!hasMore && (requestType > 1)) {
            callback.showFooterEnd();
            return;
        }
        if (adsArrived && adsManager.getValidCount() > 0) {
            deliverAds(adsManager.takeValidAds());
        } else {
            callback.showLoading(isFirstRequest);
            isLoading = true;
            this.requestType = requestType;
            // While the manager's request is still in flight, only isLoading is set here, and that
            // pending response completes this call.
            if (!adsManager.isLoading) {
                isDlError = false;
                adsManager.hasResponse = false;
                adsManager.cachedAds.clear();
                AdRequestManager.getInstance(adsManager.context.getApplicationContext()).requestAds(adsManager.adType,
                        "offerwall", requestType, AdRequestManager.REQUEST_FLAG, "native_", adsManager.loadListener,
                        "normal", 20);
                // 广告请求 超时延迟事件
                timeoutHandler.removeMessages(1);
                timeoutHandler.sendEmptyMessageDelayed(1, 10000);
            }
        }
    }

    private void reportResult(int errorCode) {
        long adFillTime = System.currentTimeMillis() - loadStartTime;
        callback.onLoadFailed(isFirstRequest, errorCode, adFillTime);
    }

    private void deliverAds(List<NativeAd> list) {
        adsArrived = false;
        callback.updateList(list);
    }

    /**
     * If the list load is already over, the native ad is delivered at once; if the list failed, it
     * ends the load and reports fill scene 5; otherwise it waits in nativeAd for onAdsArrival.
     */
    private DuAdListener nativeAdListener = new DuAdListener() {
        @Override
        public void onAdLoaded(DuNativeAd ad) {
            nativeAd = ad.getRealSource();

            if (!isLoading) {
                // native和规划的广告同时拉取
                deliverAd(nativeAd);
                return;
            }
            if (isDlError) {
                timeoutHandler.removeMessages(1);
                isLoading = false;
                deliverAd(nativeAd);
                long adFillTime = System.currentTimeMillis() - loadStartTime;
                callback.reportAdFill(5, adFillTime);
            }
        }

        @Override
        public void onClick(DuNativeAd ad) {
        }

        @Override
        public void onError(DuNativeAd ad, AdError error) {
            // Ends the load with code 3 only when the list has already failed; otherwise the list
            // result decides.
            isNativeError = true;
            if (isDlError) {
                timeoutHandler.removeMessages(1);
                isLoading = false;
                reportResult(3);
            }
        }
    };

    /** Hands a loaded "fb" native ad to the header once, while a native fill is still wanted. */
    private void deliverAd(NativeAd ad) {
        if (ad != null && TextUtils.equals("fb", ad.getAdSource()) && isNativeNeedFill) {
            isNativeNeedFill = false;
            timeoutHandler.removeMessages(1);
            List<NativeAd> ads = new ArrayList<NativeAd>();
            ads.add(ad);
            callback.deliverNativeAds(ads);
        }
    }

    private AdsListener adsListener = new AdsListener() {
        @Override
        public void onAdsArrival() {
            timeoutHandler.removeMessages(1);
            isLoading = false;

            if (adsManager.getValidCount() > 0) {
                adsArrived = true;
                deliverAds(adsManager.takeValidAds());
            }

            // native和规划的广告同时拉取
            deliverAd(nativeAd);

            long adFillTime = System.currentTimeMillis() - loadStartTime;
            callback.onLoadFinished(isFirstRequest, adFillTime);
        }

        @Override
        public void onAdsError() {
            isDlError = true;
            if (isNativeError || !isNativeNeedFill) {
                timeoutHandler.removeMessages(1);
                isLoading = false;
                reportResult(4);
            }
            if (isNativeNeedFill && nativeAd != null) {
                timeoutHandler.removeMessages(1);
                isLoading = false;
                deliverAd(nativeAd);
                long adFillTime = System.currentTimeMillis() - loadStartTime;
                callback.reportAdFill(6, adFillTime);
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Code 2 goes to the callback while isLoading is cleared, so the next fetchAds is
        // accepted.
        if (msg.what == 1) {
            // Ad timeout: the load is over, so a later fetchAds is no longer dropped
            isLoading = false;
            reportResult(2);
        } else if (msg.what == 2) {
            // No network connection
            reportResult(1);
        }
        return false;
    }

    public final void destroy() {
        if (adsManager != null) {
            adsManager.listener = null;
            adsManager.cachedAds.clear();
            try {
                LocalBroadcastManager.getInstance(adsManager.context)
                        .unregisterReceiver(adsManager.cacheResultReceiver);
            } catch (Exception e) {
                // ignore
            }
        }
        if (duNativeAd != null) {
            duNativeAd.destroy();
        }
        timeoutHandler.removeMessages(1);
        timeoutHandler.removeMessages(2);
    }
}
