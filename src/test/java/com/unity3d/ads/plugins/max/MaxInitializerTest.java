/*
 * Runs MaxInitializer.init once under Robolectric and checks everything the set-up is expected to
 * leave behind. The checks cover the InitializedCallback answer, the OpenWrapSDK log level and
 * store URL, and the AppLovin SDK's mediation provider, verbose logging and test-device ids. They
 * also cover the versions JSON that VersionsCollector returns. The inputs are static fields
 * (UnityPlayer.currentActivity, PluginManager test mode, AppLovinSdk.sNetworks), so they must be
 * set before init, and the main looper must be idled before any check.
 */
package com.unity3d.ads.plugins.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;

import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.unity3d.ads.plugins.GameCalls;
import com.unity3d.ads.plugins.InitializedCallback;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.VersionsCollector;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MaxInitializerTest {

    @Test
    public void setsUpPubMaticAndAppLovinThenSavesVersions() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Set before init, since the store URL and the AppLovin instance checked below are tied to
        // this activity.
        UnityPlayer.currentActivity = activity;
        // The All log level, verbose logging and test-device id checked below are expected only
        // with test mode on.
        PluginManager.setTestMode(true);
        AppLovinSdk.sNetworks.add(new MaxMediatedNetworkInfo("Facebook", "6.16.0", "6.16.0.0"));
        GameCalls calls = new GameCalls();

        new MaxInitializer().init("max-key", calls.as(InitializedCallback.class));
        // Runs the tasks that init posted to the main looper, so its callbacks have fired before
        // the asserts.
        idleMainLooper();

        assertEquals(true, calls.arg("OnInitialized", 0));
        assertEquals(OpenWrapSDK.LogLevel.All, OpenWrapSDK.sLogLevel);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                OpenWrapSDK.sApplicationInfo.getStoreURL().toString());
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        assertEquals("max", sdk.mediationProvider);
        assertTrue(sdk.getSettings().verboseLogging);
        // Exactly one test device: this device's own advertising id.
        assertEquals(Collections.singletonList(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId()),
                sdk.getSettings().testDeviceAdvertisingIds);
        // The JSON holds "sdk" keyed by network name with sdkVersion, and "adapter" keyed by
        // network name with adapterVersion.
        JSONObject versions = new JSONObject(VersionsCollector.getVersions());
        assertEquals(AppLovinSdk.VERSION, versions.getJSONObject("sdk").getJSONObject("Applovin").getString("sdkVersion"));
        assertEquals("6.16.0.0", versions.getJSONObject("adapter").getJSONObject("Facebook").getString("adapterVersion"));
    }
}
