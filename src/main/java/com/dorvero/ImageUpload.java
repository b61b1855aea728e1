/*
 * Displays, downloads and uploads a profile image. On creation, if a fixed image file exists on
 * external storage, it is decoded, re-encoded as PNG and decoded again into the shared image view.
 * The button starts a background task that fetches a Base64 text body over HTTP, decodes it into a
 * bitmap and puts the result into that same view on the UI thread. A result with request code 1
 * resolves the picked image's file path through MediaStore, adds the file to MultipartTask's
 * multipart entity and runs that task.
 */
package com.dorvero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvero.server.Communicator;
import com.dorvero.task.MultipartTask;
import com.dorvero.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class ImageUpload extends Activity {

	int serverResponseCode = 0;

	ProgressDialog dialog = null;

	String upLoadServerUri = null;
	String filePath = "";
	String file_extn = "";
	private static final String REQ_TYPE = "application/json";
	private static final Charset REQ_CHAR = Charset.forName("UTF-8");

	/**
	 * Together with uploadFileName this forms the only path onCreate checks for a preset image,
	 * and it is also the path shown in the message label.
	 */
	final String uploadFilePath = "/mnt/sdcard/";
	final String uploadFileName = "explara.jpg";
	Button uploadButton;
	ImageView img;
	TextView messageText;
	private LruCache<String, Bitmap> mMemoryCache;
	Drawable d;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_layout);

		uploadButton = (Button) findViewById(R.id.uploadButton);
		messageText = (TextView) findViewById(R.id.messageText);
		img = (ImageView) findViewById(R.id.imageView1);
		messageText.setText("Uploading file path :- '" + uploadFilePath + uploadFileName + "'");

		upLoadServerUri = "http://api-stage.commutemate.example/v2/application/UploadImage?pcid=10&usage=profile";

		uploadButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only index 0 is filled; doInBackground also reads index 1 as its key, which
				// stays null here.
				String[] urls = new String[3];
				urls[0] = "http://api-stage.commutemate.example/v2/application/DownloadImage?pcid=20222&usage=profile";
				DownloadAvatarImageTask dtask = new DownloadAvatarImageTask(
						ImageUpload.this, img, mMemoryCache);
				dtask.execute(urls);

			}
		});

		File sourceFile = new File(uploadFilePath + "" + uploadFileName);

		// The image view is changed only when the file exists; otherwise it keeps whatever the
		// layout gave it.
		if (sourceFile.exists()) {

			Bitmap myBitmap = BitmapFactory.decodeFile(sourceFile
					.getAbsolutePath());
			// The size passed here is only an initial capacity and the stream grows as needed; for
			// example, a 640x480 image starts with 307200 bytes.
			ByteArrayOutputStream stream = new ByteArrayOutputStream(
					myBitmap.getWidth() * myBitmap.getHeight());
			// PNG is lossless, so the quality value has no effect and decoding the bytes back
			// gives the same pixels.
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			String bytearrays = new String(byteArray);
			Log.d("OnCreate bytearray", bytearrays);
			bytearrays.getBytes();
			Log.d("oncreate", "setting picture");
			Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0,
					byteArray.length);

			img.setImageBitmap(bmp);

		}
		final String url = "http://api-stage.commutemate.example/v2/application/DownloadImage?pcid="
				+ Communicator.getPCID() + "&usage=profile";

	}

	public byte[] getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality 70 out of 100 trades some detail for a smaller JPEG than the lossless PNG used
		// in onCreate.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
		return stream.toByteArray();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 1 is handled, and its Intent must carry a
		// data URI.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();
			filePath = getPath(selectedImage);
			// The extension is the text after the last dot, so "/x/pic.jpg" gives "jpg"; with no
			// dot lastIndexOf returns -1 and the whole path is kept.
			file_extn = filePath.substring(filePath.lastIndexOf(".") + 1);
			messageText.setText(filePath);

			File item = new File(filePath);

			MultipartTask task = new MultipartTask(this);

			// If building the parts fails, this only prints the stack trace, and the task still
			// runs with whatever parts were added before the failure.
			try {
				appendMultipartParams(task.getMultiPartEntity(), item);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			String url = "/v2/application/UploadImage?pcid=10&usage=profile";

			task.execute(new String[] { url });

		}
	}

	/**
	 * The string part and the file part are added under the same key, in that order: first a UTF-8
	 * JSON-typed text value, then the file.
	 */
	private void appendMultipartParams(MultipartEntity entity, File items)
			throws UnsupportedEncodingException {

		entity.addPart("some_req_param_key", new StringBody("some_req_param",
				REQ_TYPE, REQ_CHAR));

		FileBody attachFileBody = null;

		attachFileBody = new FileBody(items);

		Log.d("file", items.getPath());

		entity.addPart("some_req_param_key", attachFileBody);
	}

	/**
	 * Queries the URI for MediaStore's DATA column and returns the first row's value as a file
	 * path; managedQuery ties the cursor to the activity lifecycle, and an empty result makes
	 * getString throw.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		cursor.getString(column_index);
		return cursor.getString(column_index);
	}

	public class DownloadAvatarImageTask extends
			AsyncTask<String, String, Bitmap> {

		public DownloadAvatarImageTask(ImageUpload imageDownloadActivity,
				ImageView view, LruCache<String, Bitmap> mMemoryCache) {

		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap image = null;

			// urls[0] is the address fetched; urls[1] is read into key.
			String avatar_url = (String) urls[0];
			Log.d("Url", urls[0]);
			Log.d("", "Url" + urls[0]);
			String key = (String) urls[1];

			InputStream input = null;
			try {
				Log.d("", "Url" + urls[0]);
				URL url = null;
				url = new URL(avatar_url);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				conn.setDoInput(true);
				conn.connect();
				input = conn.getInputStream();

				if (input == null) {
					Log.d("resp", "null");
					image = null;
				} else {

					// The body is read as text with the line breaks removed and then
					// Base64-decoded; malformed Base64 throws and is caught below, leaving image
					// null.
					String imagestr = getStringFromInputStream(input);

					Log.d("imagestr", imagestr);

					byte[] decodedString = Base64.decode(imagestr, Base64.DEFAULT);

					String ss = new String(decodedString);
					Log.d("imagestr", ss);

					// decodeByteArray returns null when the bytes are not a recognised image, so
					// onPostExecute can receive null.
					image = BitmapFactory.decodeByteArray(
							decodedString, 0, decodedString.length);
					input.close();

					
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return image;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			Log.d("image out", "before");
			// Runs on the UI thread and writes into the activity's own image view, not the view
			// passed to the constructor; a null bitmap clears it.
			img.setImageBitmap(image);
		}
	}

	/**
	 * Reads every line and joins them with no separator, so "ab\ncd" becomes "abcd"; an
	 * IOException part-way returns what was read so far. The reader uses the default charset, and
	 * closing it also closes the given stream.
	 */
	private static String getStringFromInputStream(InputStream is) {

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();

	}

	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int bytee = read();
					if (bytee < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	/**
	 * Stores the bitmap only if the cache exists, the key is not already present and both values
	 * are non-null, so an existing entry is never replaced.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (mMemoryCache != null) {
			if (getBitmapFromMemCache(key) == null) {
				if (bitmap != null && key != null)
					mMemoryCache.put(key, bitmap);
			}
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

}
