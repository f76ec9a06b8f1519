// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

/** An ad of the network (banner view, interstitial, rewarded video, native). */
public interface Ad {
}
