package com.mitenor.employee.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's folders. getExternalStoragePath is the app's own folder on external storage (the
 * cache the settings screen sizes and clears, wiped on every start); it is never the storage root.
 */
public class FileUtils {

    /** 应用自己的外部存储目录，没有外部存储时用内部缓存目录 */
    public static String getExternalStoragePath() {
        Context context = UIUtils.getContext();
        // Null when external storage is not available.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** 图片缓存目录，在 getExternalStoragePath 之内 */
    public static String getImageDir() {
        // Only the path; the folder is not made here.
        return getExternalStoragePath() + File.separator + "image";
    }

    /** 可写的缓存目录，结尾不带分隔符 */
    public static String getApliCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Deletes children depth-first and stops at the first failure; for a plain file it just
     * deletes it. A folder that cannot be listed, or is gone, just gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // list() gives null when the folder cannot be read.
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // The children left after a failure stay in place.
                if (!success) {
                    return false;
                }
            }
        }
        // A folder is deleted only after its children, as File.delete fails on a folder that is
        // not empty.
        return dir != null && dir.delete();
    }
}
