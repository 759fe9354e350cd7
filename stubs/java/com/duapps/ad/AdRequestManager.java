// Stand-in for the offerwall SDK's ad server client. No ad server is reached: requestAds calls
// onStart, then onError (no ads), unless a test's own call to setTestAds has handed it ads; then it
// answers onResult(200, ...) with the page that the request type asks for.
package com.duapps.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdRequestManager {

    public static final String REQUEST_FLAG = "offerwall";

    private static AdRequestManager instance;
    private List<AdData> testAds;

    public static synchronized AdRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdRequestManager();
        }
        return instance;
    }

    /** For tests only: the ads that requests page through; null for none. */
    public void setTestAds(List<AdData> ads) {
        testAds = ads;
    }

    /** page is 1-based; pageSize ads make one page. */
    public void requestAds(int adType, String source, int page, String flag, String prefix,
                           AdCallback<AdResponse> callback, String mode, int pageSize) {
        callback.onStart();
        if (testAds == null || testAds.isEmpty()) {
            callback.onError(204, "no ads");
            return;
        }
        AdResponse response = new AdResponse();
        response.total = testAds.size();
        response.pageSize = pageSize;
        response.currentPage = page;
        int from = Math.min((page - 1) * pageSize, testAds.size());
        response.ads = new ArrayList<>(testAds.subList(from, Math.min(from + pageSize, testAds.size())));
        callback.onResult(200, response);
    }
}
