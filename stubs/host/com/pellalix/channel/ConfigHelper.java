// Stand-in for the game host's ConfigHelper: the host's channel settings, read by name.
package com.pellalix.channel;

import java.util.HashMap;
import java.util.Map;

public class ConfigHelper {
    private static final Map<String, String> configs = new HashMap<>();

    public static String getConfig(String name) {
        return configs.get(name);
    }

    public static void setConfig(String name, String value) {
        configs.put(name, value);
    }
}
