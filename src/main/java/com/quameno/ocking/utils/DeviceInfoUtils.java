package com.quameno.ocking.utils;

import android.os.Build;

/**
 * Device information sent with requests.
 */
public class DeviceInfoUtils {

    // 手机厂商
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    // 手机型号
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
