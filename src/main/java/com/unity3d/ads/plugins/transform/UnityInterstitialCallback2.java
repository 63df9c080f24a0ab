/*
 * Called by the full-screen clients from tasks on the main looper. No current activity at load
 * time goes to OnAdFailedToLoad and at show time to OnAdFailedToShow, each with code -1.
 */
package com.unity3d.ads.plugins.transform;

import com.unity3d.ads.plugins.base.AdValue;
import com.unity3d.ads.plugins.base.ErrorClient;
import com.unity3d.ads.plugins.max.MaxRevenueAd;

/**
 * Full-screen ad events, implemented by the game. extra is a JSON string with network_name and
 * placement.
 */
public interface UnityInterstitialCallback2 {
    void OnAdLoaded(String unitId, MaxRevenueAd ad);

    void OnAdFailedToLoad(String unitId, ErrorClient error);

    void OnAdImpression(String unitId, String extra);

    void OnAdFailedToShow(String unitId, ErrorClient error);

    void OnAdClicked(String unitId);

    void OnAdClosed(String unitId);

    void OnAdPaid(String unitId, AdValue value, String extra);
}
