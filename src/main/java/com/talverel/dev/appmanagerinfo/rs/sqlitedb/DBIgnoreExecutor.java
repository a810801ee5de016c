/*
 * Keeps the ignored package names in their own SQLite file. init opens one writable connection
 * through the nested helper, insertItem adds a package and getAllItems reads them all back.
 * Callers reach it through getInstance, which returns null until init has run.
 */
package com.talverel.dev.appmanagerinfo.rs.sqlitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talverel.dev.appmanagerinfo.rs.classes.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages that the usage monitor leaves out, in ignore.db. The package name is the table's
 * key, so inserting a package that is already there keeps the first row and adds none.
 */
public class DBIgnoreExecutor {

    private static final String DATABASE_NAME = "ignore.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_IGNORE = "ignore_apps";
    private static final String COLUMN_PACKAGE_NAME = "package_name";
    private static final String COLUMN_CREATED_TIME = "created_time";

    private static DBIgnoreExecutor sInstance;
    private final SQLiteDatabase mDatabase;

    /**
     * Opening here creates ignore_apps on first use, on the thread that calls init.
     */
    private DBIgnoreExecutor(Context context) {
        mDatabase = new IgnoreDbHelper(context).getWritableDatabase();
    }

    public static void init(Context context) {
        sInstance = new DBIgnoreExecutor(context.getApplicationContext());
    }

    public static DBIgnoreExecutor getInstance() {
        return sInstance;
    }

    public void insertItem(AppItem item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE_NAME, item.mPackageName);
        values.put(COLUMN_CREATED_TIME, item.mEventTime);
        // CONFLICT_IGNORE turns a duplicate package into a silent no-op (the call returns -1), so
        // the original created_time stays.
        mDatabase.insertWithOnConflict(TABLE_IGNORE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Every ignored package.
     */
    public List<AppItem> getAllItems() {
        List<AppItem> items = new ArrayList<>();
        // Only the package column is read, and no order is requested.
        Cursor cursor = mDatabase.query(TABLE_IGNORE, new String[]{COLUMN_PACKAGE_NAME},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Each item gets only its package name; every other AppItem field keeps its default.
            AppItem item = new AppItem();
            item.mPackageName = cursor.getString(0);
            items.add(item);
        }
        // Closed once the rows are copied, so the returned list holds no open cursor.
        cursor.close();
        return items;
    }

    private static class IgnoreDbHelper extends SQLiteOpenHelper {

        IgnoreDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The package-name primary key is what rejects duplicates in insertItem.
            db.execSQL("create table " + TABLE_IGNORE + " ("
                    + COLUMN_PACKAGE_NAME + " text primary key not null, "
                    + COLUMN_CREATED_TIME + " integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
