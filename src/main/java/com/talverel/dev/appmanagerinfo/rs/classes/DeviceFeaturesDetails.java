/*
 * Data holder whose two fields start as empty strings.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * Plain holder for one system feature and its status label.
 */
public class DeviceFeaturesDetails {
    public String feature_name = "";
    public String feature_status = "";
}
