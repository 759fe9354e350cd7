// Stand-in for the offerwall SDK's ad record: the advertised package and the fields that the list
// and its cache read.
package com.duapps.ad;

public class AdData {

    public long adId;
    public String packageName;
    /** 2 keeps the ad in the list even when its package is installed. */
    public int status;
    /** 2 marks an ad whose data is kept by AdCacheManager. */
    public int parseType;
}
