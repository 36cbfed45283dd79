/*
 * Reads and writes string values in one private SharedPreferences file.
 */
package com.renlenex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的键值（token 等），全部放在同一个文件里
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "renlenex";

    private SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        // MODE_PRIVATE limits access to this app.
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过的键返回 ""
     */
    public String getSP(String key) {
        // Callers such as UmengShareUtils treat the "" default for "token" as signed out.
        return sp.getString(key, "");
    }

    public void putSP(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public void removeSP(String key) {
        sp.edit().remove(key).apply();
    }
}
