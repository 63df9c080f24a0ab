/*
 * Runs the plugin end to end under Robolectric in the order a game would. It sets the current
 * activity and test mode, initializes MAX and Facebook, and waits for a bidder token. Then it
 * takes one banner through load, show, hide and destroy, loads and shows a full-screen ad and a
 * rewarded ad, and tries vibration, activity watching and thermal status. Every plugin call only
 * queues work, so a frame() after each step is what produces the printed results. All callbacks
 * are printing proxies, so the console output is the whole report.
 */
package com.unity3d.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.unity3d.ads.plugins.InitializedCallback;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.VersionsCollector;
import com.unity3d.ads.plugins.facebook.FacebookCfg;
import com.unity3d.ads.plugins.facebook.FacebookInitializer;
import com.unity3d.ads.plugins.interstitial.BaseInterstitialClient;
import com.unity3d.ads.plugins.max.MaxBannerClient;
import com.unity3d.ads.plugins.max.MaxInitializer;
import com.unity3d.ads.plugins.max.MaxInterstitialClientImpl;
import com.unity3d.ads.plugins.max.MaxRewardClientImpl;
import com.unity3d.ads.plugins.transform.UnityBannerCallback2;
import com.unity3d.ads.plugins.transform.UnityInterstitialCallback2;
import com.unity3d.ads.plugins.transform.UnityRewardCallback2;
import com.unity3d.assist.ActivityLifeObserver;
import com.unity3d.assist.AndroidLifeCycleWatcher;
import com.unity3d.player.DynamicPerformanceManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.vibration.VibrateClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Plays the game's part: the engine sets the activity, the game's scripts call the plugin, and the
 * main looper runs between steps as the game's frames would let it. Run with mvn -q -Pexample test;
 * -Dmax.app.key, -Dfacebook.app.id, -Dbanner.unit, -Dinterstitial.unit and -Dreward.unit give
 * other keys and units.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * A separate activity class, so the watcher started later is given a class name different from
     * the main Activity's.
     */
    public static class SecondActivity extends Activity {
    }

    /**
     * The [game] prefix sets these lines apart from the ShadowLog output, which is streamed to the
     * same System.out.
     */
    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * Runs every task already queued on the main looper. Plugin calls post there and do nothing
     * until this runs.
     */
    private static void frame() {
        ShadowLooper.idleMainLooper();
    }

    /** A callback interface as the game's scripts implement it: each event printed with its values. */
    private static <T> T printing(Class<T> type) {
        // The handler returns null for every method, so it fits only interfaces whose methods
        // return void or an object. A primitive return type would fail on unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder line = new StringBuilder(method.getName()).append('(');
            // args is null for a method with no parameters, which the guard covers, printing for
            // example OnActivityCreated().
            for (int i = 0; args != null && i < args.length; i++) {
                line.append(i > 0 ? ", " : "").append(describe(args[i]));
            }
            print(line.append(')').toString());
            return null;
        }));
    }

    /**
     * Plugin types under com.unity3d are spelled out through their getters, for example
     * ErrorClient{ Code=-1 Message=activity is null. } in the order getMethods gives. Null and
     * every other value go through String.valueOf.
     */
    private static String describe(Object value) throws Exception {
        if (value == null || !value.getClass().getName().startsWith("com.unity3d")) {
            return String.valueOf(value);
        }
        StringBuilder text = new StringBuilder(value.getClass().getSimpleName()).append('{');
        for (Method getter : value.getClass().getMethods()) {
            // The declaring-class test skips Object's getClass, and substring(3) drops the get
            // prefix, so getValueMicros prints as ValueMicros.
            if (getter.getName().startsWith("get") && getter.getDeclaringClass() != Object.class) {
                text.append(' ').append(getter.getName().substring(3)).append('=').append(getter.invoke(value));
            }
        }
        return text.append(" }").toString();
    }

    /**
     * The cast holds because the client adds the view to the content FrameLayout with
     * FrameLayout.LayoutParams. Width and height are pixels, dp times density, so 320x50 dp prints
     * 640x100 at density 2.
     */
    private static void printBanner(String step, View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        print(step + ": banner in the content view: " + (view.getParent() != null) + ", gravity "
                + Gravity.toString(params.gravity) + ", " + params.width + "x" + params.height
                + " px, shown: " + (view.getVisibility() == View.VISIBLE));
    }

    /**
     * The frame after load runs the posted load before isReady is asked, and the frame after show
     * runs the posted show.
     */
    private static void loadAndShow(BaseInterstitialClient client, String unitId) {
        client.load(unitId);
        frame();
        print(unitId + " ready: " + client.isReady(unitId));
        client.show(unitId);
        frame();
    }

    @Test
    public void playsTheGame() throws Exception {
        // Sends android.util.Log output to the console, so plugin logs appear among the game's
        // lines.
        ShadowLog.stream = System.out;
        // Must come before any plugin call: each posted task reads UnityPlayer.currentActivity
        // through PluginManager, and a null activity makes loads fail with "activity is null."
        Activity activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = activity;
        PluginManager.setTestMode(true);
        // What the stand-in ad network answers with.
        MaxAd.sRevenue = 0.0025;
        MaxRewardedAd.sReward = new MaxReward("coins", 10);

        // init only posts Initialize to the main looper, so the frame after it is what runs the
        // setup.
        new MaxInitializer().init(System.getProperty("max.app.key", "max-app-key"), printing(InitializedCallback.class));
        frame();
        new FacebookInitializer().init(System.getProperty("facebook.app.id", "fb-app-id"), printing(InitializedCallback.class));
        frame();
        // The token is delivered on the main thread. The loop sleeps and drains the looper up to
        // 500 times, about five seconds, and prints null if no token came.
        AtomicReference<String> token = new AtomicReference<>();
        FacebookCfg.getDefault().retrieveToken(activity, token::set);
        for (int i = 0; i < 500 && token.get() == null; i++) {
            Thread.sleep(10);
            frame();
        }
        print("bidder token: " + token.get());
        // Holds whatever versions the two initializers saved during their frames.
        print("versions: " + VersionsCollector.getVersions());

        String bannerUnit = System.getProperty("banner.unit", "banner-unit");
        MaxBannerClient banner = new MaxBannerClient(printing(UnityBannerCallback2.class));
        Bundle extras = new Bundle();
        // Stored per unit before the load; MaxBannerClientTest expects max_show_scene to become
        // the view's placement on showBanner.
        extras.putString("max_show_scene", "main_menu");
        banner.setExtraParameters(bannerUnit, extras);
        // 320x50 dp selects the BANNER format by height, and the gravity puts the banner at the
        // bottom centre of the content view.
        banner.loadBanner(bannerUnit, 320, 50, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        frame();
        // No layout was set on this activity, so the banner is the content view's only child.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        printBanner("loadBanner", view);
        banner.showBanner(bannerUnit);
        frame();
        printBanner("showBanner", view);
        banner.hideBanner(bannerUnit);
        frame();
        printBanner("hideBanner", view);
        banner.destroy(bannerUnit);
        frame();
        // destroy detached the view, so the reference held here reports no parent, and the unit is
        // no longer ready.
        print("destroy: banner in the content view: " + (view.getParent() != null) + ", ready: " + banner.isReady(bannerUnit));

        loadAndShow(new MaxInterstitialClientImpl(printing(UnityInterstitialCallback2.class)),
                System.getProperty("interstitial.unit", "interstitial-unit"));
        loadAndShow(new MaxRewardClientImpl(printing(UnityRewardCallback2.class)),
                System.getProperty("reward.unit", "reward-unit"));

        print("Vibrate(100): " + VibrateClient.Vibrate(100));
        print("HapticFeedback(1): " + VibrateClient.HapticFeedback(1));

        // Watches by class name; building and then destroying SecondActivity should print
        // OnActivityCreated and then OnActivityDestroyed.
        AndroidLifeCycleWatcher.startWatch(SecondActivity.class.getName(), printing(ActivityLifeObserver.class));
        Robolectric.buildActivity(SecondActivity.class).setup().destroy();

        DynamicPerformanceManager.start(status -> print("thermal status: " + status));
        // Raising the shadow PowerManager's thermal status and draining the looper lets the
        // listener given to start print SEVERE.
        Shadows.shadowOf(activity.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        frame();
    }
}
