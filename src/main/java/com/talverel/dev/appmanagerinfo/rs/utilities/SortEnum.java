/*
 * Gives each period a fixed integer, so a passed index can be turned back into a value.
 */
package com.talverel.dev.appmanagerinfo.rs.utilities;

/**
 * The periods that usage is summed over. The day index that the usage screens pass picks one;
 * index 0 is today.
 */
public enum SortEnum {
    TODAY(0), YESTERDAY(1), THIS_WEEK(2), THIS_MONTH(3);

    int mValue;

    SortEnum(int value) {
        this.mValue = value;
    }

    public static SortEnum getSortEnum(int value) {
        for (SortEnum e : values()) {
            if (e.mValue == value) return e;
        }
        // Unknown indexes, such as 7 or -1, fall back to TODAY instead of failing.
        return TODAY;
    }
}
