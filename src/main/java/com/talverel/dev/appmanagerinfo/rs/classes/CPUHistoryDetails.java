/*
 * Data holder with public fields. The text fields start empty and the load starts at 0.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * Plain holder for one CPU core row: its label, current and max frequency texts and its load
 * (0-100).
 */
public class CPUHistoryDetails {
    public String cpu_core_number = "";
    public String cpu_frequency = "";
    public String cpu_max_frequency = "";
    public int cpu_vector = 0;
}
