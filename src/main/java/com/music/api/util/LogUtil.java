/*
 * Sends a message to Android's debug log under the given tag.
 */
package com.music.api.util;

import android.util.Log;

public final class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
