package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics, the crash reporting service, which no registry serves: what the app
 * reports goes to the log.
 */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Reported exception", throwable);
    }
}
