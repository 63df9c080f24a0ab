// Stand-in for AppLovin MAX's AppLovinSdkUtils: an ad size in dp.
package com.applovin.sdk;

public class AppLovinSdkUtils {

    public static class Size {
        private final int mWidth;
        private final int mHeight;

        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
