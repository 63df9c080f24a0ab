// Stand-in for the app-usage library's UnityAppContext: the running app's application context.
package com.aframework.analysis.appusage;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

public class UnityAppContext {

    public static Context getAppContext() {
        Application application = ActivityThread.currentApplication();
        return application == null ? null : application.getApplicationContext();
    }
}
