/*
 * Public-field holder for an app's name, package, version, install and last-update times as text,
 * icon and PackageInfo; strings start empty, objects null.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class UpdateCheckerAppsData {
    public String app_name = "";
    public String app_package = "";
    public String app_version = "";
    public String install_time = "";
    public String last_update_time = "";
    public Drawable icon_drawable = null;
    public PackageInfo packageInfo = null;
}
