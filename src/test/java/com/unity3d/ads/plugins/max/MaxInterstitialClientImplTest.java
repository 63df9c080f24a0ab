/*
 * Drives MaxInterstitialClientImpl through the MaxInterstitialAd stub, with GameCalls standing in
 * for the game's UnityInterstitialCallback2. The stub answers loads and shows on the main looper,
 * so every action is followed by idleMainLooper before anything is checked. The tests cover a full
 * load, show, reload and destroy cycle, the refusal of a second load while one is in flight, and a
 * show with nothing loaded.
 */
package com.unity3d.ads.plugins.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.plugins.GameCalls;
import com.unity3d.ads.plugins.base.ErrorClient;
import com.unity3d.ads.plugins.transform.UnityInterstitialCallback2;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxInterstitialClientImplTest {
    /**
     * JUnit makes a new instance for each test, so the counts that GameCalls gives start from zero
     * in every test.
     */
    private final GameCalls mCalls = new GameCalls();
    private MaxInterstitialClientImpl mClient;

    @Before
    public void setUp() {
        // A static shared by every test, so each test sets a fresh activity before the client
        // exists.
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        mClient = new MaxInterstitialClientImpl(mCalls.as(UnityInterstitialCallback2.class));
    }

    @Test
    public void loadsShowsLoadsAgainAndDestroys() {
        // max_show_scene and max_custom_data are expected to be used at show time, while a key the
        // client does not know, such as "custom", passes through to MAX as an extra parameter.
        Bundle extras = new Bundle();
        extras.putString("max_show_scene", "level_end");
        extras.putString("max_custom_data", "data");
        extras.putString("custom", "1");
        mClient.setExtraParameters("i1", extras);
        mClient.load("i1");
        idleMainLooper();
        // The ad that this load created; the stub's constructor stores itself in sLatest.
        MaxInterstitialAd ad = MaxInterstitialAd.sLatest;
        assertTrue(mClient.isReady("i1"));
        assertEquals("1", ad.extraParameters.get("custom"));
        assertFalse(ad.extraParameters.containsKey("max_custom_data"));

        mClient.show("i1");
        // The stub posts display, revenue and hide as one task, so after one idle the impression,
        // paid and closed calls are all in, and the ad is no longer ready.
        idleMainLooper();
        assertEquals("data", ad.customData);
        // The second argument of OnAdImpression is a JSON string, and the scene comes back in it
        // as the placement.
        String extra = mCalls.arg("OnAdImpression", 1);
        assertTrue(extra, extra.contains("\"placement\":\"level_end\""));
        assertEquals(1, mCalls.count("OnAdPaid"));
        assertEquals(1, mCalls.count("OnAdClosed"));
        assertFalse(mClient.isReady("i1"));

        // Loading the same unit again after a show must work: the OnAdLoaded count goes from 1 to
        // 2.
        mClient.load("i1");
        idleMainLooper();
        assertEquals(2, mCalls.count("OnAdLoaded"));

        mClient.destroy("i1");
        idleMainLooper();
        assertTrue(ad.destroyed);
        assertFalse(mClient.isReady("i1"));
    }

    @Test
    public void refusesASecondLoadOfAUnitInFlight() {
        mClient.load("i2");
        // Issued before any idling, so the first load of i2 has not been answered yet.
        mClient.load("i2");
        idleMainLooper();
        ErrorClient error = mCalls.arg("OnAdFailedToLoad", 1);
        assertEquals(-1, error.getCode());
        assertEquals("Loading multiple ads at the same time is not supported", error.getMessage());
        // The refused call does not cancel the first load, which still reports loaded once.
        assertEquals(1, mCalls.count("OnAdLoaded"));
    }

    @Test
    public void failsAShowBeforeAnAdIsReady() {
        // Nothing was loaded for i3, so the show is expected to fail with code -1 through
        // OnAdFailedToShow.
        mClient.show("i3");
        idleMainLooper();
        ErrorClient error = mCalls.arg("OnAdFailedToShow", 1);
        assertEquals(-1, error.getCode());
    }
}
