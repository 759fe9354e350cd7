// Stand-in for the offerwall SDK's single native ad: with no ad server, a load fails through
// onError on the main looper and there is never a source ad.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

public class DuNativeAd {

    private DuAdListener listener;

    public DuNativeAd(Context context, int placementId, List<String> placementIds, int cacheSize, String source) {
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError());
            }
        });
    }

    public NativeAd getRealSource() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
