// Stand-in for AppLovin MAX's MaxInterstitialAd: a load answers on the main looper; a show is displayed, paid and hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd {
    /** The ad made last, for the tests to look at. */
    public static MaxInterstitialAd sLatest;
    public final String adUnitId;
    public final Map<String, String> extraParameters = new HashMap<>();
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    public MaxAdListener listener;
    public MaxAdRevenueListener revenueListener;
    public String customData;
    public boolean destroyed;
    private MaxAd mLoadedAd;

    /**
     * Ignores sdk and activity, and records itself in sLatest.
     */
    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
        sLatest = this;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> mLoadedAd = MaxAd.answerLoad(adUnitId, listener));
    }

    public boolean isReady() {
        return mLoadedAd != null && !destroyed;
    }

    /**
     * Checks no readiness and reports displayed, paid and hidden in one main-looper task, with no
     * user closing the ad.
     */
    public void showAd(String placement, String customData) {
        MaxAd ad = mLoadedAd;
        mLoadedAd = null;
        this.customData = customData;
        new Handler(Looper.getMainLooper()).post(() -> {
            ad.setPlacement(placement);
            listener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
            onShown(ad);
            listener.onAdHidden(ad);
        });
    }

    protected void onShown(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
    }
}
