/*
 * Data holder whose fields start as empty strings.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * Plain holder for one camera row: a name and a multi-line info text.
 */
public class CameraDetails {
    public String camera_name = "";
    public String camera_info = "";
}
