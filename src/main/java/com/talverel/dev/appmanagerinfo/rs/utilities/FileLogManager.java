/*
 * A lazily created singleton with no state of its own; init only makes sure the one instance
 * exists.
 */
package com.talverel.dev.appmanagerinfo.rs.utilities;

/**
 * The log manager of the app usage tools. StartActivity initialises it before the app usage
 * screen opens; init keeps the one instance, so calling it on every attempt is harmless.
 */
public class FileLogManager {

    private static FileLogManager mManager;

    private FileLogManager() {
    }

    public static void init() {
        // The null check keeps the first instance on later calls.
        if (mManager == null) {
            mManager = new FileLogManager();
        }
    }
}
