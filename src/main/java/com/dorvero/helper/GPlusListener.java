/*
 * Callback interface that hands a downloaded Bitmap to its implementer.
 */
package com.dorvero.helper;

import android.graphics.Bitmap;

public interface GPlusListener {
	public void onImageDownloaded(Bitmap bmp);
	
}
