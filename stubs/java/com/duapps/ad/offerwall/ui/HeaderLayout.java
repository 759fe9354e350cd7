// Stand-in for the offerwall SDK's list header. It holds no ads of its own (adsEnabled stays
// false), so the ad list passes through it; it shows the list's title and is hidden with the screen.
package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

public class HeaderLayout extends LinearLayout {

    public boolean adsEnabled;
    private boolean filtered;

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<NativeAd> addAdsAt(int index, List<NativeAd> list) {
        return list;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public List<NativeAd> filterAds(List<NativeAd> list) {
        filtered = true;
        return list;
    }

    public void resetHeader() {
        show();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void release() {
        removeAllViews();
    }
}
