/*
 * Base for each ad platform's setup. init moves to the main looper, and Initialize gets the
 * activity current when that task runs, not when init was called.
 */
package com.unity3d.ads.plugins;

import android.app.Activity;

/**
 * Sets up one ad platform. The game calls init from its own thread; Initialize runs on the main
 * thread with the current activity.
 */
public abstract class Initializer {

    public void init(String appKey, InitializedCallback initializedCallback) {
        Handler.postMain(() -> Initialize(PluginManager.getCurrentActivity(), appKey, initializedCallback));
    }

    protected abstract void Initialize(Activity activity, String appKey, InitializedCallback initializedCallback);
}
