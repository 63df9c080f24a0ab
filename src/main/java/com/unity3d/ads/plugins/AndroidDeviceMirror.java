/*
 * Reads this device's two ids for the game through the plugin's application context: the Android
 * id from secure settings and the Play services advertising id.
 */
package com.unity3d.ads.plugins;

import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.ads.plugins.utils.L;

/**
 * The ids of this device, as the game and the ad SDKs know it.
 */
public class AndroidDeviceMirror {

    public String GetDeviceID() {
        return Settings.Secure.getString(PluginManager.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The Play services advertising id, or null when Play services can't give one.
     */
    public String GetAdID() {
        // Any exception is logged and becomes null, so callers must expect null rather than an
        // error.
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(PluginManager.getAppContext()).getId();
        } catch (Exception e) {
            L.i("GetAdID error: " + e.getMessage());
            return null;
        }
    }
}
