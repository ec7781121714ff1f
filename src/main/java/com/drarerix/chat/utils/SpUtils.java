/*
 * Reads and writes app preferences in one private file. Reads choose the typed getter from the
 * default value's class, and writes choose the setter from the value's runtime class. Every typed
 * method funnels into get or put, so the type rules live in those two methods only. Writes use
 * apply, so they reach memory at once and disk later.
 */
package com.drarerix.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 所有偏好设置都存在同一个文件里，get/getValue 与 put/putValue 只是别名。
 * 不用 "user" 文件：NavMyFragment 会 clear() 它。
 */
public class SpUtils {

    private static final String FILE = "chat_sp";

    static SharedPreferences sp(Context context) {
        // The application context keeps an Activity passed in from being held.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** 按默认值的类型读取；存的类型不符时返回默认值 */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def) {
        SharedPreferences sp = sp(context);
        try {
            // The default decides the type: reading a key saved as a string with a Boolean default
            // throws ClassCastException, which is caught below to return def.
            if (def instanceof Boolean) return (T) (Boolean) sp.getBoolean(key, (Boolean) def);
            if (def instanceof Integer) return (T) (Integer) sp.getInt(key, (Integer) def);
            if (def instanceof Long) return (T) (Long) sp.getLong(key, (Long) def);
            // Any other default type, including null, reads as a String. A non-String default such
            // as a Float fails the cast and comes back unchanged; a null default can return null.
            return (T) sp.getString(key, (String) def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    /** 按值的运行时类型保存 */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    public static <T> T getValue(Context context, String key, T def) {
        return get(context, key, def);
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static String getString(Context context, String key, String def) {
        return get(context, key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return get(context, key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return get(context, key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return get(context, key, def);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        put(context, key, value);
    }
}
