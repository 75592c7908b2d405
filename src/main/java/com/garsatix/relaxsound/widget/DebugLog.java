/*
 * Sends error-level messages to Android's log only while the shared static enabled switch is true.
 */
package com.garsatix.relaxsound.widget;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = true;

    public static void logError(String paramString1, String paramString2) {
        if (enabled)
            Log.e(paramString1, paramString2);
    }
}
