// Stand-in for Amazon APS's DTBAdResponse: a bid for the sizes that were asked for.
package com.amazon.device.ads;

public class DTBAdResponse {
    private final DTBAdSize[] mSizes;

    DTBAdResponse(DTBAdSize[] sizes) {
        mSizes = sizes;
    }

    public DTBAdSize[] getAdSizes() {
        return mSizes;
    }
}
