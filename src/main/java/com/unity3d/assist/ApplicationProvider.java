/*
 * Calls ActivityThread.currentApplication by reflection, so no context has to be passed in. Any
 * reflection failure returns null instead of throwing.
 */
package com.unity3d.assist;

import android.app.Application;

/**
 * The running Application, read from the framework's ActivityThread.
 */
public class ApplicationProvider {

    private ApplicationProvider() {
    }

    public static Application provide() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
