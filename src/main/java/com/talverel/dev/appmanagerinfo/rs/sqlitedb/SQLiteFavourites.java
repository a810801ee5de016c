package com.talverel.dev.appmanagerinfo.rs.sqlitedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talverel.dev.appmanagerinfo.rs.classes.IconMakerHelper;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;
import com.talverel.dev.appmanagerinfo.rs.utilities.DatabaseHelper;

import java.util.ArrayList;

public class SQLiteFavourites extends SQLiteOpenHelper {

    private static final String TEMP_DATABASE_TABLE    = "TEMP_DATABASE_TABLE";

    public static String DATABASE_NAME                 = "shortcuts.db";
    //must increment this database whe ever you change the schema
    //this in used in onUpgrade function
    //Ex: if you make changes in schema from col1, col2 .. coln to col1, col2 ...colm
    //increment this as DATABASE_VERSION = 2;

    private static final int DATABASE_VERSION          = 1;

    public SQLiteFavourites(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    // default onCreate function which creates table
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table DATABASE_FAVOURITES_TABLE (mshortcut text,micon BLOB)");
    }

    //This function is for app upgradation.
    //When ever app is upgraded after installing new version of app oldVersion will have old version number
    //and newVersion will have new version number.
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {


        // Only the step matching newVersion runs; steps for versions between oldVersion and
        // newVersion are not replayed, so a jump of several versions applies just the last step.
        if (newVersion == 2) {
            add_IconTypeColumnToDatabase(database, "DATABASE_FAVOURITES_TABLE");
        }else if(newVersion == 3){
            add_FeatureColumnToDatabase(database, "DATABASE_FAVOURITES_TABLE");
        }else if(newVersion == 4){
            add_ShortcutObjectToDatabase(database, "DATABASE_FAVOURITES_TABLE");
        } else if (newVersion != 5) {

            // Drop older table if existed
            database.execSQL("drop table if exists " + "DATABASE_FAVOURITES_TABLE");

            // Create tables again
            onCreate(database);
        }

        // Version 5 leaves the favourites table as it is and only adds the collection table. Any
        // version outside 2 to 5 drops and recreates the favourites table, and its rows are lost.
        if (newVersion == 5) {
            String CREATE_DATABASE_TABLE = "create table DATABASE_COLLECTION_TABLE ("
                    + "mid text,"
                    + "mcollection text,"
                    + "micon BLOB)";

            database.execSQL(CREATE_DATABASE_TABLE);
        }

    }

    /**
     * Copies the rows out to TEMP_DATABASE_TABLE, recreates the table with the extra micontype
     * column, then copies them back with micontype null. The old table must already hold the six
     * listed columns, and TEMP_DATABASE_TABLE must not exist yet, because the create has no "if
     * not exists".
     */
    private void add_IconTypeColumnToDatabase(SQLiteDatabase database, String databaseTableName ){
        String CREATE_TABLE_SCHEMA = "create table TEMP_DATABASE_TABLE (mshortcut text, mapp text, mpackage text, mactivity text,mactivitypackage text,micon BLOB)";
        database.execSQL(CREATE_TABLE_SCHEMA);
        database.execSQL("insert into TEMP_DATABASE_TABLE select mshortcut,mapp,mpackage,mactivity,mactivitypackage,micon from " + databaseTableName);
        database.execSQL("drop table if exists " + databaseTableName);
        CREATE_TABLE_SCHEMA = "create table " + databaseTableName + " (mshortcut text, mapp text, mpackage text, mactivity text,mactivitypackage text,micon BLOB,micontype text)";
        database.execSQL(CREATE_TABLE_SCHEMA);
        database.execSQL("insert into " +databaseTableName + " select mshortcut,mapp,mpackage,mactivity,mactivitypackage,micon,NULL from TEMP_DATABASE_TABLE");
        database.execSQL("drop table if exists TEMP_DATABASE_TABLE");
    }

    /**
     * Same copy-out, recreate and copy-back pattern, this time adding mfeature, left null.
     */
    private void add_FeatureColumnToDatabase(SQLiteDatabase database, String databaseTableName){
            String CREATE_TABLE_SCHEMA = "create table TEMP_DATABASE_TABLE (mshortcut text, mapp text, mpackage text, mactivity text,mactivitypackage text,micon BLOB,micontype text)";
            database.execSQL(CREATE_TABLE_SCHEMA);
            database.execSQL("insert into TEMP_DATABASE_TABLE select mshortcut,mapp,mpackage,mactivity,mactivitypackage,micon,micontype from " + databaseTableName);
            database.execSQL("drop table if exists " + databaseTableName);
            CREATE_TABLE_SCHEMA = "create table " + databaseTableName + " (mshortcut text, mapp text, mpackage text, mactivity text,mactivitypackage text,micon BLOB,micontype text,mfeature text)";
            database.execSQL(CREATE_TABLE_SCHEMA);
            database.execSQL("insert into " + databaseTableName + " select mshortcut,mapp,mpackage,mactivity,mactivitypackage,micon,micontype,NULL from TEMP_DATABASE_TABLE");
            database.execSQL("drop table if exists TEMP_DATABASE_TABLE");
    }

    /**
     * Narrows the table to (mshortcut, micon). Rows are read from the temporary copy through
     * DatabaseHelper and written back one at a time as ShortcutModel.
     */
    private void add_ShortcutObjectToDatabase(SQLiteDatabase database, String databaseTableName){

        String CREATE_TABLE_SCHEMA = "create table TEMP_DATABASE_TABLE (mshortcut text, mapp text, mpackage text, mactivity text,mactivitypackage text,micon BLOB,micontype text,mfeature text)";
        database.execSQL(CREATE_TABLE_SCHEMA);
        database.execSQL("insert into TEMP_DATABASE_TABLE select mshortcut,mapp,mpackage,mactivity,mactivitypackage,micon,micontype,mfeature from " + databaseTableName);
        // From here until the loop finishes, the rows exist only in TEMP_DATABASE_TABLE. An
        // exception aborts the transaction SQLiteOpenHelper wraps around onUpgrade, so the drop is
        // undone as well.
        database.execSQL("drop table if exists " + databaseTableName);

        ArrayList<IconMakerHelper> shortcutsArray = new ArrayList<>();

        DatabaseHelper dataBaseHelper = new DatabaseHelper(database);

        // get values from database
        shortcutsArray.addAll(dataBaseHelper.getShortcuts("TEMP_DATABASE_TABLE"));

        // This must run after the rows are read and before the loop, because addShortcutToDatabase
        // writes into this table.
        database.execSQL("create table " + databaseTableName + " (mshortcut text,micon BLOB)");

        // now insert values to new object and add it to database
        for (int i = 0; i < shortcutsArray.size(); i++) {

            IconMakerHelper iconMakerHelper = shortcutsArray.get(i);

            // get values from old array
            String shortcut = iconMakerHelper.getShortcut();
            String app = iconMakerHelper.getAppName();
            String packageName = iconMakerHelper.getPackageName();
            String activity = iconMakerHelper.getActivityName();
            String activityPackage = iconMakerHelper.getActivityPackage();
            byte[] icon = iconMakerHelper.getBitmapIconArray();
            String iconType = iconMakerHelper.getIconType();
            String feature = iconMakerHelper.getFeature();

            // create and insert shortcut to database
            ShortcutModel shortcutModel = new ShortcutModel(shortcut, app, packageName, activity, activityPackage, icon, iconType, feature);

            dataBaseHelper.addShortcutToDatabase(databaseTableName, shortcutModel , iconMakerHelper.getBitmapIconArray());
        }

        database.execSQL("drop table if exists TEMP_DATABASE_TABLE");
    }
}
