/*
 * Base for one banner platform. The public calls post to the main looper, where subclasses do the
 * platform work and this class decides where the view sits. loadBanner gives the subclass a
 * callback that moves the delivered view into the content view, hidden. Show and hide flip
 * visibility and then notify the subclass, and destroy detaches the view before the subclass
 * releases it.
 */
package com.unity3d.ads.plugins.banner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.ads.plugins.Handler;
import com.unity3d.ads.plugins.PluginManager;
import com.unity3d.ads.plugins.QueryCallback;
import com.unity3d.ads.plugins.base.ErrorClient;
import com.unity3d.ads.plugins.transform.UnityBannerCallback2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A banner client. The game calls from its own thread; each call runs on the main thread. A loaded
 * banner sits in the activity's content view, sized in dp and placed by position, a Gravity value
 * such as Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, and stays hidden until showBanner.
 */
public abstract class BaseSingleBannerClient {
    protected final UnityBannerCallback2 mUnityHandler;
    /**
     * Concurrent because setExtraParameters runs on the game's thread while subclasses read on the
     * main thread. Setting a unit again replaces its bundle.
     */
    protected final Map<String, Bundle> mExtraParameters = new ConcurrentHashMap<>();
    /**
     * Touched only inside main-looper tasks, one view per unit; a later load for the unit
     * overwrites the entry.
     */
    private final Map<String, View> mBannerViews = new HashMap<>();

    public BaseSingleBannerClient(UnityBannerCallback2 callback) {
        mUnityHandler = callback;
    }

    public abstract String getPlatform();

    public abstract boolean isReady(String unitId);

    protected abstract void loadBannerImpl(Activity activity, String unitId, int width, int height, int position, QueryCallback<View> callback);

    protected abstract void onBannerShown(String unitId);

    protected abstract void onBannerHidden(String unitId);

    protected abstract void destroyInternalImpl(String unitId);

    public void setExtraParameters(String unitId, Bundle extras) {
        mExtraParameters.put(unitId, extras);
    }

    public void loadBanner(String unitId, int width, int height, int position) {
        Handler.postMain(() -> {
            Activity activity = PluginManager.getCurrentActivity();
            // Checked when the task runs, not when the game called. Code -1 marks a failure raised
            // by the plugin itself.
            if (activity == null) {
                mUnityHandler.OnAdFailedToLoad(unitId, ErrorClient.create(-1, "activity is null."));
                return;
            }
            // The subclass may deliver the same view again when a unit reloads in the same format.
            // Detaching first avoids addView rejecting a child that already has a parent.
            loadBannerImpl(activity, unitId, width, height, position, view -> {
                detach(view);
                // Hidden after every load, even if the unit's banner was showing before the
                // reload.
                view.setVisibility(View.GONE);
                float density = activity.getResources().getDisplayMetrics().density;
                ViewGroup content = activity.findViewById(android.R.id.content);
                // Converts dp to pixels and truncates: at density 2.625, 320x50 dp becomes 840x131
                // px. position is the gravity inside the content FrameLayout.
                content.addView(view, new FrameLayout.LayoutParams((int) (width * density), (int) (height * density), position));
                mBannerViews.put(unitId, view);
            });
        });
    }

    public void showBanner(String unitId) {
        Handler.postMain(() -> {
            // A unit with no view is skipped here, but onBannerShown is still called.
            setVisibility(unitId, View.VISIBLE);
            onBannerShown(unitId);
        });
    }

    public void hideBanner(String unitId) {
        Handler.postMain(() -> {
            setVisibility(unitId, View.GONE);
            onBannerHidden(unitId);
        });
    }

    public void destroy(String unitId) {
        Handler.postMain(() -> {
            // remove gives null for an unknown or already destroyed unit, and detach ignores null,
            // so a repeated destroy only reaches destroyInternalImpl.
            detach(mBannerViews.remove(unitId));
            destroyInternalImpl(unitId);
        });
    }

    private void setVisibility(String unitId, int visibility) {
        View view = mBannerViews.get(unitId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private static void detach(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
