/*
 * Base for one full-screen platform. load and show post to the main looper and look up the
 * activity there. They then either report a -1 error through the game's callback or hand over to
 * loadImpl or showImpl. destroy goes straight to the subclass, and the game's per-unit extra
 * parameters are kept for subclasses to read.
 */
package com.unity3d.ads.plugins.interstitial;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.ads.plugins.Handler;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.base.ErrorClient;
import com.unity3d.ads.plugins.transform.UnityInterstitialCallback2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A full-screen ad client. The game calls from its own thread; each call runs on the main thread
 * with the current activity.
 */
public abstract class BaseInterstitialClient {
    protected final UnityInterstitialCallback2 mUnityHandler;
    /**
     * Concurrent since the game's thread writes while subclasses read on the main thread; setting
     * a unit again replaces its bundle.
     */
    protected final Map<String, Bundle> mExtraParameters = new ConcurrentHashMap<>();

    public BaseInterstitialClient(UnityInterstitialCallback2 callback) {
        mUnityHandler = callback;
    }

    public abstract String getPlatform();

    public abstract boolean isReady(String unitId);

    protected abstract void loadImpl(Activity activity, String unitId);

    protected abstract void showImpl(Activity activity, String unitId);

    protected abstract void destroyInternalImpl(String unitId);

    public void setExtraParameters(String unitId, Bundle extras) {
        mExtraParameters.put(unitId, extras);
    }

    /**
     * Returns at once, so readiness can only be seen after the posted task and the subclass's load
     * have run.
     */
    public void load(String unitId) {
        Handler.postMain(() -> {
            Activity activity = PluginManager.getCurrentActivity();
            if (activity == null) {
                mUnityHandler.OnAdFailedToLoad(unitId, ErrorClient.create(-1, "activity is null."));
                return;
            }
            loadImpl(activity, unitId);
        });
    }

    public void show(String unitId) {
        Handler.postMain(() -> {
            Activity activity = PluginManager.getCurrentActivity();
            // A missing activity at show time goes to OnAdFailedToShow, so the game can tell a
            // failed show from a failed load.
            if (activity == null) {
                mUnityHandler.OnAdFailedToShow(unitId, ErrorClient.create(-1, "activity is null."));
                return;
            }
            showImpl(activity, unitId);
        });
    }

    public void destroy(String unitId) {
        // No activity is needed for releasing, so there is no check here.
        Handler.postMain(() -> destroyInternalImpl(unitId));
    }
}
