/*
 * Mutable holder; the name starts empty and the type starts at 0.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * Plain holder for one sensor: its name and its Sensor.TYPE_* value.
 */
public class SensorDetails {
    public String sensor_name = "";
    public int sensor_type;
}
