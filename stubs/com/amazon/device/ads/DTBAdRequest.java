// Stand-in for Amazon APS's DTBAdRequest: answers on the main looper, with a bid once APS is set up, else with an error.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] mSizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        mSizes = sizes;
    }

    /**
     * No network request; the answer depends only on AdRegistration.
     */
    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdRegistration.isInitialized()) {
                callback.onSuccess(new DTBAdResponse(mSizes));
            } else {
                callback.onFailure(new AdError(-1, "APS is not initialized"));
            }
        });
    }
}
