/*
 * Reads and writes int, long, boolean and String values in private-mode SharedPreferences files
 * opened from the App.getInstance() application. Overloads without a file name use the default
 * file named by the preferences constant; the others open the named file, and every access goes
 * through getSharedPreferences(String). When the application instance is null, getters return the
 * supplied default and putters write nothing.
 */
package com.cj.lib.app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cj.lib.app.app.App;

public class SharedPrefencesUtils {

    /**
     * 系统默认的，不需要传name
     */
    public static final String preferences = "com.info.android.gamemarket.liao_preferences";

    /**
     * Missing keys read as false here, 0 from getInt and getLong, and an empty string from
     * getString.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static SharedPreferences getSharedPreferences() {
        return getSharedPreferences(preferences);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * getString(String, String) already means key plus default value, so a name-and-key overload
     * with the same parameter types could not exist beside it; this one needs its own name.
     */
    public static String getStringByName(String name, String key) {
        return getStringByName(name, key, "");
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(preferences, key, value);
    }

    public static void putInt(String key, int value) {
        putInt(preferences, key, value);
    }

    public static void putLong(String key, long value) {
        putLong(preferences, key, value);
    }

    public static void putString(String key, String value) {
        putString(preferences, key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences iSharedPreferences = getSharedPreferences();
        // defaultValue is returned both when the key is absent and when no preferences file could
        // be opened.
        boolean isDefault = defaultValue;
        if (iSharedPreferences != null) {
            isDefault = iSharedPreferences.getBoolean(key, defaultValue);
        }
        return isDefault;
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences iSharedPreferences = getSharedPreferences();
        int def = defaultValue;
        if (iSharedPreferences != null) {
            def = iSharedPreferences.getInt(key, defaultValue);
        }
        return def;
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences iSharedPreferences = getSharedPreferences();
        long def = defaultValue;
        if (iSharedPreferences != null) {
            def = iSharedPreferences.getLong(key, defaultValue);
        }
        return def;
    }

    /**
     * Returns null when App.getInstance() is null, and every caller checks for that. The local
     * variable shadows the static preferences constant, so the file name here comes only from the
     * parameter.
     */
    public static SharedPreferences getSharedPreferences(String name) {
        SharedPreferences preferences = null;
        Application context = App.getInstance();
        if (context != null)
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences;
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences iSharedPreferences = getSharedPreferences();
        String def = defaultValue;
        if (iSharedPreferences != null) {
            def = iSharedPreferences.getString(key, defaultValue);
        }
        return def;
    }

    public static String getStringByName(String name, String key, String defaultValue) {
        SharedPreferences iSharedPreferences = getSharedPreferences(name);
        String def = defaultValue;
        if (iSharedPreferences != null) {
            def = iSharedPreferences.getString(key, defaultValue);
        }
        return def;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk asynchronously, so later
     * reads of the same file in this process see the new value right away.
     */
    public static void putBoolean(String name, String key, boolean value) {
        SharedPreferences.Editor editor = edit(name);
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static void putInt(String name, String key, int value) {
        SharedPreferences.Editor editor = edit(name);
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void putLong(String name, String key, long value) {
        SharedPreferences.Editor editor = edit(name);
        if (editor != null) {
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public static void putString(String name, String key, String value) {
        SharedPreferences.Editor editor = edit(name);
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Returns null instead of an editor when no preferences file can be opened, so each put method
     * skips the write.
     */
    private static SharedPreferences.Editor edit(String name) {
        SharedPreferences sp = getSharedPreferences(name);
        return sp == null ? null : sp.edit();
    }

    /**
     * The type of the second argument picks the overload. getBoolean(String, String) reads key
     * from the named file, while getBoolean(String, boolean) reads a key with a default from the
     * default file.
     */
    public static boolean getBoolean(String name, String key) {
        return getBoolean(name, key, false);
    }

    public static int getInt(String name, String key) {
        return getInt(name, key, 0);
    }

    public static long getLong(String name, String key) {
        return getLong(name, key, 0);
    }

    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        SharedPreferences iSharedPreferences = getSharedPreferences(name);
        boolean isDefault = defaultValue;
        if (iSharedPreferences != null) {
            isDefault = iSharedPreferences.getBoolean(key, defaultValue);
        }
        return isDefault;
    }

    public static int getInt(String name, String key, int defaultValue) {
        SharedPreferences iSharedPreferences = getSharedPreferences(name);
        int def = defaultValue;
        if (iSharedPreferences != null) {
            def = iSharedPreferences.getInt(key, defaultValue);
        }
        return def;
    }

    /**
     * The int default is widened to long before the lookup; a stored long is returned unchanged
     * when present.
     */
    public static long getLong(String name, String key, int defaultValue) {
        SharedPreferences iSharedPreferences = getSharedPreferences(name);
        long def = defaultValue;
        if (iSharedPreferences != null) {
            def = iSharedPreferences.getLong(key, defaultValue);
        }
        return def;
    }

}
