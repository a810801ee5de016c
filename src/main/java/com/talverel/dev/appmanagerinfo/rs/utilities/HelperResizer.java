/*
 * The static fields are 0 until getheightandwidth runs, and then hold the metrics of that moment;
 * after a rotation they change only if it is called again.
 */
package com.talverel.dev.appmanagerinfo.rs.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the screen's width and height in pixels, read once by a screen before it sizes its views.
 */
public class HelperResizer {

    public static int width;
    public static int height;

    public static void getheightandwidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }
}
