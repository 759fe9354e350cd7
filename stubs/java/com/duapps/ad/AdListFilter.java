// Stand-in for the offerwall SDK's list filter: it has no filtering rules, so every ad passes.
package com.duapps.ad;

import android.content.Context;

import java.util.List;

public class AdListFilter {

    public static List<AdData> filter(Context context, List<AdData> ads) {
        return ads;
    }
}
