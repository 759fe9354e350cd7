// Stand-in for the offerwall SDK's statistics reporter: with no stats server it only logs.
package com.duapps.ad;

import android.content.Context;
import android.util.Log;

public class AdStatReporter {

    private static final String TAG = "AdStat";

    public static void reportEmpty(Context context, int adType) {
        Log.i(TAG, "empty " + adType);
    }

    public static void reportLoadSuccess(Context context, int adType, long adFillTime) {
        Log.i(TAG, "load success " + adType + " in " + adFillTime + " ms");
    }

    public static void reportLoadFailed(Context context, int adType, long adFillTime, int errorCode) {
        Log.i(TAG, "load failed " + adType + " in " + adFillTime + " ms, error " + errorCode);
    }
}
