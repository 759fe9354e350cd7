// Stand-in for the offerwall SDK's click handler: it opens the clicked ad's app page in the store.
package com.duapps.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdClickHandler {

    private final Context context;

    public AdClickHandler(Context context) {
        this.context = context;
    }

    public void handle(AdClickEvent event) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + event.adData.packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DuLogger.logError("click", "no store for " + event.adData.packageName);
        }
    }
}
