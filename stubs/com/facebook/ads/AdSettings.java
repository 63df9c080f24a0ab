// Stand-in for Audience Network's AdSettings: keeps the flags it is given.
package com.facebook.ads;

public class AdSettings {
    public static boolean sDebugBuild;
    public static boolean sTestMode;
    public static IntegrationErrorMode sIntegrationErrorMode;

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE, INTEGRATION_ERROR_CALLBACK_MODE
    }

    /**
     * Setters here only store their flags; Audience Network acts on them.
     */
    public static void setDebugBuild(boolean debugBuild) {
        sDebugBuild = debugBuild;
    }

    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        sIntegrationErrorMode = mode;
    }
}
