/*
 * Looks up resources by name and type through Resources.getIdentifier in the app's own package,
 * and builds the layout, string and view helpers on that lookup.
 */
package com.telbeno.sdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 按名字查找资源，SDK 以源码或资源合并的方式集成时不依赖 R 类
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name; only findStringByName checks for
        // 0, and the other helpers pass it on.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayoutResource(Context context, String name) {
        return getLayoutIdentifier(context, name);
    }

    public static int getIdIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleIdentifier(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static String findStringByName(Context context, String name) {
        int id = getStringIdentifier(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    public static View inflateById(Context context, int layoutId) {
        // With a null parent, the root view's XML layout_ attributes are not applied, since no
        // parent creates its LayoutParams.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View findViewByName(View view, String name) {
        // The id is resolved with the view's own context, and the search covers only this view and
        // its descendants.
        return view.findViewById(getIdIdentifier(view.getContext(), name));
    }
}
