/*
 * Wraps the shared DataBaseOpener and one SQLiteDatabase handle for callers. getInstance lazily
 * builds a single instance from the application context. checkOpenWriteConnection and
 * checkOpenReadConnection open the handle only when none is open, while getSQLiteDb asks the
 * helper for a writable database on each call without touching the handle.
 */
package com.dorvero.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DataBaseUtil {

    private final DataBaseOpener dbhelper;
    private SQLiteDatabase db;
    private static DataBaseUtil instance;
    /**
     * The fixed US locale keeps the digits and separators the same whatever locale the device
     * uses.
     */
    SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public DataBaseUtil(Context con) {
        dbhelper = DataBaseOpener.getInstance(con.getApplicationContext());
    }

    public static synchronized DataBaseUtil getInstance(Context con) {
        if(instance==null) {
            instance=new DataBaseUtil(con.getApplicationContext());
        }
        return instance;
    }

    public void openWrite() throws SQLException {
        db = dbhelper.getWritableDatabase();
        // for foreign key constraints support
        db.execSQL("PRAGMA foreign_keys = ON;");
    }

    public void openRead() throws SQLException {
        db = dbhelper.getReadableDatabase();
    }

    public void close() {
    }

    public void checkOpenWriteConnection() {
        // An open handle is kept whichever method opened it; a new one is opened only when db is
        // unset or has been closed.
        if (db == null || !db.isOpen())
            openWrite();
    }

    public void checkOpenReadConnection() {
        if (db == null || !db.isOpen())
            openRead();
    }

    /**
     * Neither reads nor sets the db field.
     */
    public SQLiteDatabase getSQLiteDb(){
        return dbhelper.getWritableDatabase();
    }

}
