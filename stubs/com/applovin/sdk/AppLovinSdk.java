// Stand-in for AppLovin MAX's AppLovinSdk: one per process; initializeSdk answers on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxMediatedNetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdk {
    public static final String VERSION = "stand-in";
    /** The mediated networks that the app carries: the example and the tests add them. */
    public static final List<MaxMediatedNetworkInfo> sNetworks = new ArrayList<>();
    private static AppLovinSdk sInstance;

    private final AppLovinSdkSettings mSettings = new AppLovinSdkSettings();
    public String mediationProvider;
    public String userIdentifier;
    public boolean initialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        // Always succeeds on the next main-looper turn, with no network work.
        new Handler(Looper.getMainLooper()).post(() -> {
            sdk.initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public AppLovinSdkSettings getSettings() {
        return mSettings;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    /**
     * Only lists sNetworks, not the adapters actually in the app.
     */
    public List<MaxMediatedNetworkInfo> getAvailableMediatedNetworks() {
        return new ArrayList<>(sNetworks);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
