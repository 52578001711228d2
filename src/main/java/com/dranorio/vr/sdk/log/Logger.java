/*
 * Logs a warning under the tag VR[Player]. If the format lacks arguments, it logs that exception
 * and then the raw format string.
 */
package com.dranorio.vr.sdk.log;

import android.util.Log;

import java.util.MissingFormatArgumentException;

public final class Logger {
    public static void logWarning(String format, Object... args) {
        try {
            Log.w("VR[Player]", String.format(format, args));
        } catch (MissingFormatArgumentException e) {
            Log.w("VR[Player]", "VR.Log", e);
            Log.w("VR[Player]", format);
        }
    }
}
