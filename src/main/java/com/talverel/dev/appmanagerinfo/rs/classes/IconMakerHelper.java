/*
 * Immutable record of one saved shortcut row: the constructor takes every column value at once and
 * the getters hand them back unchanged.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * One favourites row of the older, many-column shortcuts.db schema, read by DatabaseHelper in the
 * order of ShortcutConstants.DATABASE_COLUMN while SQLiteFavourites upgrades the table.
 */
public class IconMakerHelper {

    /**
     * Every field is set once in the constructor; there are no setters.
     */
    private String shortcut;
    private String appName;
    private String packageName;
    private String activityName;
    private String activityPackage;
    /**
     * The icon as encoded image bytes; the getter returns this same array, not a copy, so a caller
     * that changes it changes the record too.
     */
    private byte[] bitmapIconArray;
    private String iconType;
    private String feature;

    /**
     * The arguments must come in column order; all are stored as given, nulls included, with no
     * checks.
     */
    public IconMakerHelper(String shortcut, String app_name, String package_name, String activity_name,
                           String activity_package, byte[] bitmap_icon_array, String icon_type, String feature) {
        this.shortcut = shortcut;
        this.appName = app_name;
        this.packageName = package_name;
        this.activityName = activity_name;
        this.activityPackage = activity_package;
        this.bitmapIconArray = bitmap_icon_array;
        this.iconType = icon_type;
        this.feature = feature;
    }

    public String getShortcut() {
        return shortcut;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPackage() {
        return activityPackage;
    }

    public byte[] getBitmapIconArray() {
        return bitmapIconArray;
    }

    public String getIconType() {
        return iconType;
    }

    public String getFeature() {
        return feature;
    }
}
