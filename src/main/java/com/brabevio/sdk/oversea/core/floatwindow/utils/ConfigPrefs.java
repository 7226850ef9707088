/*
 * Wraps one named, app-private SharedPreferences file for reading and writing strings and ints;
 * ImeiCache opens it with the SDK config file name.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class ConfigPrefs {
    /**
     * One editor is created in the constructor and reused by every put and remove. Each of those
     * calls apply, so the change is visible to reads at once and written to disk in the
     * background.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public ConfigPrefs(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        this.editor.apply();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return getStringWithDefault(key, null);
    }

    public Map<String, ?> getAll() {
        return this.prefs.getAll();
    }

    public void putInt(String key, int value) {
        this.editor.putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value).apply();
    }

    public int getInt(String key, int defVal) {
        return this.prefs.getInt(key, defVal);
    }

    public String getStringWithDefault(String key, String defVal) {
        return this.prefs.getString(key, defVal);
    }

    public void remove(String key) {
        this.editor.remove(key).apply();
    }

    public boolean contains(String key) {
        return this.prefs.contains(key);
    }
}
