// Stand-in for Audience Network's DynamicLoaderFactory: hands out the loader of the SDK's parts.
package com.facebook.ads.internal.dynamicloading;

import android.content.Context;

public class DynamicLoaderFactory {

    public static DynamicLoader makeLoader(Context context) {
        return new DynamicLoader();
    }
}
