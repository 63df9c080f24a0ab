// Stand-in for Audience Network's dynamic loader: makes the bidder token provider.
package com.facebook.ads.internal.dynamicloading;

public class DynamicLoader {

    public BidderTokenProviderApi createBidderTokenProviderApi() {
        return new BidderTokenProviderApi();
    }
}
