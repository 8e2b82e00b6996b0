/*
 * Writes each message to the Android debug log under the fixed tag "Logger", which tests read
 * back.
 */
package com.pritatec.sdk;

import android.util.Log;

/**
 * Writes the messages that native code sends to Java into the Android log.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
