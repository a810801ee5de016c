/*
 * Immutable record of one backup file, built by a caller that has already worked out the display
 * name and icon.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One saved APK file: its name, icon and the file itself; the size is the file's length.
 */
public class RestoreModel {
    private final File file;
    private final String name;
    private final Drawable icon;

    public RestoreModel(File file, String name, Drawable icon) {
        this.file = file;
        this.name = name;
        this.icon = icon;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Reads the size from disk on every call, so a file deleted since then reports 0.
     */
    public long getApp_memory() {
        return file.length();
    }
}
