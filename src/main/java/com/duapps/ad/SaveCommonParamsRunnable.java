/*
 * Records in the "video_pref_def" preferences that the ad network has been initialized, then loads
 * the common request parameters and saves them there as one JSON string under "key_vsdk_params".
 * Each step has its own try, so a failed flag write does not stop the parameters from being saved.
 */
package com.duapps.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

import org.json.JSONStringer;

public final class SaveCommonParamsRunnable implements Runnable {

    final Context appContext;

    public SaveCommonParamsRunnable(final Context context) {
        this.appContext = context;
    }

    @Override
    public final void run() {
        // Mark the ad network as initialized
        try {
            // Any error here is swallowed; apply() queues the write without blocking.
            this.appContext.getSharedPreferences("video_pref_def", Context.MODE_PRIVATE).edit().putInt("du_ad_network_init", 1).apply();
        } catch (Exception e) {
        }

        // This call is outside both try blocks, so an exception it throws leaves run().
        List<NameValuePair> commonParams = ParamLoader.loadCommonParams(appContext, AppInfo.getAppKey(appContext), true);

        // Persist the common params as a JSON array of {name, value} objects
        try {
            SharedPreferences sharedPrefs = appContext.getSharedPreferences("video_pref_def", Context.MODE_PRIVATE);
            // An empty list is stored as "[]". Two pairs become
            // [{"name":…,"value":…},{"name":…,"value":…}].
            JSONStringer jsonArray = new JSONStringer().array();
            Iterator<NameValuePair> i = commonParams.iterator();

            while(i.hasNext()) {
                NameValuePair nameValuePair = i.next();
                jsonArray.object()
                        .key("name").value(nameValuePair.name)
                        .key("value").value(nameValuePair.value)
                        .endObject();
            }

            jsonArray.endArray();
            sharedPrefs.edit()
                    .putString("key_vsdk_params", jsonArray.toString())
                    .apply();
        } catch (Exception e) {
            // On failure the previously stored string is left unchanged.
            DuLogger.logError("commonParams", "error in save common params:" + e.getMessage());
        }
    }
}
