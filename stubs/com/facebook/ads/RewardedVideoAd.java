// Stand-in for Meta Audience Network (com.facebook.ads, 6.x API; not served): initialization completes, every load ends in NO_FILL.
package com.facebook.ads;

/** Nothing is ever loaded or shown. */
public class RewardedVideoAd implements Ad {
    public boolean isAdLoaded() { return false; }
    public boolean isAdInvalidated() { return false; }
    public boolean show() { return false; }
    public void destroy() {}
}
