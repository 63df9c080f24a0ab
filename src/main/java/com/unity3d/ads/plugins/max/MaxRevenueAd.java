/*
 * Built in two steps: the constructor fixes the revenue, then mergeMaxAd fills in the unit and the
 * network, which stay null until then. MaxBannerClientTest expects 2.5 when MaxAd reports 0.0025.
 */
package com.unity3d.ads.plugins.max;

import com.applovin.mediation.MaxAd;

/**
 * A loaded ad as the game sees it: its revenue per thousand impressions, its unit and its network.
 */
public class MaxRevenueAd {
    private final double mRevenue;
    private String mAdUnitId;
    private String mNetworkName;

    public MaxRevenueAd(double revenue) {
        mRevenue = revenue;
    }

    public void mergeMaxAd(MaxAd maxAd) {
        mAdUnitId = maxAd.getAdUnitId();
        mNetworkName = maxAd.getNetworkName();
    }

    public double getRevenue() {
        return mRevenue;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getNetworkName() {
        return mNetworkName;
    }
}
