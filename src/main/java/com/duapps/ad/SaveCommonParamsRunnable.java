package com.duapps.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

import org.json.JSONStringer;

public final class SaveCommonParamsRunnable implements Runnable {

    final Context val$appContext;

    public SaveCommonParamsRunnable(final Context context) {
        this.val$appContext = context;
    }

    @Override
    public final void run() {
        // Mark the ad network as initialized
        try {
            // The init flag is written first and its failure is swallowed, so it never blocks
            // saving the params.
            this.val$appContext.getSharedPreferences("video_pref_def", 0).edit().putInt("du_ad_network_init", 1).apply();
        } catch (Exception e) {
            ;
        }

        Context context = this.val$appContext;
        List<NameValuePair> commonParams = ParamLoader.loadCommonParams(context, AppInfo.getAppKey(context), true);
        Context context1 = this.val$appContext;

        // Persist the common params as a JSON array of {name, value} objects
        try {
            SharedPreferences sharedPrefs = context1.getSharedPreferences("video_pref_def", 0);
            JSONStringer jsonArray = (new JSONStringer()).array();
            Iterator i = commonParams.iterator();

            while(i.hasNext()) {
                NameValuePair nameValuePair = (NameValuePair)i.next();
                jsonArray.object()
                        .key("name").value(nameValuePair.name)
                        .key("value").value(nameValuePair.value)
                        .endObject();
            }

            // Closing the array first keeps the stored string complete JSON.
            jsonArray.endArray();
            sharedPrefs.edit()
                    .putString("key_vsdk_params", jsonArray.toString())
                    .apply();
        } catch (Exception e) {
            // Any failure, including a null list or a null name, is only logged; nothing is
            // written and any earlier key_vsdk_params value stays.
            DuLogger.logError("commonParams", "error in save common params:" + e.getMessage());
        }
    }
}
