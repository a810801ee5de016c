/*
 * Owns one writable connection to history.db, opened eagerly in init through the nested
 * SQLiteOpenHelper, which creates the history table the first time the file is made.
 */
package com.talverel.dev.appmanagerinfo.rs.sqlitedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The usage history database, history.db. init opens it (creating its table on first use) when
 * the app starts.
 */
public class DBHistoryExecutor {

    private static final String DATABASE_NAME = "history.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Replaced on every init call, and each call opens a new helper.
     */
    private static DBHistoryExecutor sInstance;
    private final SQLiteDatabase mDatabase;

    private DBHistoryExecutor(Context context) {
        // getWritableDatabase runs onCreate synchronously on first creation, so init does disk
        // work on the calling thread.
        mDatabase = new HistoryDbHelper(context).getWritableDatabase();
    }

    public static void init(Context context) {
        // The application context keeps the connection from holding on to whichever activity
        // called init.
        sInstance = new DBHistoryExecutor(context.getApplicationContext());
    }

    private static class HistoryDbHelper extends SQLiteOpenHelper {

        HistoryDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table history ("
                    + "id integer primary key autoincrement, "
                    + "package_name text not null, "
                    + "event_time integer, "
                    + "event_type integer, "
                    + "usage_time integer)");
        }

        /**
         * Runs only when DATABASE_VERSION rises above the version stored in the file; as written
         * it changes nothing.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
