/*
 * Data holder whose two fields start as empty strings.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * Plain holder for one decoder codec: its name and MIME type.
 */
public class DecoderCodecDetails {
    public String codec_name = "";
    public String codec_mime_type = "";
}
