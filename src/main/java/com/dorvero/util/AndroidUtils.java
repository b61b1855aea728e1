package com.dorvero.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * Shared helpers: fonts, date formats (all take milliseconds), image files, base64 images,
 * preferences and the once-only overlay flags.
 */
public class AndroidUtils {

	private static final String SP_NAME = "DorveRo";
	private static final AndroidUtils instance = new AndroidUtils();
	private static final Hashtable<String, Typeface> fonts = new Hashtable<String, Typeface>();

	public static AndroidUtils getInstance() {
		return instance;
	}

	/** Font from assets/fonts/<name>.ttf, loaded once. */
	public static Typeface get(Context context, String name) {
		synchronized (fonts) {
			Typeface t = fonts.get(name);
			if (t == null) {
				t = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
				fonts.put(name, t);
			}
			return t;
		}
	}

	private static String format(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** Days from today to the day of ms: 0 today, 1 tomorrow, -1 yesterday. */
	private static int dayOffset(long ms) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(ms);
		Calendar today = Calendar.getInstance();
		for (Calendar c : new Calendar[] { day, today }) {
			c.set(Calendar.HOUR_OF_DAY, 12);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
	}

	/** 24-hour "HH:mm", as the time pickers use. */
	public static String getFormattedTimeOnly(long ms) {
		return format("HH:mm", ms);
	}

	public static String getFormattedTimeOnlyWithAmPm(long ms) {
		return format("hh:mm a", ms);
	}

	public static String getFormattedTimeWithAmPm(long ms) {
		return format("dd MMM yyyy, hh:mm a", ms);
	}

	public static String getFormattedDateOnly(long ms) {
		return format("EEE, dd MMM yyyy", ms);
	}

	public static String getFormattedDayOnly(long ms) {
		return format("EEE, dd MMM", ms);
	}

	public static String getFormattedYearMonth(long ms) {
		return format("dd MMM yyyy", ms);
	}

	public static String getFormattedTime(long ms) {
		return format("dd MMM, HH:mm", ms);
	}

	public static String getDateFormattedTime(long ms) {
		return format("dd MMM yyyy, HH:mm", ms);
	}

	public static String getFormattedTimeHtml(long ms) {
		return "<b>" + format("HH:mm", ms) + "</b> " + format("dd MMM", ms);
	}

	public static String getFormattedDateTimeWithTodayCheck(long ms) {
		return (dayOffset(ms) == 0 ? "Today" : format("dd MMM", ms)) + ", " + format("HH:mm", ms);
	}

	public static String getFormattedDateTimeWithTodayTom(long ms) {
		int d = dayOffset(ms);
		return (d == 0 ? "Today" : d == 1 ? "Tomorrow" : format("dd MMM", ms)) + ", " + format("HH:mm", ms);
	}

	public static String getFormattedDateTimeWithTodayYesterCheck(long ms) {
		int d = dayOffset(ms);
		return d == 0 ? format("HH:mm", ms) : d == -1 ? "Yesterday" : format("dd MMM", ms);
	}

	/** A file in the app's private storage, or on its external storage; null if that is missing. */
	public static File getFileFromStorage(Context context, String name, boolean external) {
		File dir = external ? context.getExternalFilesDir(null) : context.getFilesDir();
		return dir == null ? null : new File(dir, name);
	}

	public static String getImagePathFromURI(Uri uri, Context context) {
		if (uri == null)
			return null;
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = null;
		Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		if (c != null) {
			if (c.moveToFirst())
				path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
			c.close();
		}
		return path;
	}

	/** Rotation of the picture in degrees: from the media store, else from the file's EXIF. */
	public static int getOrientation(Context context, Uri uri) {
		try {
			Cursor c = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
			if (c != null) {
				try {
					if (c.moveToFirst() && !c.isNull(0))
						return c.getInt(0);
				} finally {
					c.close();
				}
			}
		} catch (Exception e) {
			Log.d("AndroidUtils", "no media orientation " + e);
		}
		String path = getImagePathFromURI(uri, context);
		if (path == null)
			return 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** Decodes the file scaled down by a power of two to about width x height; null if unreadable. */
	public static Bitmap decodeSampledBitmapFromResource(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static boolean writeBitmapToFile(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Log.d("AndroidUtils", "write failed " + e);
			return false;
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
		}
	}

	/** One-line base64 of the bitmap as JPEG. */
	public static String bitmapToBase64String(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/** The image in base64 text, or null when it is not base64 or not an image. */
	public static Bitmap base64StringToBitMap(String data) {
		try {
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static void saveStringInSP(Context context, String key, String value) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void saveBooleanInSP(Context context, String key, boolean value) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static String getSavedStringDataFromSP(Context context, String key) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	/** Marks a one-time overlay (onboarding view or dialog) as shown. */
	public static void setOverlay(String name) {
		LocalPreferenceManager.INSTANCE.putBoolean(name, true);
	}

	public static void setNotOverlay(String name) {
		LocalPreferenceManager.INSTANCE.putBoolean(name, false);
	}

	public static boolean isAlreadyOverlayed(String name) {
		return LocalPreferenceManager.INSTANCE.getBoolean(name, false);
	}
}
