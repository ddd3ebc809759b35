/*
 * Static helpers that read and write single values in a named preferences file of the given
 * context. Each call looks the file up again in private mode. Each put opens its own editor,
 * stores one key and commits it at once, so several puts mean several separate writes.
 */
package de.quavador.android.content;

import android.content.Context;

/**
 * Android SharedPreferences.
 */
public class SharedPreferences {

    private static android.content.SharedPreferences settings(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static android.content.SharedPreferences.Editor editor(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException from the
     * platform.
     */
    public static boolean getBoolean(Context context, String file, String key) {
        return settings(context, file).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String file, String key, boolean preference) {
        android.content.SharedPreferences.Editor editor = editor(context, file);
        editor.putBoolean(key, preference);
        // commit writes synchronously before returning, and the boolean it returns is not checked
        // here.
        editor.commit();
    }

    public static float getFloat(Context context, String file, String key) {
        return settings(context, file).getFloat(key, 0);
    }
    
    public static void putFloat(Context context, String file, String key, float floatValue) {
        android.content.SharedPreferences.Editor editor = editor(context, file);
        editor.putFloat(key, floatValue);
        editor.commit();
    }

    /**
     * A missing int key reads as 1, unlike getFloat and getLong, which give 0, and getBoolean,
     * which gives false.
     */
    public static int getInt(Context context, String file, String key) {
        return settings(context, file).getInt(key, 1);
    }

    public static void putInt(Context context, String file, String key, int valueInt) {
        android.content.SharedPreferences.Editor editor = editor(context, file);
        editor.putInt(key, valueInt);
        editor.commit();
    }

    public static long getLong(Context context, String file, String key) {
        return settings(context, file).getLong(key, 0);
    }

    public static void putLong(Context context, String file, String key, long valueLong) {
        android.content.SharedPreferences.Editor editor = editor(context, file);
        editor.putLong(key, valueLong);
        editor.commit();
    }

    public static String getString(Context context, String file, String key) {
        return settings(context, file).getString(key, "");
    }

    public static void putString(Context context, String file, String key, String valueString) {
        android.content.SharedPreferences.Editor editor = editor(context, file);
        editor.putString(key, valueString);
        editor.commit();
    }
}
