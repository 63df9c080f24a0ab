/*
 * Drives MaxBannerClient through the main looper as the game would. The tests check where the view
 * lands, how show and hide change it, how reloads reuse or replace it, and when an APS bid is
 * attached. Each test gets a fresh activity set as UnityPlayer's current one, and MaxAd.sRevenue
 * fixes the revenue that the load events report.
 */
package com.unity3d.ads.plugins.max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.unity3d.ads.plugins.GameCalls;
import com.unity3d.ads.plugins.base.AdValue;
import com.unity3d.ads.plugins.transform.UnityBannerCallback2;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxBannerClientTest {
    /**
     * Bottom-centre gravity, which is also read back from the view's layout params.
     */
    private static final int BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private final GameCalls mCalls = new GameCalls();
    private MaxBannerClient mClient;
    private ViewGroup mContent;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = activity;
        mContent = activity.findViewById(android.R.id.content);
        mClient = new MaxBannerClient(mCalls.as(UnityBannerCallback2.class));
        // The revenue MaxAd reports; the client must pass it on as 2.5 per thousand and 2500
        // micros.
        MaxAd.sRevenue = 0.0025;
    }

    /**
     * A load only posts, so the looper is drained first. addView appends, so the newest banner is
     * the last child.
     */
    private MaxAdView load(String unitId, int width, int height) {
        mClient.loadBanner(unitId, width, height, BOTTOM);
        idleMainLooper();
        return (MaxAdView) mContent.getChildAt(mContent.getChildCount() - 1);
    }

    @Test
    public void loadsPlacesShowsHidesAndDestroys() {
        Bundle extras = new Bundle();
        extras.putString("max_show_scene", "home");
        extras.putString("custom", "1");
        // Set before the load: custom must reach the view's extra parameters by load time, and
        // max_show_scene must become its placement by show time.
        mClient.setExtraParameters("b1", extras);
        MaxAdView view = load("b1", 320, 50);

        assertEquals(MaxAdFormat.BANNER, view.getAdFormat());
        assertEquals("1", view.extraParameters.get("custom"));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(BOTTOM, params.gravity);
        // Loaded banners start hidden; only showBanner makes them visible.
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(mClient.isReady("b1"));
        // Argument 1 of each event: 0.0025 becomes 2.5 per thousand in OnAdLoaded and 2500 micros
        // in OnAdPaid.
        MaxRevenueAd loaded = mCalls.arg("OnAdLoaded", 1);
        assertEquals(2.5, loaded.getRevenue(), 1e-9);
        assertEquals("b1", loaded.getAdUnitId());
        AdValue paid = mCalls.arg("OnAdPaid", 1);
        assertEquals(2500, paid.getValueMicros());

        mClient.showBanner("b1");
        idleMainLooper();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("home", view.placement);
        // Showing turns auto refresh on and hiding turns it off, so a hidden banner stops
        // refreshing.
        assertTrue(view.autoRefresh);

        mClient.hideBanner("b1");
        idleMainLooper();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(view.autoRefresh);

        mClient.destroy("b1");
        idleMainLooper();
        // destroy must both detach the view and destroy it, after which the unit is no longer
        // ready.
        assertNull(view.getParent());
        assertTrue(view.destroyed);
        assertFalse(mClient.isReady("b1"));
    }

    @Test
    public void reusesTheViewOfTheSameFormatOnly() {
        MaxAdView first = load("b2", 320, 50);
        // Same unit and same format, so the same view comes back and is not added twice; the
        // content view keeps one child.
        assertSame(first, load("b2", 320, 50));
        assertEquals(1, mContent.getChildCount());

        // 728x90 needs LEADER, so the old BANNER view must be destroyed and detached and a new
        // view takes its place.
        MaxAdView leader = load("b2", 728, 90);
        assertNotSame(first, leader);
        assertEquals(MaxAdFormat.LEADER, leader.getAdFormat());
        assertTrue(first.destroyed);
        assertNull(first.getParent());
    }

    @Test
    public void bidsApsAt320x50OnceApsIsSetUp() {
        Bundle extras = new Bundle();
        extras.putString("aps_unit_id", "slot");
        mClient.setExtraParameters("b3", extras);
        mClient.setExtraParameters("b4", extras);

        // Before APS is set up, the load carries no bid, and aps_unit_id is not forwarded to the
        // view's extra parameters.
        MaxAdView before = load("b3", 320, 50);
        assertTrue(before.localExtraParameters.isEmpty());
        assertFalse(before.extraParameters.containsKey("aps_unit_id"));

        // Once AdRegistration has an instance, a 320x50 load carries the bid under
        // amazon_ad_response, sized with the slot from aps_unit_id and height 50.
        AdRegistration.getInstance("aps-app", UnityPlayer.currentActivity);
        DTBAdResponse bid = (DTBAdResponse) load("b3", 320, 50).localExtraParameters.get("amazon_ad_response");
        assertEquals("slot", bid.getAdSizes()[0].getSlotUUID());
        assertEquals(50, bid.getAdSizes()[0].getHeight());
        // 300x250 with the same slot gets no bid, so bids are made only for 320x50.
        assertTrue(load("b4", 300, 250).localExtraParameters.isEmpty());
    }
}
