package com.quameno.ocking.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Output paths for captured images and generated files, plus whole-file read and copy.
 */
public class FileUtil {

    /** Keeps names unique when several files are asked for within the same millisecond. */
    private static int sequence;

    /**
     * A new, not yet existing image file in the app's private files folder, named after type
     * (for example "text" or "crop"), the current time and a running number.
     */
    public static synchronized File getSaveFile(Context context, String type) {
        String name = type + "_" + System.currentTimeMillis() + "_" + (sequence++) + ".jpg";
        return new File(context.getFilesDir(), name);
    }

    /**
     * A file for a generated document in the cache folder (external when mounted, otherwise
     * internal), named "name_yyyyMMddHHmmss.suffix".
     */
    public static File getSaveFile2(Context context, String name, String suffix) {
        File root;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = context.getExternalCacheDir();
        } else {
            root = context.getCacheDir();
        }
        return new File(root, name + "_" + DatePickerUtil.getCurrentTime2() + "." + suffix);
    }

    // 读取整个文件为字节数组
    public static byte[] readFileByBytes(String filePath) throws IOException {
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // 复制文件，目标文件已存在时被覆盖
    public static void copyFile(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }
}
