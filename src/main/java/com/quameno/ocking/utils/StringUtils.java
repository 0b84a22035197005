/*
 * Copies text to the system clipboard with a confirmation toast, and turns byte counts into short
 * size strings using powers of 1024.
 */
package com.quameno.ocking.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Text helpers: clipboard copy and file size display.
 */
public class StringUtils {

    // 复制文字到剪贴板
    public static void startCopy(Context context, String text) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed as "text", and the new clip replaces whatever was on the
        // clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Formats a byte count with the largest fitting unit: 512 → "512B", 1536 → "1.50KB",
     * 3145728 → "3.00MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Bytes stay whole, and each larger unit divides by 1024 and keeps two decimals. Sizes of
        // 1024 GB and up are still shown in GB, for example 2199023255552 → "2048.00GB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
