// Stand-in for the face SDK's log helper (the one LogUtil of the SDK pieces): android.util.Log.
package com.cytalin.face.livenessdetectorsdk.utilities.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
