// Stand-in for the offerwall SDK's base screen: an androidx Fragment that keeps its context from
// attach and its placement from the "placement" argument, and tells the screen when it is shown
// (resume) and hidden (pause).
package com.duapps.ad;

import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public static final String ARG_PLACEMENT = "placement";

    protected Context context;
    protected int placement;
    protected boolean userVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (getArguments() != null) {
            placement = getArguments().getInt(ARG_PLACEMENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setUserVisible(false);
    }

    public abstract void setUserVisible(boolean visible);
}
