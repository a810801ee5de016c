/*
 * Mutable holder; both strings start empty rather than null.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * Plain holder for one name/value pair of /proc/cpuinfo.
 */
public class ProcessorDetails {
    public String processor_name = "";
    public String processor_value = "";
}
