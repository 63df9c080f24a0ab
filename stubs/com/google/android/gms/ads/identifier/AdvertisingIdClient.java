// Stand-in for Play services' AdvertisingIdClient: one random advertising id for the process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final Info sInfo = new Info(UUID.randomUUID().toString());

    /**
     * Never blocks or throws, unlike the real call.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return sInfo;
    }

    public static class Info {
        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
