package com.melviren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings in the app's preferences file, the same file OnePrefs uses. MyApplication
 * calls init before anything reads it.
 */
public class PrefsManager {

    private static final String FILE_NAME = "com.syterio.one";

    private static PrefsManager sInstance;

    private final SharedPreferences mPrefs;

    private PrefsManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new PrefsManager(context);
        }
    }

    public static PrefsManager getInstance() {
        return sInstance;
    }

    /**
     * "" when the key was never stored.
     */
    public String getStringSharedPreferences(String key) {
        return mPrefs.getString(key, "");
    }

    public void setStringSharedPreferences(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * -1 when the key was never stored.
     */
    public long getLongSharedPreferences(String key) {
        return mPrefs.getLong(key, -1);
    }

    public void setLongSharedPreferences(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
