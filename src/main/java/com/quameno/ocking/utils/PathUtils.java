package com.quameno.ocking.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders the app writes to.
 */
public class PathUtils {

    /**
     * Folder for downloaded installer packages, created if missing, ending with a separator so a
     * file name can be appended directly.
     */
    public static String getApkPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
