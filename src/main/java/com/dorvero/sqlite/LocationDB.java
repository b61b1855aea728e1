/*
 * Keeps a local SQLite table of location fixes, one row per fix holding a ride id, latitude,
 * longitude, time and running distance. The constructor opens a writable database at once and
 * keeps it in mDB, which the insert, delete and drop methods use. insertloc copies each fix once
 * for every ride id in the "liveRides" string set of the "startstop" preferences. getLastValue and
 * getallvalues read rows back by column position, so they depend on the column order set in
 * onCreate.
 */
package com.dorvero.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class LocationDB extends SQLiteOpenHelper {

	private static String DBNAME = "locationmarkersqlite";
	private static int VERSION = 1;

	public static final String DATABASE_TABLE = "locations";

	/**
	 * _id is declared INTEGER PRIMARY KEY, so SQLite fills it in on insert, normally as the
	 * current maximum plus one; getLastValue depends on the largest _id being the newest row.
	 */
	public static final String FIELD_PRIMARY_ID = "_id";
	public static final String FIELD_ROW_ID = "_bid";
	public static final String FIELD_LAT = "lat";
	public static final String FIELD_LNG = "lng";
	public static final String FIELD_Time = "time";
	public static final String FIELD_DISTANCE = "distance";
	private SQLiteDatabase mDB;
	Context context;

	/**
	 * getWritableDatabase creates the file and runs onCreate on first use, so the table exists
	 * before any other method runs.
	 */
	public LocationDB(Context context) {
		super(context, DBNAME, null, VERSION);
		mDB = this.getWritableDatabase();
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column positions follow this order: 0 _id, 1 _bid, 2 lat, 3 lng, 4 time, 5 distance; the
		// read methods use these indexes, so reordering columns changes what they return.
		String sql = "create table " + DATABASE_TABLE + " ( " + FIELD_PRIMARY_ID
				+ " INTEGER PRIMARY KEY , " + FIELD_ROW_ID
				+ " BIGINT, " + FIELD_LAT + " double , " + FIELD_LNG + " double, " + FIELD_Time
				+ " long , " + FIELD_DISTANCE + " double )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored fix and rebuilds an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		onCreate(db);
	}

	// Stores one row per live ride id
	public long insertloc(Double lat, Double lng, long time, double distance) {
		// The result stays 0 when the set is empty or reading it throws; with several rides only
		// the id of the last insert is returned, and insert gives -1 for a failed row.
		long rowID =0;
		try{
			SharedPreferences sp  = context.getSharedPreferences("startstop", 0);
			
			// getStringSet returns null when the key is absent; the iterator call then throws, the
			// catch logs it, and nothing is stored.
			Set<String> liverides=  sp.getStringSet("liveRides", null);
		    Iterator<String> itr = liverides.iterator();
		    while (itr.hasNext()) {
		    	ContentValues contentValues = new ContentValues();
				// The ride id goes in as text, but the BIGINT column has INTEGER affinity, so
				// numeric text such as "42" is stored as the integer 42 and matches
				// delbybooking(42).
				contentValues.put(FIELD_ROW_ID , (String) itr.next());
				contentValues.put(FIELD_LAT, lat);
				contentValues.put(FIELD_LNG, lng);
				contentValues.put(FIELD_Time, time);
				contentValues.put(FIELD_DISTANCE, distance);
				rowID = mDB.insert(DATABASE_TABLE, null, contentValues);
			}
			Log.d("sql lite", "inserted "+distance);
		}catch (Exception e) {
			e.printStackTrace();
		} 

		return rowID;
	}

	public int delbybooking(int bookingid) {
		// The int is joined straight into the WHERE clause, so every row whose _bid equals it is
		// removed and the count of removed rows is returned.
		return mDB.delete(DATABASE_TABLE, FIELD_ROW_ID + "=" + bookingid,
				null);
	}

	public int delall() {
		return mDB.delete(DATABASE_TABLE, null, null);
	}

	public ArrayList<Double> getLastValue() {
		ArrayList<Double> lastval=new ArrayList<Double>();
		try{
			// The subquery picks the single row with the largest _id, so the list is [lat, lng] of
			// the newest fix, or empty when the table has no rows.
			String query = "Select * from locations where _id in (select max(_id) from locations)";
			Cursor cursor = getReadableDatabase().rawQuery(query, null);

			while (cursor.moveToNext()) {
				lastval.add((double) cursor.getDouble(2));
				lastval.add((double) cursor.getDouble(3));
			}
			cursor.close();
			mDB.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return lastval;
	}

	/**
	 * Builds one map per row of the ride, with keys "id", "lat", "lng" and "distance"; an unknown
	 * ride id gives an empty list.
	 */
	public ArrayList<HashMap> getallvalues(int bookingid) {
		ArrayList<HashMap> values =new ArrayList<HashMap>();
		try{
			String selectQery = "Select * from " + DATABASE_TABLE + " where "+FIELD_ROW_ID+" = "+bookingid;

			SQLiteDatabase db_result = getReadableDatabase();
			Cursor cursor = db_result.rawQuery(selectQery, null);

			while (cursor.moveToNext()) {
				HashMap hashMap = new HashMap();
				hashMap.put("id", cursor.getDouble(0));
				hashMap.put("lat", cursor.getDouble(2));
				hashMap.put("lng", cursor.getDouble(3));
				// Distance is read as a float, so a stored 1234.56789 comes back with only about
				// seven significant digits.
				hashMap.put("distance", cursor.getFloat(5));
				values.add(hashMap);
			}
			cursor.close();
			mDB.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}

	public void droptable() {
		// Only removes the table; nothing here creates it again.
		mDB.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	}

}
