/*
 * Static logging helper that writes info and debug messages under the tag "MPlugins:" only when
 * test mode is on or showLog is set; null text is logged as "null".
 */
package com.unity3d.ads.plugins.utils;

import android.util.Log;

import com.unity3d.ads.plugins.PluginManager;

public class L {
    private static boolean showLog;

    private L() {
    }

    public static boolean showLog() {
        return PluginManager.isTestMode() || showLog;
    }

    public static void i(String text) {
        if (showLog()) {
            if (text == null) {
                text = "null";
            }
            Log.i("MPlugins:", text);
        }
    }

    public static void d(String text) {
        if (showLog()) {
            if (text == null) {
                text = "null";
            }
            Log.d("MPlugins:", text);
        }
    }
}
