// Stand-in for SafeDK's SpecialsBridge: destroys a MAX banner view on the SDK's behalf.
package com.safedk.android.internal.special;

import com.applovin.mediation.ads.MaxAdView;

public class SpecialsBridge {

    public static void maxAdViewDestroy(MaxAdView view) {
        view.destroy();
    }
}
