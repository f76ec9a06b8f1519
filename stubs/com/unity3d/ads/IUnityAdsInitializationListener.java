// Stand-in for the Unity Ads SDK (no ad server here): initialization completes, every load ends in NO_FILL.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();
    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
