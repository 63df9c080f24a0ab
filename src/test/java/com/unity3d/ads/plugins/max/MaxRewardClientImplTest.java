/*
 * Tests MaxRewardClientImpl with an Amazon APS bid in front of the MAX rewarded load, using the
 * APS and MAX stubs. setUp marks APS initialized, so the stub DTBAdRequest answers with a bid.
 * loadWithApsBid then finds that bid as the "amazon_ad_response" local extra on the rewarded ad
 * and returns its first size. The tests check that the video size follows screen orientation, that
 * the reward and custom data reach the game on show, and that a Facebook ad displayed twice counts
 * as one impression while other networks count every display.
 */
package com.unity3d.ads.plugins.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.unity3d.ads.plugins.GameCalls;
import com.unity3d.ads.plugins.base.Reward;
import com.unity3d.ads.plugins.transform.UnityRewardCallback2;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MaxRewardClientImplTest {
    private final GameCalls mCalls = new GameCalls();
    private MaxRewardClientImpl mClient;

    @Before
    public void setUp() {
        // Sets the stub's static initialized flag. Without it, the stub's bid request fails with
        // "APS is not initialized".
        AdRegistration.getInstance("aps-app", RuntimeEnvironment.getApplication());
        mClient = new MaxRewardClientImpl(mCalls.as(UnityRewardCallback2.class));
    }

    private DTBAdSize loadWithApsBid(String unitId) {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        Bundle extras = new Bundle();
        // aps_unit_id names the APS slot to bid on; max_custom_data should appear only at show
        // time.
        extras.putString("aps_unit_id", "video-slot");
        extras.putString("max_custom_data", "data");
        mClient.setExtraParameters(unitId, extras);
        mClient.load(unitId);
        // One idle is expected to run both the APS answer and the MAX load that follows it, so the
        // bid is already on the ad.
        idleMainLooper();
        MaxRewardedAd ad = MaxRewardedAd.getInstance(unitId, UnityPlayer.currentActivity);
        assertFalse(ad.extraParameters.containsKey("max_custom_data"));
        // The bid carries back the sizes that the client asked for, so this is the video size it
        // chose.
        return ((DTBAdResponse) ad.localExtraParameters.get("amazon_ad_response")).getAdSizes()[0];
    }

    @Test
    public void loadsWithAPortraitVideoBidShowsRewardsAndDestroys() {
        // Static, so it is set before the load and show that are meant to hand out this reward.
        MaxRewardedAd.sReward = new MaxReward("coins", 5);
        DTBAdSize bid = loadWithApsBid("r1");
        assertEquals(320, bid.getWidth());
        // In portrait the video size is 320 wide and 480 high; the landscape test expects the two
        // swapped.
        assertEquals(480, bid.getHeight());
        assertTrue(mClient.isReady("r1"));

        mClient.show("r1");
        idleMainLooper();
        Reward reward = mCalls.arg("OnUserEarnedReward", 1);
        assertEquals("coins", reward.getLabel());
        assertEquals(5, reward.getAmount());
        assertEquals(1, mCalls.count("OnAdImpression"));
        assertEquals(1, mCalls.count("OnAdClosed"));
        // The custom data from the extras reached showAd.
        assertEquals("data", MaxRewardedAd.getInstance("r1", UnityPlayer.currentActivity).customData);

        mClient.destroy("r1");
        idleMainLooper();
        assertFalse(mClient.isReady("r1"));
    }

    @Test
    @Config(qualifiers = "land")
    public void asksALandscapeVideoBidInLandscape() {
        DTBAdSize bid = loadWithApsBid("r2");
        assertEquals(480, bid.getWidth());
        assertEquals(320, bid.getHeight());
    }

    @Test
    public void countsOneImpressionForAnAudienceNetworkAdDisplayedTwice() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        mClient.load("r3");
        idleMainLooper();
        MaxRewardedAd ad = MaxRewardedAd.getInstance("r3", UnityPlayer.currentActivity);
        // MaxAd copies sNetworkName when an ad is created, so it is set before answerLoad.
        MaxAd.sNetworkName = "Facebook";
        // Hands a freshly loaded ad straight to the listener that the client registered, without
        // another loadAd.
        MaxAd facebookAd = MaxAd.answerLoad("r3", ad.listener);
        ad.listener.onAdDisplayed(facebookAd);
        ad.listener.onAdDisplayed(facebookAd);
        // Two displays of one Facebook ad give only one impression.
        assertEquals(1, mCalls.count("OnAdImpression"));

        MaxAd.sNetworkName = "AppLovin";
        MaxAd appLovinAd = MaxAd.answerLoad("r3", ad.listener);
        ad.listener.onAdDisplayed(appLovinAd);
        ad.listener.onAdDisplayed(appLovinAd);
        // Both AppLovin displays count: 1 earlier plus 2 makes 3.
        assertEquals(3, mCalls.count("OnAdImpression"));
    }
}
