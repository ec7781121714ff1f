/*
 * Turns a picked or captured image Uri into a file path the rest of the app can read, and creates
 * directories. getPath tries a file Uri first, then the media store's data column, and finally
 * copies the content into a new cache file.
 */
package com.drarerix.chat.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** 拍照、相册图片的文件工具 */
public class FileUtils {

    public static File createDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /** Uri 对应的文件路径；内容 Uri 没有 _data 时复制到缓存目录 */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // A query failure or missing column falls through to the copy below instead of failing.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        // A timestamped name keeps each copy separate from earlier ones.
        File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            // A null stream writes nothing and still returns the path of the empty file.
            for (int n; in != null && (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
