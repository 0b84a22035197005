package com.quameno.ocking.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Finds documents on the device's shared storage.
 */
public class FileUtils {

    /**
     * Adds to list every file under the shared storage (apps' private folders under Android/
     * left out) whose name ends with one of the extensions (given without the dot, e.g. "pdf";
     * matched case-insensitively), oldest modification first, and returns list.
     */
    public static List<File> getSpecificTypeOfFile(Context context, String[] extension, List<File> list) {
        File root = Environment.getExternalStorageDirectory();
        List<File> found = new ArrayList<>();
        collect(root, new File(root, "Android"), extension, found);
        found.sort(Comparator.comparingLong(File::lastModified));
        list.addAll(found);
        return list;
    }

    private static void collect(File dir, File skip, String[] extension, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null || dir.equals(skip)) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, skip, extension, found);
            } else {
                String name = file.getName().toLowerCase(Locale.ROOT);
                for (String type : extension) {
                    if (name.endsWith("." + type.toLowerCase(Locale.ROOT))) {
                        found.add(file);
                        break;
                    }
                }
            }
        }
    }
}
