// Stand-in for the offerwall SDK's request callback.
package com.duapps.ad;

public interface AdCallback<T> {

    void onStart();

    void onResult(int responseCode, T result);

    void onError(int responseCode, String message);
}
