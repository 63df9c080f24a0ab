/*
 * Checks that one init sets up the Facebook SDK in debug and test mode, reports success, and saves
 * its SDK version. It also checks that later config calls can't change the app id: with test mode
 * on, a config with another id throws, and with it off the first setup's values stay.
 */
package com.unity3d.ads.plugins.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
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

@RunWith(RobolectricTestRunner.class)
public class FacebookInitializerTest {

    @Test
    public void setsUpOncePerProcess() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Set before init, since Initialize reads the activity when its task runs.
        UnityPlayer.currentActivity = activity;
        PluginManager.setTestMode(true);
        GameCalls calls = new GameCalls();

        new FacebookInitializer().init("fb-app", calls.as(InitializedCallback.class));
        // init only posts, so draining the looper is what runs Initialize and the callback.
        idleMainLooper();

        assertEquals(true, calls.arg("OnInitialized", 0));
        assertTrue(AudienceNetworkAds.sInitialized);
        assertTrue(AdSettings.sDebugBuild && AdSettings.sTestMode);
        assertEquals(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE, AdSettings.sIntegrationErrorMode);
        // Reads the versions JSON to show that the initializer saved its version under
        // sdk.Facebook.
        assertEquals("6.16.0", new JSONObject(VersionsCollector.getVersions())
                .getJSONObject("sdk").getJSONObject("Facebook").getString("sdkVersion"));

        Context context = activity.getApplicationContext();
        FacebookCfg cfg = FacebookCfg.getDefault();
        // With test mode on, configuring again with a different id must throw.
        assertThrows(RuntimeException.class, () -> cfg.config(context, false, "other"));
        PluginManager.setTestMode(false);
        // With test mode off, the same call returns normally, and the app id and test flag from
        // the first setup remain.
        cfg.config(context, false, "other");
        assertEquals("fb-app", cfg.getAppId());
        assertTrue(cfg.isTestMode());
    }
}
