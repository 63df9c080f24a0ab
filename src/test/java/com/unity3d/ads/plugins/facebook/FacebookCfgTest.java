/*
 * Exercises FacebookCfg's bidder token cache across threads. A first request from another thread,
 * made while the token provider is unavailable, must still answer on the main thread, with an
 * empty token. A second request must fetch again and get a real token. A third must receive the
 * cached one at once, before the looper runs.
 */
package com.unity3d.ads.plugins.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.os.Looper;

import com.facebook.ads.internal.dynamicloading.BidderTokenProviderApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookCfgTest {
    private final List<String> mTokens = new ArrayList<>();

    private void retrieve(Context context) {
        FacebookCfg.getDefault().retrieveToken(context, token -> {
            // Every answer must arrive on the main thread, whichever thread asked.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            mTokens.add(token);
        });
    }

    private void awaitTokens(int count) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, draining the looper each
        // time so answers posted back from the fetch get delivered.
        for (int i = 0; i < 500 && mTokens.size() < count; i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        assertEquals(count, mTokens.size());
    }

    @Test
    public void fetchesOnAWorkerRefetchesAnEmptyTokenAndAnswersACachedOneAtOnceEvenToNoCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BidderTokenProviderApi.sUnavailable = true;
        Thread game = new Thread(() -> retrieve(context));
        game.start();
        game.join();
        awaitTokens(1);
        // An unavailable provider still answers, with an empty token rather than none.
        assertEquals("", mTokens.get(0));

        BidderTokenProviderApi.sUnavailable = false;
        retrieve(context);
        // The empty token was not cached, so this request fetches again and counts as the second
        // answer.
        awaitTokens(2);
        assertFalse(mTokens.get(1).isEmpty());

        // No wait here: the cached token must be delivered synchronously, within the call.
        retrieve(context);
        assertEquals(mTokens.get(1), mTokens.get(2));
        // A null callback with a cached token must not throw.
        FacebookCfg.getDefault().retrieveToken(context, null);
    }
}
