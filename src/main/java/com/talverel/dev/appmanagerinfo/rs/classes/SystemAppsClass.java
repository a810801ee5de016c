/*
 * Public-field holder for an app's name, package, version, icon and PackageInfo, starting as empty
 * strings or null.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class SystemAppsClass {
    public String app_name = "";
    public String app_package = "";
    public Drawable icon_drawable = null;
    public PackageInfo packageInfo = null;
    public String app_version = "";
}
