/*
 * Called by the banner clients. Errors raised by the plugin itself use code -1. AdValue is in
 * micros, and OnAdLoaded's MaxRevenueAd carries revenue per thousand, so 0.0025 arrives as 2500
 * and 2.5.
 */
package com.unity3d.ads.plugins.transform;

import com.unity3d.ads.plugins.base.AdValue;
import com.unity3d.ads.plugins.base.ErrorClient;
import com.unity3d.ads.plugins.max.MaxRevenueAd;

/**
 * Banner events, implemented by the game. extra is a JSON string with network_name and placement.
 */
public interface UnityBannerCallback2 {
    void OnAdLoaded(String unitId, MaxRevenueAd ad);

    void OnAdFailedToLoad(String unitId, ErrorClient error);

    void OnAdImpression(String unitId, String extra);

    void OnAdClicked(String unitId);

    void OnAdPaid(String unitId, AdValue value, String extra);

    void OnBannerDetailOpened(String unitId);

    void OnBannerDetailClosed(String unitId);
}
