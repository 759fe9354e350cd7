// Stand-in for the offerwall SDK's common request parameters, worked out from the context.
package com.duapps.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Missing package info only logs, leaving out vn; the network entry, 1 or 0, comes only with
 * withNetwork set.
 */
public class ParamLoader {

    public static List<NameValuePair> loadCommonParams(Context context, String appKey, boolean withNetwork) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("appkey", appKey));
        params.add(new NameValuePair("pkg", context.getPackageName()));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.add(new NameValuePair("vn", info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            DuLogger.logError("commonParams", "no package info: " + e.getMessage());
        }
        params.add(new NameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
        params.add(new NameValuePair("locale", Locale.getDefault().toString()));
        if (withNetwork) {
            params.add(new NameValuePair("network", AdUtils.isNetworkConnected(context) ? "1" : "0"));
        }
        return params;
    }
}
