/*
 * Reports creation and destruction of one activity class, matched by fully qualified name, to an
 * ActivityLifeObserver. startWatch registers lifecycle callbacks on the Application taken from
 * Unity's current activity, or from ApplicationProvider when there is none. Each call adds another
 * registration and none is removed here, so repeated calls report each event more than once.
 */
package com.unity3d.assist;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

public class AndroidLifeCycleWatcher {

    public static void startWatch(String activityName, ActivityLifeObserver activityLifeObserver) {
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            Application application = activity.getApplication();
            startWatch(application, activityName, activityLifeObserver);
        } else {
            startWatch(ApplicationProvider.provide(), activityName, activityLifeObserver);
        }
    }

    private static void startWatch(Application application, String activityName, ActivityLifeObserver activityLifeObserver) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Matching is exact on getClass().getName(), so a subclass or a simple class name
                // does not match; with a null observer, matching events do nothing.
                if (TextUtils.equals(activity.getClass().getName(), activityName)) {
                    if (null != activityLifeObserver) activityLifeObserver.OnActivityCreated();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (TextUtils.equals(activity.getClass().getName(), activityName)) {
                    if (null != activityLifeObserver) activityLifeObserver.OnActivityDestroyed();
                }
            }
        });
    }
}
