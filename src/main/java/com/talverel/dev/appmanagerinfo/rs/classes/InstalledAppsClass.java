package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * Holder for one entry of the installed (user) apps list. It carries the same fields as
 * SystemAppsClass, so it takes them from there instead of repeating them.
 */
public class InstalledAppsClass extends SystemAppsClass {
}
