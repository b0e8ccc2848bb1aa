/*
 * Writes a throwable to Android's error log, with its stack trace, under one tag.
 */
package com.bravano.vvportal.logs;

import android.util.Log;

public class LogTool {
    private static final String TAG = "vvportal";

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
