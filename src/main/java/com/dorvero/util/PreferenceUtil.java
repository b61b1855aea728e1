/*
 * Keeps notification messages in a separate "Notifications" preference file, keyed by their
 * timestamp in milliseconds written as text, and adds helpers to clear that file, read a long by
 * key, and order a map by key. Each method opens the file through the given Context on every call
 * and commits synchronously.
 */
package com.dorvero.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PreferenceUtil {

	public static final String PREFERENCE_NAME = "Notifications";

	/**
	 * Each check only logs and does not return. The key is the decimal time text, so a time of
	 * 1500 is stored under "1500", and two messages with the same time overwrite each other.
	 */
	public static void saveDateInMillis(Context context, String msg, long time) {
		if (context == null)
			Log.d("context", "was null");

		if (msg == null)
			Log.d("msg", "was null");

		if (time == 0l)
			Log.d("time", "was null");

		if (context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE) == null)
			Log.d("context shared", "was null");

		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("" + time, msg);
		editor.commit();
	}

	public static void clearNotifications(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();

	}

	/**
	 * getLong throws ClassCastException for a non-long entry, and this turns it into defualtValue;
	 * entries written by saveDateInMillis are strings, so they read back that way.
	 */
	public static long loadDateInMillis(Context context, String name,
			long defualtValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		long time;
		try {
			time = preferences.getLong(name, defualtValue);
		} catch (ClassCastException e) {
			time = defualtValue;
		}
		return time;
	}

	/**
	 * The comparator's parameters are named in reverse, so comparing o1's key to o2's flips
	 * natural order: keys 1, 3, 2 come out as 3, 2, 1. Keys must be mutually Comparable or the
	 * sort throws ClassCastException.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map sortByComparator(Map unsortMap) {

		List list = new LinkedList(unsortMap.entrySet());

		// sort list by key, descending
		Collections.sort(list, new Comparator() {
			public int compare(Object o2, Object o1) {
				return ((Comparable) ((Map.Entry) (o1)).getKey())
						.compareTo(((Map.Entry) (o2)).getKey());
			}
		});

		// put sorted list into map again
		// LinkedHashMap make sure order in which keys were inserted
		Map sortedMap = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}
		return sortedMap;
	}

}
