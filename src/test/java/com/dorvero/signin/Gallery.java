/*
 * A ContentProvider for image URIs. Every query gets a one-row cursor whose DATA column is the
 * path of a cache file named after the URI's numeric id. file is static, so the same path can be
 * computed outside the provider. All other operations return fixed values and store nothing.
 */
package com.dorvero.signin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Stands in for the device's media store: a picked image is a file the app reads by path. */
public class Gallery extends ContentProvider {

	/** The file a picked image (content://media/external/images/media/id) is kept in. */
	static File file(android.content.Context context, Uri uri) {
		// parseId reads the last path segment as a long: .../images/media/7 maps to image7.jpg in
		// the cache directory. A non-numeric segment throws.
		return new File(context.getCacheDir(), "image" + ContentUris.parseId(uri) + ".jpg");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// A null projection means "default columns"; only DATA is given then.
		if (projection == null)
			projection = new String[] { MediaStore.Images.Media.DATA };
		MatrixCursor c = new MatrixCursor(projection);
		Object[] row = new Object[projection.length];
		for (int i = 0; i < row.length; i++)
			row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? file(getContext(), uri).getPath() : null;
		// Always exactly one row, whether or not the file exists.
		c.addRow(row);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports a JPEG type.
		return "image/jpeg";
	}
}
