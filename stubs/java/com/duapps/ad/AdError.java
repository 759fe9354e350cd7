// Stand-in for the offerwall SDK's error that DuAdListener.onError receives.
package com.duapps.ad;

public class AdError {
}
