package com.quameno.ocking.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands the app's files to other apps.
 */
public class DCommManager {

    /**
     * Authority of the app's FileProvider (views.MyFileProvider in the manifest).
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.quameno.ocking.js.fileprovider";

    /**
     * A uri other apps may read the file through: a content uri from the FileProvider on
     * Android 7 and later (file uris are refused there), a file uri before.
     */
    public static Uri makeUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
