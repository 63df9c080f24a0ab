// Stand-in for AppLovin MAX's MaxRewardedAd: one per unit; a show also rewards the user with sReward.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxInterstitialAd {
    /** The reward the units give: the example and the tests set it. */
    public static MaxReward sReward = new MaxReward("", 0);
    private static final Map<String, MaxRewardedAd> sAds = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, AppLovinSdk.getInstance(activity), activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sAds.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            sAds.put(adUnitId, ad);
        }
        return ad;
    }

    /**
     * A show also rewards the user with sReward at once, unlike MAX, which calls onUserRewarded
     * only once the reward is earned.
     */
    @Override
    protected void onShown(MaxAd ad) {
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, sReward);
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            sAds.remove(adUnitId);
        }
    }
}
