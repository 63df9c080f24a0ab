/*
 * Immutable code and message for failure callbacks, made only through create. The plugin's own
 * failures, such as no current activity, use code -1.
 */
package com.unity3d.ads.plugins.base;

public class ErrorClient {
    private final int mCode;
    private final String mMessage;

    private ErrorClient(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public static ErrorClient create(int code, String message) {
        return new ErrorClient(code, message);
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
