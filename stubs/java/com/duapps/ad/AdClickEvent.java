// Stand-in for the offerwall SDK's click event.
package com.duapps.ad;

public class AdClickEvent {

    public final AdData adData;
    public final String source;

    public AdClickEvent(AdData adData, String source) {
        this.adData = adData;
        this.source = source;
    }
}
