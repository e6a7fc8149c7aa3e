/*
 * Stores the app's user settings in the private "settings" SharedPreferences, reached through
 * MyApp.getInstance on every call: two flags, the skipped update version and five moving-average
 * parameter strings. getInstance hands out one shared instance. Each setter writes with apply, so
 * later reads see the new value at once while the disk write finishes in the background.
 */
package com.galrero.mhdxh.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.model.ParamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SettingsManager {
    /**
     * Each entry is the default for one moving-average slot, and the array length sets how many
     * ParamItems getParamItems returns.
     */
    private static final String[] PARAM_DEFAULTS = {"5", "10", "20", "30", "60"};

    private static SettingsManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApp.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isOptionalDefaultTab() {
        return prefs().getBoolean("optional_default_tab", false);
    }

    public void setOptionalDefaultTab(boolean value) {
        prefs().edit().putBoolean("optional_default_tab", value).apply();
    }

    public boolean isScreenOffAllowed() {
        return prefs().getBoolean("screen_off_allowed", false);
    }

    public void setScreenOffAllowed(boolean value) {
        prefs().edit().putBoolean("screen_off_allowed", value).apply();
    }

    /**
     * The update version the user chose not to be told of again, 0 when none.
     */
    public int getSkippedVersion() {
        return prefs().getInt("skipped_version", 0);
    }

    public void setSkippedVersion(int version) {
        prefs().edit().putInt("skipped_version", version).apply();
    }

    public List<ParamItem> getParamItems() {
        List<ParamItem> items = new ArrayList<ParamItem>();
        for (int i = 0; i < PARAM_DEFAULTS.length; i++) {
            // The label is 1-based and the key 0-based: i = 2 gives label MA3, key "ma2" and
            // default "20".
            items.add(new ParamItem("MA" + (i + 1), prefs().getString("ma" + i, PARAM_DEFAULTS[i]), "日"));
        }
        return items;
    }

    public void saveParamItems(List<ParamItem> items) {
        SharedPreferences.Editor editor = prefs().edit();
        // Writes keys by list position, so the list must keep the slot order that getParamItems
        // produced.
        for (int i = 0; i < items.size(); i++) {
            editor.putString("ma" + i, items.get(i).value);
        }
        // All keys go out in one apply.
        editor.apply();
    }
}
