/*
 * Data holder with public fields, each starting as an empty string so that unset values are blank
 * rather than null.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * Plain holder for one Android release: name, internal code name, version number, API level and
 * release date.
 */
public class AndroidHistoryDetails {
    public String android_name = "";
    public String internal_code_name = "";
    public String version_number = "";
    public String api_level = "";
    public String release_date = "";
}
