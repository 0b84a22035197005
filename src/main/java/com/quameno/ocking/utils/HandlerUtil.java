package com.quameno.ocking.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared Handler on the main thread, for delayed and repeated UI tasks.
 */
public class HandlerUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }
}
