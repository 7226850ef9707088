/*
 * Resolves resource ids by name and type inside the context's own package, and reads strings
 * through those ids; each public getter only fixes the type string passed to getIdentifier.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResourcesUtils {

    private static int getIdentifier(String name, String type, Context context) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers of the
        // id getters must treat 0 as not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(String name, Context context) {
        // With an unknown name the id is 0, and Resources.getString then throws
        // Resources.NotFoundException instead of returning null.
        return context.getResources().getString(getIdentifier(name, "string", context));
    }

    public static int getStyleID(String name, Context context) {
        return getIdentifier(name, "style", context);
    }

    public static int getID(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getLayoutID(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }
}
