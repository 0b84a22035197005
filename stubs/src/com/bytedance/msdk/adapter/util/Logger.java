// Stand-in for com.bytedance.msdk.adapter.util.Logger of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
