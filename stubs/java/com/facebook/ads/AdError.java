// Stand-in for the Facebook Audience Network error that onError receives.
package com.facebook.ads;

public class AdError {
}
