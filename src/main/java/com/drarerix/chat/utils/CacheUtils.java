/*
 * Sums the sizes of the internal and external cache directories recursively and formats the total
 * as KB below 1 MB, otherwise as MB.
 */
package com.drarerix.chat.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** 应用缓存大小 */
public class CacheUtils {

    public static String getCacheSize(Context context) throws Exception {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024 * 1024) {
            // Example: 512000 bytes gives 500.0KB, while 2097152 bytes takes the MB branch as
            // 2.0MB.
            return String.format(Locale.CHINA, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.CHINA, "%.1fMB", size / 1024.0 / 1024.0);
    }

    private static long sizeOf(File file) {
        // A missing directory, such as an absent external cache, counts as zero.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += sizeOf(f);
        }
        return size;
    }
}
