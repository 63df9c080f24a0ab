/*
 * Loads and shows AppLovin MAX banners, keeping one MaxAdView per unit id in a static map shared
 * by all instances. loadBannerImpl reuses or rebuilds the view for the requested format and hands
 * it back through the callback. It then applies the per-unit extra parameters and either loads
 * directly or first fetches an Amazon APS bid for 320x50 units. onBannerShown and onBannerHidden
 * start and stop auto refresh, and destroyInternalImpl destroys the view and forgets it. MAX load,
 * impression, click, expand, collapse and revenue events go through one shared listener to the
 * Unity handler, keyed by the unit id that MAX reports.
 */
package com.unity3d.ads.plugins.max;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.safedk.android.internal.special.SpecialsBridge;
import com.unity3d.ads.plugins.ApplovinCfg;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.QueryCallback;
import com.unity3d.ads.plugins.banner.BaseSingleBannerClient;
import com.unity3d.ads.plugins.base.AdValue;
import com.unity3d.ads.plugins.base.ErrorClient;
import com.unity3d.ads.plugins.transform.UnityBannerCallback2;
import com.unity3d.ads.plugins.utils.L;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MaxBannerClient extends BaseSingleBannerClient {

    /**
     * The map is static, so any client using the same unit id finds, reuses or destroys a view
     * that another client created.
     */
    private final static Map<String, MaxAdView> sAdViews = new HashMap<>();

    public MaxBannerClient(UnityBannerCallback2 callback) {
        super(callback);
    }

    @Override
    protected void loadBannerImpl(Activity activity, String unitId, int width, int height, int position, QueryCallback<View> callback) {
        // The format comes from the requested size. It decides both whether an existing view can
        // be reused and whether an APS bid is tried.
        MaxAdFormat adFormat = ApplovinCfg.getBannerFormat(width, height);

        MaxAdView adView = sAdViews.get(unitId);
        // A view built for a different format has its auto refresh stopped, is detached and
        // destroyed, and a fresh one is built below. A view with the same format is reused and
        // simply loaded again.
        if (adView != null && adView.getAdFormat() != adFormat) {
            sAdViews.remove(unitId);
            ViewGroup vg = (ViewGroup) adView.getParent();
            if (vg != null) {
                adView.stopAutoRefresh();

                vg.removeView(adView);
            }
            // The old view is destroyed even when it was never attached to a parent.
            SpecialsBridge.maxAdViewDestroy(adView);
            adView = null;
        }

        if (adView == null) {
            adView = new MaxAdView(unitId, adFormat, activity);
            adView.setListener(mListener);
            adView.setRevenueListener(mListener);
            // The adaptive flag is applied only when a view is created, so a reused view keeps the
            // setting it was built with.
            if (PluginManager.adaptiveBanner()) {
                adView.setExtraParameter("adaptive_banner", "true");
            }

            sAdViews.put(unitId, adView);
        }

        // The view is handed to the caller before loading so it can be placed. Load results arrive
        // later through mListener.
        callback.onResult(adView);

        String apsUnitId = null;
        // Extra parameters are applied again on every load. aps_unit_id is not passed to MAX; it
        // is only used to request the APS bid.
        Bundle bundle = mExtraParameters.get(unitId);
        if (null != bundle) {
            final Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                if ("aps_unit_id".equals(key)) {
                    apsUnitId = bundle.getString("aps_unit_id");
                    L.i("MAX->APS get aps unit id: \"" + apsUnitId + "\"");
                } else {
                    adView.setExtraParameter(key, bundle.getString(key));
                }
            }
        }

        final MaxAdView maxAdView = adView;
        AppLovinSdkUtils.Size adSize = adFormat.getSize();
        // APS is tried only when the APS unit id is non-empty, AdRegistration is initialized and
        // the format size is exactly 320x50. In every other case MAX loads at once.
        if (!TextUtils.isEmpty(apsUnitId) && AdRegistration.isInitialized()
                && adSize.getWidth() == 320 && adSize.getHeight() == 50) {
            L.i("MAX->APS banner start load aps bid response");
            DTBAdSize dtbAdSize = new DTBAdSize(adSize.getWidth(), adSize.getHeight(), apsUnitId);
            ApsHelper.loadApsBid(dtbAdSize, new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    L.i("MAX->APS banner bid failed." + adError.getCode() + " " + adError.getMessage());
                    maxAdView.setLocalExtraParameter("amazon_ad_error", adError);
                    maxAdView.loadAd();
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    L.i("MAX->APS banner bid success.");
                    maxAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    maxAdView.loadAd();
                }
            });
        } else {
            maxAdView.loadAd();
        }
    }

    @Override
    protected void onBannerHidden(String unitId) {
        MaxAdView maxAdView = sAdViews.get(unitId);
        if (maxAdView == null) {
            return;
        }
        // Hiding only pauses refresh. The view stays in sAdViews, so showing it again resumes
        // refresh.
        maxAdView.stopAutoRefresh();
    }

    @Override
    protected void destroyInternalImpl(String unitId) {
        MaxAdView view = sAdViews.remove(unitId);
        if (view != null) {
            SpecialsBridge.maxAdViewDestroy(view);
        }
    }

    @Override
    protected void onBannerShown(String unitId) {
        MaxAdView maxAdView = sAdViews.get(unitId);
        if (maxAdView == null) {
            return;
        }
        // The placement is read from the unit's max_show_scene extra parameter each time the
        // banner is shown.
        String maxShowScene = ApplovinCfg.findValueForKey(mExtraParameters, unitId, "max_show_scene");
        maxAdView.setPlacement(maxShowScene);
        maxAdView.startAutoRefresh();
    }

    @Override
    public String getPlatform() {
        return ApplovinCfg.getPlatform();
    }

    @Override
    public boolean isReady(String unitId) {
        // Returns true as soon as a view exists for the unit, whether or not a load has finished.
        MaxAdView maxAdView = sAdViews.get(unitId);
        return maxAdView != null;
    }

    /**
     * Combines the two MAX listener types so that one object can be passed to both setListener and
     * setRevenueListener.
     */
    private interface MaxBannerCallback extends MaxAdViewAdListener, MaxAdRevenueListener {

    }

    private final MaxBannerCallback mListener = new MaxBannerCallback() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            // Revenue is scaled by 1000 before it is reported; for example, 0.25 becomes 250.
            MaxRevenueAd maxResponse = new MaxRevenueAd(maxAd.getRevenue() * 1000);
            maxResponse.mergeMaxAd(maxAd);
            mUnityHandler.OnAdLoaded(maxAd.getAdUnitId(), maxResponse);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            mUnityHandler.OnAdFailedToLoad(adUnitId, ErrorClient.create(maxError.getCode(), maxError.getMessage()));
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            mUnityHandler.OnAdImpression(maxAd.getAdUnitId(), ApplovinCfg.buildExtraParams(maxAd));
        }

        // Display failures and hides are not forwarded for banners.
        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            mUnityHandler.OnAdClicked(maxAd.getAdUnitId());
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
        }

        @Override
        public void onAdExpanded(MaxAd maxAd) {
            mUnityHandler.OnBannerDetailOpened(maxAd.getAdUnitId());
        }

        @Override
        public void onAdCollapsed(MaxAd maxAd) {
            mUnityHandler.OnBannerDetailClosed(maxAd.getAdUnitId());
        }

        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            // Revenue is converted to micros and truncated by the long cast; for example, 0.25
            // gives 250000.
            final long microsR = (long) (maxAd.getRevenue() * 1000000);
            mUnityHandler.OnAdPaid(maxAd.getAdUnitId(), new AdValue(microsR), ApplovinCfg.buildExtraParams(maxAd));
        }
    };
}
