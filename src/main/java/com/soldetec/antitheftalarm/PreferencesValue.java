package com.soldetec.antitheftalarm;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes single flags and counters in the default shared preferences, the same store
 * that the activities and services edit directly. Missing keys read false or 0.
 */
public class PreferencesValue {

    public static boolean getBoolean(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value, Context context) {
        // commit() applies the change before it returns, so a read that follows at once sees the
        // new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getSelectInt(String key, Context context) {
        // A missing key also reads 0, so a stored 0 and an unset key look the same.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void setSelectInt(String key, int value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}
