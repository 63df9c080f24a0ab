/*
 * Immutable label and amount handed to OnUserEarnedReward, for example 10 of "coins".
 */
package com.unity3d.ads.plugins.base;

public class Reward {
    private final String mLabel;
    private final int mAmount;

    public Reward(String label, int amount) {
        mLabel = label;
        mAmount = amount;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getAmount() {
        return mAmount;
    }
}
