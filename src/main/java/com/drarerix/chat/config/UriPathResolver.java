package com.drarerix.chat.config;

import android.content.Context;
import android.net.Uri;

import com.drarerix.chat.utils.FileUtils;

public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
