/*
 * Checks that DynamicPerformanceManager.start forwards the device thermal status to its callback
 * from API 29 on, and registers no PowerManager listener below that. The tests force SDK_INT
 * through reflection, so tearDown puts it back after each test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.os.Build;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicPerformanceManagerTest {
    private final List<Integer> mStatuses = new ArrayList<>();
    /**
     * The application's PowerManager; its Robolectric shadow both sets the thermal status and
     * lists the registered listeners.
     */
    private final PowerManager mPowerManager = RuntimeEnvironment.getApplication().getSystemService(PowerManager.class);

    @After
    public void tearDown() {
        // Restores SDK_INT to VANILLA_ICE_CREAM (API 35), so that the P value forced in one test
        // does not leak into the next.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
    }

    @Test
    public void forwardsThermalStatusFromApi29On() {
        DynamicPerformanceManager.start(mStatuses::add);
        shadowOf(mPowerManager).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        // The new status reaches the callback through the main looper, so idle before checking.
        idleMainLooper();
        // Exactly one status, SEVERE, was forwarded.
        assertEquals(Collections.singletonList(PowerManager.THERMAL_STATUS_SEVERE), mStatuses);
    }

    @Test
    public void registersNothingBeforeApi29() {
        // P is API 28, one level below the first one that start listens on.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        DynamicPerformanceManager.start(mStatuses::add);
        assertTrue(shadowOf(mPowerManager).getThermalStatusListeners().isEmpty());
    }
}
