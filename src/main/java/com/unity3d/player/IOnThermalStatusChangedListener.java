/*
 * Callback receiving the raw thermal status int forwarded by DynamicPerformanceManager.
 */
package com.unity3d.player;

public interface IOnThermalStatusChangedListener {
    void onThermalStatusChanged(int thermalStatus);
}
