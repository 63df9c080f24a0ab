/*
 * Full-screen events plus the reward, so one game object receives both.
 */
package com.unity3d.ads.plugins.transform;

import com.unity3d.ads.plugins.base.Reward;

public interface UnityRewardCallback2 extends UnityInterstitialCallback2 {
    void OnUserEarnedReward(String unitId, Reward reward);
}
