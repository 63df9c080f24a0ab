/*
 * Holds the same callback twice: the base field, typed for full-screen events, and this one, which
 * hides it in subclasses and adds OnUserEarnedReward.
 */
package com.unity3d.ads.plugins.reward;

import com.unity3d.ads.plugins.interstitial.BaseInterstitialClient;
import com.unity3d.ads.plugins.transform.UnityRewardCallback2;

/**
 * A rewarded ad client: a full-screen client whose callback also takes the reward.
 */
public abstract class BaseSingleRewardClient extends BaseInterstitialClient {
    protected final UnityRewardCallback2 mUnityHandler;

    public BaseSingleRewardClient(UnityRewardCallback2 callback) {
        super(callback);
        mUnityHandler = callback;
    }
}
