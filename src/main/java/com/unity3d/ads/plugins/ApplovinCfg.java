/*
 * Static helpers that map the plugin's inputs onto MAX: a platform name, a banner format chosen
 * from a size, lookups in per-unit extra parameters, and a JSON of an ad's network and placement
 * for the game's extra strings.
 */
package com.unity3d.ads.plugins;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.unity3d.ads.plugins.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ApplovinCfg {

    private ApplovinCfg() {
    }

    public static String getPlatform() {
        return "Applovin";
    }

    /**
     * Chosen by height alone: 250 and up is an MREC, 90 and up a leaderboard, anything lower a
     * banner.
     */
    public static MaxAdFormat getBannerFormat(int width, int height) {
        // For example, 320x50 gives BANNER, 728x90 LEADER, and 300x250 MREC.
        if (height >= 250) {
            return MaxAdFormat.MREC;
        }
        if (height >= 90) {
            return MaxAdFormat.LEADER;
        }
        return MaxAdFormat.BANNER;
    }

    /**
     * The string under key in the unit's extra parameters, or null when the unit or the key is
     * missing.
     */
    public static String findValueForKey(Map<String, Bundle> extraParameters, String unitId, String key) {
        Bundle bundle = extraParameters.get(unitId);
        return bundle == null ? null : bundle.getString(key);
    }

    /**
     * Gives {"network_name":…,"placement":…}. A null getter result leaves its key out, because
     * JSONObject.put removes a key given null, and a JSONException keeps whatever was already put.
     */
    public static String buildExtraParams(MaxAd maxAd) {
        JSONObject params = new JSONObject();
        try {
            params.put("network_name", maxAd.getNetworkName());
            params.put("placement", maxAd.getPlacement());
        } catch (JSONException e) {
            L.i("buildExtraParams error: " + e.getMessage());
        }
        return params.toString();
    }
}
