/*
 * Loads a key=value configuration file from the app's assets into one map keyed "section/key", and
 * getValue then looks up a setting by section and key with a fallback. load must run first, and
 * each call clears what the previous load stored. On an IOException load returns false and the map
 * keeps the lines read before the failure. Keys that come before any header fall in section "",
 * and a later duplicate key replaces the earlier one.
 */
package com.galrero.mhdxh.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * An assets file of [section] headers and key=value lines; lines starting with ; or # are comments.
 */
public class IniFile {
    private final Map<String, String> values = new HashMap<String, String>();

    public boolean load(Context context, String name) {
        values.clear();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(name), ByteUtils.CHARSET));
            try {
                String section = "";
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // A header sets the section for all lines that follow; its name is trimmed, so
                    // "[ news ]" gives "news".
                    if (line.startsWith("[") && line.endsWith("]")) {
                        section = line.substring(1, line.length() - 1).trim();
                    } else if (line.length() > 0 && !line.startsWith(";") && !line.startsWith("#")
                            && line.indexOf('=') > 0) {
                        // The check above (indexOf > 0) needs a non-empty key before the first
                        // '='. The value keeps any later '=' signs: "server=a=b" stores "a=b".
                        int eq = line.indexOf('=');
                        values.put(section + "/" + line.substring(0, eq).trim(),
                                line.substring(eq + 1).trim());
                    }
                }
            } finally {
                // Closed in finally, so a read error does not leave the asset stream open.
                reader.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String getValue(String section, String key, String defaultValue) {
        String value = values.get(section + "/" + key);
        return value == null ? defaultValue : value;
    }
}
