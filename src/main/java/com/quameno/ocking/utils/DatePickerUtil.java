package com.quameno.ocking.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quameno.ocking.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time strings for document records, file names and lists.
 */
public class DatePickerUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    // 当前时间，如 2024-01-31 09:05:07
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // 当前时间，用于文件名，如 20240131090507
    public static String getCurrentTime2() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    // 日期显示，如 2024-01-31 09:05
    public static String getTimeForDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Day count of use since the app was first installed: 1 on the install day, 2 the day after,
     * and so on. Returns null when the install time cannot be read.
     */
    public static Long getSpacerDay() {
        Context context = MyApplication.getInstance();
        try {
            long installTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return (System.currentTimeMillis() - installTime) / DAY_MILLIS + 1;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
