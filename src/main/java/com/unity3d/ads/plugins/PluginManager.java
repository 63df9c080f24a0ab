/*
 * Static state that the game sets and the clients read: the test-mode and adaptive-banner flags,
 * plus lookups of the current activity and the application.
 */
package com.unity3d.ads.plugins;

import android.app.Activity;
import android.content.Context;

import com.unity3d.assist.ApplicationProvider;
import com.unity3d.player.UnityPlayer;

/**
 * Process-wide switches that the game sets, and the activity and context that the plugin works in.
 */
public class PluginManager {
    private static boolean sTestMode;
    private static boolean sAdaptiveBanner;

    private PluginManager() {
    }

    public static boolean isTestMode() {
        return sTestMode;
    }

    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }

    public static boolean adaptiveBanner() {
        return sAdaptiveBanner;
    }

    public static void setAdaptiveBanner(boolean adaptiveBanner) {
        sAdaptiveBanner = adaptiveBanner;
    }

    /**
     * Read fresh on each call, so the game must set UnityPlayer.currentActivity before posted
     * tasks run; null makes loads and shows report failure.
     */
    public static Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Null when the ActivityThread reflection fails, so callers that dereference it need a live
     * application.
     */
    public static Context getAppContext() {
        return ApplicationProvider.provide();
    }
}
