/*
 * Initializes the Facebook platform for the plugin framework. It configures the shared FacebookCfg
 * with the app context, the plugin test mode and the app key as the app id, reports success, and
 * then records the SDK and plugin-module versions.
 */
package com.unity3d.ads.plugins.facebook;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.plugins.InitializedCallback;
import com.unity3d.ads.plugins.Initializer;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.VersionsCollector;
import com.unity3d.ads.plugins.utils.L;

public class FacebookInitializer extends Initializer {

    @Override
    protected void Initialize(Activity activity, String appKey, InitializedCallback initializedCallback) {
        L.i(String.format("广告平台初始化:%s {appKey:%s}", FacebookCfg.getPlatform(), appKey));

        Context appContext = PluginManager.getAppContext();
        FacebookCfg.getDefault().config(appContext, PluginManager.isTestMode(), appKey);
        // Success is reported as soon as config returns; nothing here waits for an SDK
        // initialization callback.
        if (initializedCallback != null) {
            initializedCallback.OnInitialized(true);
        }

        L.i("广告平台初始化成功:" + FacebookCfg.getPlatform());

        String factoryVersion = VersionsCollector.getPluginModuleVersion(activity, "LIB_AD_FACEBOOK_VERSION");
        VersionsCollector.saveVersionFromSdk(FacebookCfg.getPlatform(), "6.16.0", factoryVersion);
    }
}
