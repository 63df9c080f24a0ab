/*
 * Forwards thermal status changes from PowerManager to a caller-supplied listener; nothing is
 * registered below API 29, without an app context, or without a PowerManager.
 */
package com.unity3d.player;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.aframework.analysis.appusage.UnityAppContext;

public class DynamicPerformanceManager {

    public static void start(final IOnThermalStatusChangedListener listener) {
        // Thermal status listeners exist from API level 29. Below it nothing is registered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        Context context = UnityAppContext.getAppContext();
        if (context == null) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // Each start call adds another listener that is not removed here; with a null listener
            // the registration still happens but changes are ignored.
            powerManager.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
                @Override
                public void onThermalStatusChanged(int status) {
                    if (listener != null) {
                        listener.onThermalStatusChanged(status);
                    }
                }
            });
        }
    }
}
