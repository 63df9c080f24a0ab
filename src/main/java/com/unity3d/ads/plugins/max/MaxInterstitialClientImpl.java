/*
 * Loads and shows AppLovin MAX interstitials. Each client holds one MaxInterstitialAd, built on
 * its first load. loadImpl refuses a unit that LoadingManager still sees as loading; otherwise it
 * records the new load, applies the per-unit extra parameters, and loads either directly or after
 * an Amazon APS bid. The shared callback gates load results with hasLoadResultCallback, clears the
 * LoadingManager record, and forwards impression, show-failure, click, close and revenue events to
 * the Unity handler. showImpl checks that the ad exists and is ready, then shows it with the
 * unit's placement and custom data.
 */
package com.unity3d.ads.plugins.max;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.unity3d.ads.plugins.ApplovinCfg;
import com.unity3d.ads.plugins.base.AdValue;
import com.unity3d.ads.plugins.base.ErrorClient;
import com.unity3d.ads.plugins.interstitial.BaseInterstitialClient;
import com.unity3d.ads.plugins.transform.UnityInterstitialCallback2;
import com.unity3d.ads.plugins.utils.L;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class MaxInterstitialClientImpl extends BaseInterstitialClient {

    public MaxInterstitialClientImpl(UnityInterstitialCallback2 callback) {
        super(callback);
    }

    /**
     * There is one ad object per client. It is built once, reused for every later load, and
     * cleared only by destroyInternalImpl.
     */
    private MaxInterstitialAd interstitialAd;

    private MaxInterstitialAd getMaxInterstitialAd(Activity activity, String unitId) {
        // Only the first call's unitId is used; later calls return the existing ad whatever unit
        // id they pass.
        if (interstitialAd == null) {
            AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
            interstitialAd = new MaxInterstitialAd(unitId, sdk, activity);
            interstitialAd.setListener(mCallback);
            interstitialAd.setRevenueListener(mCallback);
            interstitialAd.setExtraParameter("disable_auto_retry_ad_formats", "true");
        }
        return interstitialAd;
    }

    @Override
    public String getPlatform() {
        return ApplovinCfg.getPlatform();
    }

    /**
     * Holds the unit id of the latest load. The load callbacks use it to clear the LoadingManager
     * record, while reports to the Unity handler use the unit id that MAX supplies.
     */
    private String mUnitId;

    // One load result is reported for each load. A later onAdLoaded or onAdLoadFailed for the same
    // load, such as the timeout from addRecord, is dropped.
    private boolean hasLoadResultCallback;

    @Override
    protected void loadImpl(Activity activity, String unitId) {
        mUnitId = unitId;

        // A unit counts as loading for up to 30 seconds after its last addRecord, across all
        // clients, because LoadingManager is static.
        if (LoadingManager.inLoading(unitId)) {
            mUnityHandler.OnAdFailedToLoad(unitId, ErrorClient.create(-1, "Loading multiple ads at the same time is not supported"));
            return;
        }
        LoadingManager.addRecord(unitId, mCallback);
        // The flag is reset only after addRecord. addRecord may deliver a timeout for the previous
        // load through a callback that can be this one, and that timeout must be judged against
        // the previous load's flag instead of marking the new load as answered.
        hasLoadResultCallback = false;

        final MaxInterstitialAd ad = getMaxInterstitialAd(activity, unitId);
        String apsUnitId = null;
        Bundle bundle = mExtraParameters.get(unitId);
        if (null != bundle) {
            final Set<String> keySet = bundle.keySet();
            // aps_unit_id feeds only the APS bid and max_custom_data is held back for showAd;
            // every other key becomes a MAX extra parameter.
            for (String key : keySet) {
                if ("aps_unit_id".equals(key)) {
                    apsUnitId = bundle.getString("aps_unit_id", null);
                    continue;
                }
                if ("max_custom_data".equals(key)) {
                    continue;
                }
                ad.setExtraParameter(key, bundle.getString(key));
            }
        }
        // The APS bid is tried whenever an APS unit id is set and AdRegistration is initialized;
        // otherwise MAX loads directly.
        if (!TextUtils.isEmpty(apsUnitId) && AdRegistration.isInitialized()) {
            L.i("MAX->APS interstitial start load aps bid response");
            DTBAdSize.DTBInterstitialAdSize dtbAdSize = new DTBAdSize.DTBInterstitialAdSize(apsUnitId);
            ApsHelper.loadApsBid(dtbAdSize, new DTBAdCallback() {
                @Override
                public void onFailure(AdError adError) {
                    L.i("MAX->APS interstitial bid failed. " + adError.getCode() + " " + adError.getMessage());
                    ad.setLocalExtraParameter("amazon_ad_error", adError);
                    ad.loadAd();
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    L.i("MAX->APS interstitial bid success.");
                    ad.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    ad.loadAd();
                }
            });
        } else {
            ad.loadAd();
        }
    }

    @Override
    protected void showImpl(Activity activity, String unitId) {

        // Show uses the single held ad; the unitId argument only selects the extra parameters and
        // labels the failures.
        MaxInterstitialAd max = interstitialAd;
        if (max == null) {
            mUnityHandler.OnAdFailedToShow(unitId, ErrorClient.create(-1, "max interstitial ad is null."));
            return;
        }

        if (!max.isReady()) {
            mUnityHandler.OnAdFailedToShow(unitId, ErrorClient.create(-1, "max interstitial ad is not ready yet."));
            return;
        }

        // Placement and custom data are looked up per unit at show time, so they can change
        // between loads.
        String maxShowScene = ApplovinCfg.findValueForKey(mExtraParameters, unitId, "max_show_scene");
        String maxCustomData = ApplovinCfg.findValueForKey(mExtraParameters, unitId, "max_custom_data");
        max.showAd(maxShowScene, maxCustomData);
    }

    @Override
    protected void destroyInternalImpl(String unitId) {
        // The unitId argument is ignored. Clearing the one ad makes the next load build a new one.
        MaxInterstitialAd max = interstitialAd;
        if (max != null) {
            max.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public boolean isReady(String unitId) {
        return interstitialAd != null && interstitialAd.isReady();
    }

    private final MaxInterstitialCallback mCallback = new MaxInterstitialCallback() {

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            if (hasLoadResultCallback) {
                return;
            }
            hasLoadResultCallback = true;

            // Clearing the record lets the next loadImpl for this unit start at once instead of
            // waiting out the 30-second window.
            LoadingManager.removeRecord(mUnitId);

            // Revenue is scaled by 1000 before reporting; for example, 0.25 becomes 250.
            MaxRevenueAd maxResponse = new MaxRevenueAd(maxAd.getRevenue() * 1000);
            maxResponse.mergeMaxAd(maxAd);
            mUnityHandler.OnAdLoaded(maxAd.getAdUnitId(), maxResponse);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            if (hasLoadResultCallback) {
                return;
            }
            hasLoadResultCallback = true;

            LoadingManager.removeRecord(mUnitId);

            mUnityHandler.OnAdFailedToLoad(adUnitId, ErrorClient.create(maxError.getCode(), maxError.getMessage()));
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            mUnityHandler.OnAdImpression(maxAd.getAdUnitId(), ApplovinCfg.buildExtraParams(maxAd));
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            mUnityHandler.OnAdFailedToShow(maxAd.getAdUnitId(), ErrorClient.create(maxError.getCode(), maxError.getMessage()));
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            mUnityHandler.OnAdClicked(maxAd.getAdUnitId());
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            // Closing the ad is reported to Unity as OnAdClosed.
            mUnityHandler.OnAdClosed(maxAd.getAdUnitId());
        }

        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            // Revenue is converted to micros and truncated by the long cast; for example, 0.25
            // gives 250000.
            final long microsR = (long) (maxAd.getRevenue() * 1000000);
            mUnityHandler.OnAdPaid(maxAd.getAdUnitId(), new AdValue(microsR), ApplovinCfg.buildExtraParams(maxAd));
        }
    };

    /**
     * Lets one anonymous object serve as both the ad listener and the revenue listener.
     */
    private interface MaxInterstitialCallback extends MaxAdListener, MaxAdRevenueListener {
    }

    /**
     * A static registry of in-flight loads per unit id, shared by every client. Each method is
     * synchronized on the class, so a check, a replace and a remove never interleave.
     */
    private static class LoadingManager {

        private static class LoadingRecord {

            public final long lastLoadTime;
            public final MaxInterstitialCallback lastLoadCallback;

            public LoadingRecord(MaxInterstitialCallback callback) {
                // elapsedRealtime keeps counting through deep sleep and ignores wall-clock
                // changes, so the 30-second window is measured in real elapsed time.
                this.lastLoadTime = SystemClock.elapsedRealtime();
                lastLoadCallback = callback;
            }
        }

        private static final Map<String, LoadingRecord> sLoadingRecordMap = new ConcurrentHashMap<>();

        static synchronized boolean inLoading(String unitId) {
            LoadingRecord record = sLoadingRecordMap.get(unitId);
            // Milliseconds are truncated to whole seconds before the comparison: 30900 ms gives 30
            // and still counts as loading, while 31000 ms gives 31 and does not.
            return record != null && TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime() - record.lastLoadTime) <= 30;
        }

        static synchronized void addRecord(String unitId, MaxInterstitialCallback callback) {
            // Replacing a record sends the previous load's callback a loading-timeout failure with
            // code -1. loadImpl only gets here once the old record is missing or older than 30
            // seconds.
            LoadingRecord old = sLoadingRecordMap.put(unitId, new LoadingRecord(callback));
            if (old != null) {
                old.lastLoadCallback.onAdLoadFailed(unitId, new MaxErrorImpl(-1, "loading timeout"));
            }
        }

        static synchronized void removeRecord(String unitId) {
            sLoadingRecordMap.remove(unitId);
        }
    }
}
