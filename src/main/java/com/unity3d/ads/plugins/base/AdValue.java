/*
 * Immutable amount passed to OnAdPaid; a revenue of 0.0025 arrives as 2500 micros.
 */
package com.unity3d.ads.plugins.base;

/**
 * A paid revenue in micros of the currency unit.
 */
public class AdValue {
    private final long mValueMicros;

    public AdValue(long valueMicros) {
        mValueMicros = valueMicros;
    }

    public long getValueMicros() {
        return mValueMicros;
    }
}
