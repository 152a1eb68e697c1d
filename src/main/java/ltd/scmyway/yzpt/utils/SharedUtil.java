/*
 * Reads and writes values in one private SharedPreferences file named by FILE_NAME. Each call
 * looks the file up again through sp, so no instance is cached here. Writes use apply, and reads
 * substitute defaults for keys never written.
 */
package ltd.scmyway.yzpt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ltd.scmyway.yzpt.YzptApplication;

/**
 * SharedPreferences 存取工具。context 为空时使用 YzptApplication.mApplication。
 */
public class SharedUtil {
    private static final String FILE_NAME = "yzpt";

    private static SharedPreferences sp(Context context) {
        // A null context falls back to the application instance, so YzptApplication.mApplication
        // must be set before any call that passes null.
        Context ctx = context != null ? context : YzptApplication.mApplication;
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once, so a read straight after sees the new value.
        // The disk write happens in the background and reports no failure.
        sp(context).edit().putString(key, value).apply();
    }

    /** 没有保存过时返回 defValue；defValue 为 null 时返回 "" */
    public static String getString(Context context, String key, String defValue) {
        String value = sp(context).getString(key, defValue);
        // SharedPreferences returns the given default, which may be null, for a missing key.
        // Mapping null to "" means callers never receive null.
        return value != null ? value : "";
    }

    /** 没有保存过时返回 "" */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /** 没有保存过时返回 -1 */
    public static long getLong(Context context, String key) {
        // A stored -1 cannot be told apart from a key that was never written.
        return sp(context).getLong(key, -1L);
    }
}
