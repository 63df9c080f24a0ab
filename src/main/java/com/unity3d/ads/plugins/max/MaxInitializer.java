/*
 * Initializes PubMatic OpenWrap and then AppLovin MAX. It gives PubMatic a Play Store URL built
 * from the app's package name, then configures the AppLovin SDK instance: mediation provider,
 * logging, test device and user id. It then starts initialization. When AppLovin calls back, it
 * reports success and records the SDK versions, plus the mediated adapter versions in test mode
 * only.
 */
package com.unity3d.ads.plugins.max;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.sdk.AppLovinSdk;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.unity3d.ads.plugins.AndroidDeviceMirror;
import com.unity3d.ads.plugins.ApplovinCfg;
import com.unity3d.ads.plugins.InitializedCallback;
import com.unity3d.ads.plugins.Initializer;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.VersionsCollector;
import com.unity3d.ads.plugins.utils.L;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MaxInitializer extends Initializer {

    @Override
    protected void Initialize(Activity activity, String appKey, InitializedCallback initializedCallback) {
        if (PluginManager.isTestMode()) {
            OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.All);
        }

        L.i("广告平台初始化: PubMatic");
        POBApplicationInfo pubMaticAppInfo = new POBApplicationInfo();
        try {
            // The URL is the Play Store details page for the package name. If building the URL
            // throws, the application info is still registered, just without a store URL.
            pubMaticAppInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=" + activity.getApplication().getPackageName()));
        } catch (MalformedURLException e) {
            L.i("广告平台初始化: PubMatic -> setStoreURL error");
        }
        OpenWrapSDK.setApplicationInfo(pubMaticAppInfo);

        L.i("广告平台初始化:" + ApplovinCfg.getPlatform());
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(activity);
        appLovinSdk.setMediationProvider("max");
        appLovinSdk.getSettings().setVerboseLogging(PluginManager.isTestMode());
        AndroidDeviceMirror adm = new AndroidDeviceMirror();
        // In test mode, the device's own advertising id is registered as the only test device.
        if (PluginManager.isTestMode()) {
            List<String> ls = new ArrayList<>();
            ls.add(adm.GetAdID());
            appLovinSdk.getSettings().setTestDeviceAdvertisingIds(ls);
        }
        // The user identifier is set on every run, whether or not test mode is on.
        appLovinSdk.setUserIdentifier(adm.GetDeviceID());

        // The callback reports success unconditionally and never inspects the configuration object
        // it receives.
        AppLovinSdk.initializeSdk(activity, config -> {
            if (initializedCallback != null) {
                initializedCallback.OnInitialized(true);
            }

            saveVersions(activity); // 保存版本号到统计器
            L.i("广告平台初始化成功:" +  ApplovinCfg.getPlatform());
        });
    }

    private void saveVersions(Context context) {
        String factoryVersion = VersionsCollector.getPluginModuleVersion(context, "LIB_AD_APPLOVIN_VERSION");
        VersionsCollector.saveVersionFromSdk(ApplovinCfg.getPlatform(), AppLovinSdk.VERSION, factoryVersion);
        saveAdapterVersions(context);
    }

    private void saveAdapterVersions(Context context) {
        // Adapter versions are collected only in test mode; the SDK and plugin versions are saved
        // either way.
        if (!PluginManager.isTestMode()) {
            return;
        }

        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(context);
        List<MaxMediatedNetworkInfo> sdkInfoList = appLovinSdk.getAvailableMediatedNetworks();
        for (MaxMediatedNetworkInfo sdkInfo : sdkInfoList) {
            VersionsCollector.saveVersionFromAdapter(sdkInfo.getName(), sdkInfo.getSdkVersion(), sdkInfo.getAdapterVersion());
        }
    }
}
