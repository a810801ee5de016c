/*
 * Mutable value holder whose two public fields start as empty strings, so they are never null
 * until a caller assigns null.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * Plain holder for one encoder codec: its name and MIME type.
 */
public class EncoderCodecDetails {
    public String codec_name = "";
    public String codec_mime_type = "";
}
