// Stand-in for Audience Network's BiddingKit: records its set-up.
package com.facebook.biddingkit.bridge;

import android.content.Context;

public class BiddingKit {
    public static boolean sDebugBuild;
    public static boolean sInitialized;

    public static void setDebugBuild(boolean debugBuild) {
        sDebugBuild = debugBuild;
    }

    public static void init(Context context) {
        sInitialized = true;
    }
}
