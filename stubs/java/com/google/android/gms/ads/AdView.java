// Stand-in for the Google Mobile Ads banner view, which no registry here serves: a view that layouts
// can hold and that never fills, as with no ad server.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad server answers, so the banner stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
