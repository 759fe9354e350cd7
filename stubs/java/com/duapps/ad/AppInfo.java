// Stand-in for the offerwall SDK's app settings. With no SDK account the app key is the package
// name and no native placement is configured.
package com.duapps.ad;

import android.content.Context;
import android.util.SparseArray;

public class AppInfo {

    private static AppInfo instance;

    /** Native placement ids by placement; empty here. */
    public final SparseArray<String> placementIds = new SparseArray<>();

    public static synchronized AppInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public static String getAppKey(Context context) {
        return context.getPackageName();
    }
}
