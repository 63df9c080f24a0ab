/*
 * Checks that AndroidLifeCycleWatcher.startWatch reports OnActivityCreated and then
 * OnActivityDestroyed to the ActivityLifeObserver only for an activity whose class name is exactly
 * the one given. A subclass of that activity and an unrelated Activity produce no calls.
 */
package com.unity3d.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.ads.plugins.GameCalls;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AndroidLifeCycleWatcherTest {
    /**
     * Empty activity classes: only their names matter to the watcher.
     */
    public static class GameActivity extends Activity {
    }

    public static class ChildGameActivity extends GameActivity {
    }

    private final GameCalls mCalls = new GameCalls();

    @Test
    public void tellsWhenTheWatchedActivityIsCreatedAndDestroyed() {
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        AndroidLifeCycleWatcher.startWatch(GameActivity.class.getName(), mCalls.as(ActivityLifeObserver.class));
        // setup runs create, start and resume; only creation and destruction are expected to reach
        // the observer, in that order.
        Robolectric.buildActivity(GameActivity.class).setup().destroy();
        assertEquals(Arrays.asList("OnActivityCreated", "OnActivityDestroyed"), mCalls.names);
    }

    @Test
    public void watchesTheExactClassOnly() {
        UnityPlayer.currentActivity = null;
        AndroidLifeCycleWatcher.startWatch(GameActivity.class.getName(), mCalls.as(ActivityLifeObserver.class));
        // ChildGameActivity has a different class name, so it is not matched even though it
        // extends GameActivity.
        Robolectric.buildActivity(ChildGameActivity.class).setup().destroy();
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertTrue(mCalls.names.isEmpty());
    }
}
