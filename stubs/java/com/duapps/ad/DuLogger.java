// Stand-in for the offerwall SDK's logger.
package com.duapps.ad;

import android.util.Log;

public class DuLogger {

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
