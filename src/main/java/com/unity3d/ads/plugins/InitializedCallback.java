/*
 * Receives the outcome of one ad platform's setup: true when it succeeded.
 */
package com.unity3d.ads.plugins;

public interface InitializedCallback {
    void OnInitialized(boolean success);
}
