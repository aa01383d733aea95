/*
 * Passes the application to AppContextHolder, the same call BaseApplication.onCreate makes.
 */
package com.frame.compiler.utils;

import android.app.Application;

/**
 * Starts the framework helpers that read the application context.
 */
public class FrameworkUtils {

    public static void init(Application application) {
        AppContextHolder.init(application);
    }
}
