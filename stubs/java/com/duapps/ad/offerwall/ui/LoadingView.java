// Stand-in for the offerwall SDK's loading view. States: 0 done (hidden), 1 loading, 2 error (a tap
// retries).
package com.duapps.ad.offerwall.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingView extends TextView {

    private int state;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setLoadingState(0);
    }

    public int getState() {
        return state;
    }

    public void setLoadingState(int state) {
        this.state = state;
        setVisibility(state == 0 ? GONE : VISIBLE);
        setText(state == 2 ? "No ads right now. Tap to retry." : "Loading...");
    }
}
