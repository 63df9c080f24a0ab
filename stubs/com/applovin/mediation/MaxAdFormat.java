// Stand-in for AppLovin MAX's MaxAdFormat: the banner formats and their sizes in dp.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Holds only banner formats, unlike AppLovin's full list.
 */
public enum MaxAdFormat {
    BANNER(320, 50), LEADER(728, 90), MREC(300, 250);

    private final AppLovinSdkUtils.Size mSize;

    MaxAdFormat(int width, int height) {
        mSize = new AppLovinSdkUtils.Size(width, height);
    }

    public AppLovinSdkUtils.Size getSize() {
        return mSize;
    }
}
