// Stand-in for AppLovin MAX's AppLovinSdkSettings: keeps what it is given.
package com.applovin.sdk;

import java.util.List;

public class AppLovinSdkSettings {
    public boolean verboseLogging;
    public List<String> testDeviceAdvertisingIds;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setTestDeviceAdvertisingIds(List<String> ids) {
        testDeviceAdvertisingIds = ids;
    }
}
