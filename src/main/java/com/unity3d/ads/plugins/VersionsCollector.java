/*
 * Keeps two static JSON maps, one keyed by platform and one by mediated network, each entry
 * holding two version strings. getVersions nests both under sdk and adapter. save and getVersions
 * are synchronized on the class, so a save made during a setup task can't interleave with the game
 * reading the string.
 */
package com.unity3d.ads.plugins;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.unity3d.ads.plugins.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the versions of the ad SDKs, the plugin modules and the mediation adapters for the game,
 * which reads them all as one JSON string.
 */
public class VersionsCollector {
    /**
     * Saving a platform or network again replaces its whole entry rather than merging into it.
     */
    private static final JSONObject sSdks = new JSONObject();
    private static final JSONObject sAdapters = new JSONObject();

    private VersionsCollector() {
    }

    /**
     * The module's version is the meta-data string under key in the application's manifest.
     */
    public static String getPluginModuleVersion(Context context, String key) {
        // Returns null when the manifest has no meta-data block, the key is absent, or the package
        // lookup fails.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void saveVersionFromSdk(String platform, String sdkVersion, String moduleVersion) {
        save(sSdks, platform, "sdkVersion", sdkVersion, "moduleVersion", moduleVersion);
    }

    public static void saveVersionFromAdapter(String network, String sdkVersion, String adapterVersion) {
        save(sAdapters, network, "sdkVersion", sdkVersion, "adapterVersion", adapterVersion);
    }

    /**
     * For example {"sdk":{"Applovin":{"sdkVersion":"13.0.0"}},"adapter":{}}.
     */
    public static synchronized String getVersions() {
        try {
            // Both maps are put in as they are and serialized while the class lock is held, so a
            // concurrent save can't change them mid-write.
            return new JSONObject().put("sdk", sSdks).put("adapter", sAdapters).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static synchronized void save(JSONObject to, String name, String key1, String value1, String key2, String value2) {
        try {
            // A null value leaves its key out, since put removes a key given null; a null module
            // version therefore stores only sdkVersion, as in the example above. A null name
            // throws JSONException, and nothing is saved.
            to.put(name, new JSONObject().put(key1, value1).put(key2, value2));
        } catch (JSONException e) {
            L.i("VersionsCollector: no version saved for " + name);
        }
    }
}
