/*
 * Static logger whose switches and tag live in static fields shared by all callers. The Builder
 * setters write those fields directly, so there is no build step and each change applies to every
 * later log call. d and e print only when both logSwitch and consoleSwitch are on. Before
 * printing, format can prefix the caller and draw a border.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.util.Log;

/**
 * 日志工具，Builder 的设置立即生效
 */
public class LogUtils {
    /**
     * Master switch: with it off, neither d nor e prints, whatever consoleSwitch holds.
     */
    private static boolean logSwitch = true;
    private static boolean consoleSwitch = true;
    private static boolean headSwitch = false;
    private static boolean borderSwitch = false;
    private static String globalTag = "turing";

    public static void d(String msg) {
        // Reads the tag at call time, so setGlobalTag affects later one-argument calls.
        d(globalTag, msg);
    }

    public static void d(String tag, String msg) {
        if (logSwitch && consoleSwitch) {
            Log.d(tag, format(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logSwitch && consoleSwitch) {
            Log.e(tag, format(msg));
        }
    }

    private static String format(String msg) {
        // While on, every log call builds a new stack trace to find the caller.
        if (headSwitch) {
            // 调用位置：format <- d/e <- 调用者
            StackTraceElement caller = new Throwable().getStackTrace()[3];
            msg = caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getLineNumber() + ")\n" + msg;
        }
        if (borderSwitch) {
            // Puts the message on its own line between two rules, so a one-line message prints as
            // three lines.
            msg = "┌────────────────\n" + msg + "\n└────────────────";
        }
        return msg;
    }

    public static class Builder {

        public Builder setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Builder setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }

        public Builder setHeadSwitch(boolean on) {
            headSwitch = on;
            return this;
        }

        public Builder setConsoleSwitch(boolean on) {
            consoleSwitch = on;
            return this;
        }

        public Builder setBorderSwitch(boolean on) {
            borderSwitch = on;
            return this;
        }

        @Override
        public String toString() {
            // Reports the current shared settings, because this Builder has no settings of its
            // own.
            return "logSwitch: " + logSwitch
                    + "\nconsoleSwitch: " + consoleSwitch
                    + "\ntag: " + globalTag
                    + "\nheadSwitch: " + headSwitch
                    + "\nborderSwitch: " + borderSwitch;
        }
    }
}
