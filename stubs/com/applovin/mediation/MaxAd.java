// Stand-in for AppLovin MAX's MaxAd: an ad that a stand-in load yielded.
package com.applovin.mediation;

/**
 * AppLovin's MaxAd is an interface; here it is a class whose revenue and network come from
 * statics.
 */
public class MaxAd {
    /** What the next load yields: the example and the tests set these. */
    public static double sRevenue;
    public static String sNetworkName = "AppLovin";
    public static MaxError sLoadError;

    private final String mAdUnitId;
    private final double mRevenue = sRevenue;
    private final String mNetworkName = sNetworkName;
    private String mPlacement;

    private MaxAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** Answers a load as a network would: with sLoadError when set, else with a new ad. */
    public static MaxAd answerLoad(String adUnitId, MaxAdListener listener) {
        if (sLoadError != null) {
            listener.onAdLoadFailed(adUnitId, sLoadError);
            return null;
        }
        MaxAd ad = new MaxAd(adUnitId);
        listener.onAdLoaded(ad);
        return ad;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public double getRevenue() {
        return mRevenue;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public void setPlacement(String placement) {
        mPlacement = placement;
    }
}
