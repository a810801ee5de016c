/*
 * Stores, lists and removes serialized shortcuts in a caller-named SQLite table, using the
 * database given to the constructor for every call. Each stored row holds the shortcut string in
 * "mshortcut" next to its icon bytes in "micon". Adding first looks for a stored match and deletes
 * it, so re-adding replaces the earlier row. Both list methods return rows in reverse of cursor
 * order.
 */
package com.talverel.dev.appmanagerinfo.rs.utilities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talverel.dev.appmanagerinfo.rs.classes.IconMakerHelper;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;

import java.util.ArrayList;
import java.util.Collections;

public class DatabaseHelper {

    private SQLiteDatabase sqLiteDatabase;

    public DatabaseHelper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    public void addShortcutToDatabase(String databaseTableName, ShortcutModel shortcutModel, byte[] iconImage) {
        // A new model is built from the caller's shortcut string and its widget and
        // component-present flags are cleared on that new model, not on the caller's.
        ShortcutModel shortcutModel_new = new ShortcutModel(shortcutModel.getShortcutObject());
        shortcutModel_new.setShortcutFeatureWidget(false);
        shortcutModel_new.setShortcutIntentComponentPresent(false);
        // The match is deleted before the custom check, so an earlier stored "#Custom#" shortcut
        // is removed and not written again.
        if (isAlreadyPresent(databaseTableName, shortcutModel_new, iconImage)) {
            deleteShortcut(databaseTableName, shortcutModel_new);
        }
        if (!shortcutModel_new.getShortcutFeatureName().equals("#Custom#")) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("mshortcut", shortcutModel_new.getShortcutObject());
            contentValues.put("micon", iconImage);
            // insertOrThrow raises SQLException when the row cannot be written instead of
            // returning -1.
            sqLiteDatabase.insertOrThrow(databaseTableName, "", contentValues);
        }
    }

    /**
     * Each row becomes an IconMakerHelper from eight columns, the sixth read as a blob; rows A, B,
     * C come back as C, B, A, and an empty table gives an empty list.
     */
    public ArrayList<IconMakerHelper> getShortcuts(String databaseTableName) {
        ArrayList<IconMakerHelper> shortcuts = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.query(databaseTableName, ShortcutConstants.DATABASE_COLUMN, null, null, null, null, null); // Querying Database
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                shortcuts.add(new IconMakerHelper(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getBlob(5), cursor.getString(6), cursor.getString(7)));
            }
        }

        Collections.reverse(shortcuts);
        cursor.close();
        return shortcuts;
    }

    public ArrayList<ShortcutModel> getShortcutsObjects(String databaseTableName) {
        ArrayList<ShortcutModel> shortcuts = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.query(databaseTableName, ShortcutConstants.DATABASE_COLUMN_NEW, null, null, null, null, null); // Querying Database
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // A row whose model cannot be built is skipped after printing "Error", so the list
                // can be shorter than the row count.
                try {
                    shortcuts.add(new ShortcutModel(cursor.getString(0), cursor.getBlob(1)));
                } catch (Exception e) {
                    System.out.println("Error");
                }
            }
        }
        Collections.reverse(shortcuts);
        cursor.close();
        return shortcuts;
    }

    public boolean isAlreadyPresent(String databaseTableName, ShortcutModel shortcutModel, byte[] iconImage) {
        Cursor cursor = sqLiteDatabase.query(databaseTableName, ShortcutConstants.DATABASE_COLUMN_SHORTCUT, null, null, null, null, null); // Querying Database
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // A null shortcut string ends the scan at the first row and counts as not present;
                // an empty table also gives false.
                if (shortcutModel.getShortcutObject() == null) {
                    cursor.close();
                    return false;
                } else if (cursor.getString(0).equals(shortcutModel.getShortcutObject())) {
                    cursor.close();
                    return true;
                }
            }
        }
        cursor.close();
        return false;
    }

    public void deleteShortcut(String databaseTableName, ShortcutModel shortcut) {
        // String.valueOf turns a null shortcut string into "null", which then matches only rows
        // holding that text; every exactly matching row is removed.
        sqLiteDatabase.delete(databaseTableName, "mshortcut=?", new String[]{String.valueOf(shortcut.getShortcutObject())});
    }

    public void deleteTable(String table) {
        // Removes every row but keeps the table itself.
        sqLiteDatabase.execSQL("delete from " + table);
    }
}
