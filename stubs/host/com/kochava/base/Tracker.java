// Stand-in for Kochava's tracker (not served by Maven Central): configure() keeps the
// configuration it was given, so the app's setup can be read back.
package com.kochava.base;

import android.content.Context;

public class Tracker {
    private static Configuration configuration;

    public static void configure(Configuration config) {
        configuration = config;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static class Configuration {
        public final Context context;
        public String appGuid;
        public int logLevel;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
