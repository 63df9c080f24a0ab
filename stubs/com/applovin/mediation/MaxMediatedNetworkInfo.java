// Stand-in for AppLovin MAX's MaxMediatedNetworkInfo: a mediated network and its adapter.
package com.applovin.mediation;

/**
 * A concrete class here; in MAX this type is an interface.
 */
public class MaxMediatedNetworkInfo {
    private final String mName;
    private final String mSdkVersion;
    private final String mAdapterVersion;

    public MaxMediatedNetworkInfo(String name, String sdkVersion, String adapterVersion) {
        mName = name;
        mSdkVersion = sdkVersion;
        mAdapterVersion = adapterVersion;
    }

    public String getName() {
        return mName;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public String getAdapterVersion() {
        return mAdapterVersion;
    }
}
