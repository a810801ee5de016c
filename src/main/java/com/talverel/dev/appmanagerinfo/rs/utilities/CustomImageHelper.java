/*
 * Every path ends in drawableToBitmap or drawIntoBitmap: a drawable either supplies the bitmap it
 * already wraps or is painted onto a fresh ARGB_8888 canvas, and getIconByteArray encodes the
 * result as PNG. The byte-array overloads decide whether an existing byte array or a drawable
 * wins.
 */
package com.talverel.dev.appmanagerinfo.rs.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Turns icons into bitmaps and into PNG bytes, the form icons travel in through intents and are
 * stored in shortcuts.db. BitmapFactory.decodeByteArray reads the bytes back.
 */
public class CustomImageHelper {

    /**
     * Side used for drawables with no size of their own, such as a ColorDrawable. It is the
     * default shortcut icon size of ShortcutModel.
     */
    private static final int DEFAULT_ICON_SIZE = 100;

    /**
     * Returns null for a null drawable.
     */
    public static byte[] getIconByteArray(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the bytes.
        drawableToBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Bytes the model already holds are returned as they are; otherwise they are made from the
     * drawable.
     */
    public static byte[] getIconByteArray(byte[] icon_array, Drawable drawable) {
        if (icon_array != null) {
            return icon_array;
        }
        return getIconByteArray(drawable);
    }

    /**
     * The icon shown on screen is stored; the bytes the shortcut came with are kept only when no
     * icon is shown.
     */
    public static byte[] getAppIconForDatabase(Drawable drawable, byte[] icon_array) {
        // getIconByteArray returns null only for a null drawable, so that is the single path back
        // to icon_array.
        byte[] icon_bytes = getIconByteArray(drawable);
        if (icon_bytes == null) {
            return icon_array;
        }
        return icon_bytes;
    }

    /**
     * A BitmapDrawable gives its own bitmap. Any other drawable (vector, adaptive icon, layer,
     * colour) is drawn at its own size into a new bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The bitmap is shared, not copied, so recycling or drawing on the result also affects
            // the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as a ColorDrawable, report -1, which
        // createBitmap cannot use; they get 100 by 100 instead.
        if (width <= 0 || height <= 0) {
            width = DEFAULT_ICON_SIZE;
            height = DEFAULT_ICON_SIZE;
        }
        return drawIntoBitmap(drawable, width, height);
    }

    /**
     * Draws the drawable into a square bitmap of the given side.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable, int size) {
        // The drawable is stretched to size by size whatever its own proportions.
        return drawIntoBitmap(drawable, size, size);
    }

    private static Bitmap drawIntoBitmap(Drawable drawable, int width, int height) {
        // ARGB_8888 keeps the alpha channel, so transparent icon corners stay transparent in the
        // PNG.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable may be on screen too, so its bounds are put back after drawing.
        Rect old_bounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(old_bounds);
        return bitmap;
    }
}
