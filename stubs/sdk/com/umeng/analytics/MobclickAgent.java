// Stand-in for Umeng analytics (not the real library): nothing is sent anywhere; page visits and
// events are written to the Android log under the tag "MobclickAgent".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /**
     * Kept for the callers; the stand-in sends nothing, encrypted or not.
     */
    public static void enableEncrypt(boolean enable) {
        Log.i(TAG, "enableEncrypt " + enable);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " label=" + label);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes,
            int value) {
        Log.i(TAG, "event " + eventId + " attributes=" + attributes + " value=" + value);
    }
}
