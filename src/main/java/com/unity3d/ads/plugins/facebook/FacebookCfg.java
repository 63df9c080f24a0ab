/*
 * Holds one process-wide Audience Network setup and its bidder token. config runs once: it sets
 * the debug flags and the integration error mode, records the app id, initializes Audience Network
 * and BiddingKit, stores the test mode, and then starts a token fetch. retrieveToken and
 * fetchBiddingToken first repost themselves through Handler.postMain when called off the main
 * looper, so the token, the in-flight flag and the waiting callbacks are touched only after that
 * check. The token is produced inside Handler.postWork, then handed back through postMain, which
 * stores it and drains the waiting callbacks. getAdSize maps a requested size onto one of three
 * Audience Network sizes.
 */
package com.unity3d.ads.plugins.facebook;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.unity3d.ads.plugins.Handler;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.QueryCallback;

import java.util.ArrayList;
import java.util.List;

public final class FacebookCfg {

    public static FacebookCfg getDefault() {
        return _cfg;
    }

    /**
     * The constructor is private, so every caller shares this one instance and its state.
     */
    private static final FacebookCfg _cfg = new FacebookCfg();

    public static String getPlatform() {
        return "Facebook";
    }

    private FacebookCfg() {
    }

    /**
     * Becomes true once config has run its setup. A second config call throws when PluginManager
     * reports test mode and is silently ignored otherwise.
     */
    private boolean _hadConfig = false;

    private String appId;

    public String getAppId() {
        return this.appId;
    }

    private boolean testMode;

    public void setTestMode(boolean value) {
        this.testMode = value;
    }

    public boolean isTestMode() {
        return testMode;
    }


    /**
     * The mode argument drives testMode and AdSettings test mode, while the debug-build flags and
     * the integration error mode follow PluginManager.isTestMode().
     */
    public void config(Context appContext, boolean mode, String appId) {
        final boolean isDebug = PluginManager.isTestMode();
        if (_hadConfig) {
            if (isDebug)
                throw new RuntimeException("Don't config twice");
            else
                return;
        }

        BiddingKit.setDebugBuild(isDebug);
        AdSettings.setDebugBuild(isDebug);

        if (isDebug) {
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        } else {
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        }

        this.appId = appId;
        // The flag is set before the SDK initialize calls, so a later config returns early even if
        // one of those calls throws.
        _hadConfig = true;

        AudienceNetworkAds
                .initialize(appContext);
        BiddingKit.init(appContext);

        if (mode) {
            setTestMode(true);
            AdSettings.setTestMode(true);
        } else {
            setTestMode(false);
            AdSettings.setTestMode(false);
        }

        // Starting the fetch here lets the token be cached before any retrieveToken call.
        fetchBiddingToken(appContext);
    }

    ////////bidding start
    private boolean isFetchBiddingToken = false;
    private String token;

    public void retrieveToken(Context appContext, QueryCallback<String> callback) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler.postMain(() -> {
                retrieveToken(appContext, callback);
            });
            return;
        }

        // An empty token counts as absent, so an empty fetch result makes the next call queue its
        // callback and fetch again.
        if (!TextUtils.isEmpty(this.token)) {
            if (callback != null) {
                callback.onResult(this.token);
            }
            return;
        }

        if (callback != null){
            mCallbacks.add(callback);
        }

        // A fetch already running will answer the callback that was just queued.
        if (isFetchBiddingToken) {
            return;
        }

        fetchBiddingToken(appContext);
    }

    private void fetchBiddingToken(Context appContext) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler.postMain(()->{
                fetchBiddingToken(appContext);
            });
            return;
        }

        // Repeated calls while a fetch is running are ignored, so at most one postWork task is in
        // flight.
        if (isFetchBiddingToken) {
            return;
        }

        isFetchBiddingToken = true;
        Handler.postWork(() -> {
            String token = DynamicLoaderFactory.makeLoader(appContext).createBidderTokenProviderApi()
                    .getBidderToken(appContext);
            Handler.postMain(() -> {
                this.token = token;
                isFetchBiddingToken = false;
                // The loop iterates over a copy, so a callback that adds to mCallbacks during the
                // loop does not break the iteration.
                List<QueryCallback<String>> list = new ArrayList<>(mCallbacks);
                for (QueryCallback<String> callback : list) {
                    callback.onResult(token);
                    mCallbacks.remove(callback);
                }
            });
        });
    }

    private final List<QueryCallback<String>> mCallbacks = new ArrayList<>();
    ////////bidding end

    static AdSize getAdSize(int w, int h) {
        // Example: 320x50 gives BANNER_HEIGHT_50, 300x50 falls through to BANNER_HEIGHT_90,
        // 300x250 gives RECTANGLE_HEIGHT_250, and any height above 250 falls back to
        // BANNER_HEIGHT_50.
        if ((w == 320) && (h == 50)) {
            return AdSize.BANNER_HEIGHT_50;
        } else if (h <= 100) {
            return AdSize.BANNER_HEIGHT_90;
        } else if (h <= 250) {
            return AdSize.RECTANGLE_HEIGHT_250;
        } else {
            return AdSize.BANNER_HEIGHT_50;
        }
    }
}
