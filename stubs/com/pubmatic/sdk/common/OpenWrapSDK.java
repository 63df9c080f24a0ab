// Stand-in for PubMatic's OpenWrapSDK: keeps the log level and the application info it is given.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    public static LogLevel sLogLevel = LogLevel.Warn;
    public static POBApplicationInfo sApplicationInfo;

    public enum LogLevel {
        All, Warn
    }

    public static void setLogLevel(LogLevel logLevel) {
        sLogLevel = logLevel;
    }

    public static void setApplicationInfo(POBApplicationInfo applicationInfo) {
        sApplicationInfo = applicationInfo;
    }
}
