/*
 * Mutable value holder; both public fields start as empty strings rather than null.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * Plain holder for one directory: its name and its path.
 */
public class DirectoryDetails {
    public String directory_name = "";
    public String directory_path = "";
}
