package com.quameno.ocking.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

/**
 * Finds documents on the device through the media store.
 */
public class FileUtils {

    /**
     * Adds to list every file the media store knows whose name ends with one of the extensions
     * (given without the dot, e.g. "pdf"; matched case-insensitively), oldest modification first,
     * and returns list. Entries whose file no longer exists are skipped.
     */
    public static List<File> getSpecificTypeOfFile(Context context, String[] extension, List<File> list) {
        String column = MediaStore.Files.FileColumns.DATA;
        StringBuilder selection = new StringBuilder();
        String[] args = new String[extension.length];
        for (int i = 0; i < extension.length; i++) {
            if (i > 0) {
                selection.append(" OR ");
            }
            selection.append(column).append(" LIKE ?");
            args[i] = "%." + extension[i];
        }

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{column},
                selection.toString(),
                args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " ASC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        list.add(file);
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
