/*
 * Forwards to android.util.Log: log writes at debug level as a static call, while info and error
 * go through the shared instance tag.
 */
package com.nortaza.playerservice.util;

import android.util.Log;

public final class Logger {

    public static final Logger tag = new Logger();

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
