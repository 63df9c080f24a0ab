// Stand-in for Audience Network's AudienceNetworkAds: records that it was initialized.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean sInitialized;

    public static void initialize(Context context) {
        // Only sets the flag; nothing is started.
        sInitialized = true;
    }
}
