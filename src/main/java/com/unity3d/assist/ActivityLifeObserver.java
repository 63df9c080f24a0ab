/*
 * Both events carry no arguments; which activity class is watched is chosen when watching starts.
 */
package com.unity3d.assist;

/**
 * Told when the watched activity is created or destroyed; implemented by the game.
 */
public interface ActivityLifeObserver {
    void OnActivityCreated();

    void OnActivityDestroyed();
}
