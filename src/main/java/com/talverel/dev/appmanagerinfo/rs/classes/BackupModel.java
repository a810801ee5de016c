/*
 * Bean describing one installed app for the backup screen. The listing code fills it through
 * setters, and exist is set later by AppUtils.backupExistChecker. The size is not stored:
 * getApp_memory reads it from the file on every call.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One user app in the backup list: its label, package, version, icon and APK file. The size
 * shown is the APK's length; exist marks an app whose backup file is already saved.
 */
public class BackupModel {
    private String app_name;
    private String package_name;
    private String version_name;
    private int version_code;
    private Drawable app_icon;
    private File file;
    private boolean exist = false;
    private boolean checked = false;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public Drawable getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(Drawable app_icon) {
        this.app_icon = app_icon;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Reads the length from disk each time. A file that no longer exists gives 0, and an unset
     * file throws.
     */
    public long getApp_memory() {
        return file.length();
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
