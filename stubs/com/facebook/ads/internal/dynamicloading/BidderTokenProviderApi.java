// Stand-in for Audience Network's bidder token provider: a fresh token each call, or "" while sUnavailable.
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProviderApi {
    /** The example and the tests set it to make the provider answer with no token. */
    public static volatile boolean sUnavailable;

    public String getBidderToken(Context context) {
        // Returns a random UUID, not a real bidder token.
        return sUnavailable ? "" : UUID.randomUUID().toString();
    }
}
