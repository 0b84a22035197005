/*
 * Encodes bytes to single-line Base64 text and decodes Base64 text into a file.
 */
package com.quameno.ocking.utils;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base64 for request bodies and for files returned as Base64 text.
 */
public class Base64Util {

    // 字节数组转为不换行的Base64字符串
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    // Base64字符串解码后写入文件，已有文件会被覆盖
    public static void Base64ToFile(String base64, String filePath) throws IOException {
        // DEFAULT decoding accepts line breaks. Malformed text throws IllegalArgumentException
        // here, before the file is opened, so no file is touched.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(filePath);
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
    }
}
