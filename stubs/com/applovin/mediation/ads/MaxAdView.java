// Stand-in for AppLovin MAX's MaxAdView: a real View; a load answers on the main looper and, loaded, is displayed and paid.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends View {
    public final String adUnitId;
    public final Map<String, String> extraParameters = new HashMap<>();
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    public MaxAdViewAdListener listener;
    public MaxAdRevenueListener revenueListener;
    public String placement;
    public boolean autoRefresh = true;
    public boolean destroyed;
    private final MaxAdFormat mAdFormat;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        mAdFormat = adFormat;
    }

    public MaxAdFormat getAdFormat() {
        return mAdFormat;
    }

    public void setListener(MaxAdViewAdListener listener) {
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

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    /**
     * No request is made: the load is answered from MaxAd's statics on the main looper, and a
     * loaded ad is at once reported displayed and paid, attached or not.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAd ad = MaxAd.answerLoad(adUnitId, listener);
            if (ad != null) {
                ad.setPlacement(placement);
                listener.onAdDisplayed(ad);
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /**
     * Only sets the flag that the tests read.
     */
    public void destroy() {
        destroyed = true;
    }
}
