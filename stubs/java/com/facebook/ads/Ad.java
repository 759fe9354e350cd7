// Stand-in for the Facebook Audience Network ad type that its callbacks receive.
package com.facebook.ads;

public interface Ad {
}
