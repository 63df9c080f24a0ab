/*
 * Bridges AppLovin MAX rewarded ads to the Unity-side handler held by the base class. loadImpl
 * fetches the per-placement MaxRewardedAd and registers one shared listener for both ad and
 * revenue events. It then copies the placement's extra parameters onto the ad. When an APS unit id
 * is set and the Amazon SDK is initialized, it waits for the Amazon bid, whether it succeeds or
 * fails, before calling loadAd. showImpl, isReady and destroyInternalImpl each look the ad up
 * again by placement id, and listener callbacks turn MAX events into mUnityHandler calls keyed by
 * ad unit id.
 */
package com.unity3d.ads.plugins.max;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.unity3d.ads.plugins.ApplovinCfg;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.base.AdValue;
import com.unity3d.ads.plugins.base.ErrorClient;
import com.unity3d.ads.plugins.base.Reward;
import com.unity3d.ads.plugins.reward.BaseSingleRewardClient;
import com.unity3d.ads.plugins.transform.UnityRewardCallback2;
import com.unity3d.ads.plugins.utils.L;

public class MaxRewardClientImpl extends BaseSingleRewardClient {

    /**
     * Last ad reported as displayed; needInterceptImpression compares against it to drop a
     * repeated impression from the same Facebook ad object.
     */
    private MaxAd mCurrentDisplayingAd;

    public MaxRewardClientImpl(UnityRewardCallback2 callback) {
        super(callback);
    }

    @Override
    protected void loadImpl(Activity activity, final String placementId) {
        final MaxRewardedAd ad = getAd(activity, placementId);
        if (ad == null) {
            mUnityHandler.OnAdFailedToLoad(placementId, ErrorClient.create(-1, "Max reward ad retrieve null."));
            return;
        }

        // One mCallback object serves as both listener and revenue listener, because
        // MaxRewardCallback joins the two interfaces.
        ad.setListener(mCallback);
        ad.setRevenueListener(mCallback);
        ad.setExtraParameter("disable_auto_retry_ad_formats", "true");
        Bundle bundle = mExtraParameters.get(placementId);
        String apsUnitId = null;
        if (bundle != null) {
            // Every bundle key other than aps_unit_id and max_custom_data goes to MAX as an extra
            // parameter. aps_unit_id is kept for the Amazon bid, and max_custom_data is read later
            // by showImpl.
            for (String key : bundle.keySet()) {
                if ("aps_unit_id".equals(key)) {
                    apsUnitId = bundle.getString("aps_unit_id");
                    continue;
                }
                if ("max_custom_data".equals(key)) {
                    continue;
                }
                ad.setExtraParameter(key, bundle.getString(key));
            }
        }

        // An Amazon bid is requested only with a non-empty unit id and an initialized
        // AdRegistration; otherwise loadAd runs at once.
        if (!TextUtils.isEmpty(apsUnitId) && AdRegistration.isInitialized()) {
            L.i("MAX->APS reward start load aps bid response");
            DTBAdSize.DTBVideo size;
            // Video size follows the activity orientation: portrait gives 320x480, and any other
            // value, landscape or undefined, gives 480x320.
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                size = new DTBAdSize.DTBVideo(320, 480, apsUnitId);
            } else {
                size = new DTBAdSize.DTBVideo(480, 320, apsUnitId);
            }
            // Both callbacks end in loadAd, so a failed bid still loads. The response or the error
            // is attached as a local extra parameter before loading.
            ApsHelper.loadApsBid(size, new DTBAdCallback() {
                    @Override
                    public void onFailure(AdError adError) {
                        L.i("MAX->APS reward bid failed. " + adError.getCode() + " " + adError.getMessage());
                        ad.setLocalExtraParameter("amazon_ad_error", adError);
                        ad.loadAd();
                    }

                    @Override
                    public void onSuccess(DTBAdResponse response) {
                        L.i("MAX->APS reward bid success.");
                        ad.setLocalExtraParameter("amazon_ad_response", response);
                        ad.loadAd();
                    }
                });
        } else {
            ad.loadAd();
        }
    }

    @Override
    protected void showImpl(Activity activity, String placementId) {
        final MaxRewardedAd ad = getAd(activity, placementId);
        if (ad == null) {
            mUnityHandler.OnAdFailedToShow(placementId, ErrorClient.create(-1, "max reward ad is null."));
            return;
        }
        // Checking readiness first means an unloaded ad reports failure through the Unity handler
        // instead of reaching showAd.
        if (!ad.isReady()) {
            mUnityHandler.OnAdFailedToShow(placementId, ErrorClient.create(-1, "max reward ad is not ready."));
            return;
        }

        // Scene and custom data come from the same per-placement extras used by loadImpl;
        // max_custom_data was skipped there, so it reaches MAX only here.
        ad.showAd(ApplovinCfg.findValueForKey(mExtraParameters, placementId, "max_show_scene"),
                ApplovinCfg.findValueForKey(mExtraParameters, placementId, "max_custom_data"));
    }

    @Override
    protected void destroyInternalImpl(String placementId) {
        // A live activity is needed only to look the ad up; with no current activity, or one
        // finishing or destroyed, nothing is destroyed.
        final Activity activity = PluginManager.getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MaxRewardedAd ad = getAd(activity, placementId);
        if (ad == null) {
            return;
        }
        ad.destroy();
    }

    @Override
    public String getPlatform() {
        return ApplovinCfg.getPlatform();
    }

    private MaxRewardedAd getAd(Activity activity, String placementId) {
        return MaxRewardedAd.getInstance(placementId, activity);
    }

    private final MaxRewardCallback mCallback = new MaxRewardCallback() {
        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            mUnityHandler.OnUserEarnedReward(ad.getAdUnitId(), new Reward(reward.getLabel(), reward.getAmount()));
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {

        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {

        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            // Revenue given to OnAdLoaded is getRevenue scaled by 1000, e.g. 1.5 becomes 1500.0.
            MaxRevenueAd revenueAd = new MaxRevenueAd(ad.getRevenue() * 1000);
            revenueAd.mergeMaxAd(ad);
            mUnityHandler.OnAdLoaded(ad.getAdUnitId(), revenueAd);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            // A second onAdDisplayed for the same Facebook ad object is dropped, so only the first
            // produces OnAdImpression; the ad is remembered only after an impression is reported.
            if (needInterceptImpression(ad)) {
                return;
            }
            mUnityHandler.OnAdImpression(ad.getAdUnitId(), ApplovinCfg.buildExtraParams(ad));
            mCurrentDisplayingAd = ad;
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            mUnityHandler.OnAdClosed(ad.getAdUnitId());
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            mUnityHandler.OnAdClicked(ad.getAdUnitId());
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            mUnityHandler.OnAdFailedToLoad(adUnitId, ErrorClient.create(error.getCode(), error.getMessage()));
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            mUnityHandler.OnAdFailedToShow(ad.getAdUnitId(), ErrorClient.create(error.getCode(), error.getMessage()));
        }

        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            // Revenue is scaled by one million and truncated to long, e.g. 1.5 becomes 1500000;
            // anything below one millionth is lost.
            long revenue = (long) (ad.getRevenue() * 1000000);
            AdValue adValue = new AdValue(revenue);
            mUnityHandler.OnAdPaid(ad.getAdUnitId(), adValue, ApplovinCfg.buildExtraParams(ad));
        }
    };

    /**
     * Joins MAX's rewarded and revenue listener interfaces so one anonymous object can be
     * registered for both.
     */
    private interface MaxRewardCallback extends MaxRewardedAdListener, MaxAdRevenueListener {}

    @Override
    public boolean isReady(String adPlacementId) {
        // Same activity guard as destroyInternalImpl: without a usable activity this returns false
        // even if the ad is loaded.
        final Activity activity = PluginManager.getCurrentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        MaxRewardedAd ad = getAd(activity, adPlacementId);
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    private boolean needInterceptImpression(MaxAd ad) {
        // Compares object identity, not ad unit id, and ads from networks other than Facebook are
        // never filtered.
        return "Facebook".equals(ad.getNetworkName()) && mCurrentDisplayingAd == ad;
    }
}
