/*
 * Builds one APS request for a single size and starts it; the bid or error arrives through the
 * callback, for the caller to use in the MAX load.
 */
package com.unity3d.ads.plugins.max;

import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;

/**
 * Asks Amazon APS for one bid, whose response or error MAX then loads with.
 */
public class ApsHelper {

    private ApsHelper() {
    }

    public static void loadApsBid(DTBAdSize adSize, DTBAdCallback callback) {
        DTBAdRequest request = new DTBAdRequest();
        request.setSizes(adSize);
        request.loadAd(callback);
    }
}
