/*
 * Keeps one SQLiteOpenHelper for the whole process: getInstance is synchronized, builds the helper
 * on its first call and hands the same object to every later caller. The constructor only
 * assembles the CREATE TABLE text; SQLiteOpenHelper creates the file and calls onCreate on the
 * first getReadableDatabase or getWritableDatabase, and calls onUpgrade when DATABASE_VERSION
 * rises above the stored version.
 */
package com.dorvero.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvero.util.Log;

/**
 * Opens dorvero.db, which holds a single Notifications table of KEYNAME/VALUENAME text pairs.
 */
public class DataBaseOpener extends SQLiteOpenHelper {
    private static DataBaseOpener instance;

    public static synchronized DataBaseOpener getInstance(Context context) {
        if (instance == null) {
            // The context from the first call is kept and later ones are ignored; DataBaseUtil
            // passes the application context.
            instance = new DataBaseOpener(context);
        }
        return instance;
    }

    public static final String TABLE_NOTIFICATION = "Notifications";
    public static final String COLUMN_KEYNAME = "KEYNAME";
    public static final String COLUMN_VALUENAME = "VALUENAME";

    public static final String COLUMN_ID = "ID";
    private final String TABLE_CREATE_NOTIFICATIONS;

    private static final String DATABASE_NAME = "dorvero.db";
    private static final int DATABASE_VERSION = 1;

    public DataBaseOpener(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // Produces "create table Notifications(KEYNAME text NOT NULL,VALUENAME text NOT NULL);",
        // so both values reject null and, with no unique constraint, the same pair can be stored
        // more than once.
        StringBuilder table_create_query_builder=new StringBuilder();
        table_create_query_builder.append("create table ").append(TABLE_NOTIFICATION).append("(");

        table_create_query_builder.append(COLUMN_KEYNAME).append(" text NOT NULL,");
        table_create_query_builder.append(COLUMN_VALUENAME).append(" text NOT NULL");
        table_create_query_builder.append(");");
        TABLE_CREATE_NOTIFICATIONS=table_create_query_builder.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("", "Database oncreate called");
        db.execSQL(TABLE_CREATE_NOTIFICATIONS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        // The table is dropped and recreated empty, so every stored pair is lost on an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        onCreate(db);

    }
}
