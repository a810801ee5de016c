/*
 * Mutable usage record filled by its callers. Fields that a given use leaves unset keep the Java
 * defaults (null or 0). copy duplicates every field, so changing the copy never alters the
 * original.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

/**
 * One app's usage entry: a row of the usage monitor (name, total time, launch count), a timeline
 * event of the details screen (event type and time), or an ignored package (name, time added).
 */
public class AppItem {
    public String mName;
    public String mPackageName;
    public long mEventTime;
    public int mEventType;
    public long mUsageTime;
    public int mCount;

    public AppItem copy() {
        AppItem newItem = new AppItem();
        newItem.mName = this.mName;
        newItem.mPackageName = this.mPackageName;
        newItem.mEventTime = this.mEventTime;
        newItem.mEventType = this.mEventType;
        newItem.mUsageTime = this.mUsageTime;
        newItem.mCount = this.mCount;
        return newItem;
    }
}
