// Stand-in for the offerwall SDK's list footer. States: 0 more to pull, 2 loading, 3 the end.
package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PullUpForMore extends TextView {

    private int options;

    public PullUpForMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setFooterViewOptions(0);
    }

    public int getFooterViewOptions() {
        return options;
    }

    public void setFooterViewOptions(int options) {
        this.options = options;
        setText(options == 3 ? "No more apps" : options == 2 ? "Loading..." : "Pull up for more");
    }
}
