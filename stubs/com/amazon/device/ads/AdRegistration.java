// Stand-in for Amazon APS's AdRegistration: initialized once the game's own APS set-up has run.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static boolean sInitialized;

    /**
     * Ignores its arguments; only marks APS initialized.
     */
    public static AdRegistration getInstance(String appKey, Context context) {
        sInitialized = true;
        return new AdRegistration();
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
