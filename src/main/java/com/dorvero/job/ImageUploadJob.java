/*
 * Uploads a local image file to the server and announces the outcome on the EventBus. onRun needs
 * a stored "key_pcid" preference. It decodes the file bounded by the given width and height,
 * encodes it to a string and sends it as form fields alongside the usage, pcid and idtype. A
 * non-null reply counts as success in the posted ImageEvent, and if uploadFlag was set it also
 * clears the "FLAG_UPLOAD_IMAGE" preference. A file that decodes to null posts InvalidImage
 * instead.
 */
package com.dorvero.job;

import android.graphics.Bitmap;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ImageEvent;
import com.dorvero.event.InvalidImage;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ImageUploadJob extends Job {

	private static final long serialVersionUID = 1L;
	private static final AtomicInteger jobCounter = new AtomicInteger(0);
	private final String path;
	private final String type;
	private final int max_width, max_height, orientation;
	private final int id;
	private boolean uploadFlag = false;
	/**
	 * Sent as the "type" form field; the five-argument constructor keeps this default of "1".
	 */
	private String idtype = "1";

	public ImageUploadJob(String path, String type, int width,
			int height, int orientation) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		this.path = path;
		this.type = type;
		this.orientation = orientation;
		this.max_height = height;
		this.max_width = width;
		this.id = jobCounter.incrementAndGet();
	}

	public ImageUploadJob(String path, String type, int width,
			int height, int orientation, String idtype) {
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		this.path = path;
		this.type = type;
		this.orientation = orientation;
		this.max_height = height;
		this.max_width = width;
		this.idtype = idtype;
		this.id = jobCounter.incrementAndGet();
	}

	@Override
	public void onAdded() {

	}

	@Override
	protected void onCancel() {

	}

	@Override
	public void onRun() throws Throwable {
		String pcid = LocalPreferenceManager.INSTANCE.getString(
				"key_pcid", null);
		// Without a stored pcid the job returns silently and posts no event, so listeners waiting
		// for an ImageEvent hear nothing.
		if (pcid != null) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("usage", type));
			nameValuePairs.add(new BasicNameValuePair("pcid", pcid));
			nameValuePairs.add(new BasicNameValuePair("type", idtype));

			Bitmap b = AndroidUtils.decodeSampledBitmapFromResource(path,
					max_width, max_height);
			// A null bitmap sends the job to the InvalidImage branch and no upload request is
			// made.
			if (b != null) {
				nameValuePairs.add(new BasicNameValuePair("data", AndroidUtils
						.bitmapToBase64String(b)));
				String res = Communicator.getInstance().postApacheRequest(
						"/v2/application/UploadImage", nameValuePairs);
				// The preference is cleared only after a non-null reply, so a failed upload leaves
				// it in place.
				if (uploadFlag) {
					if (res != null) {
						AndroidUtils.saveStringInSP(DorveRoApplication
								.getInstance().getApplicationContext(),
								"FLAG_UPLOAD_IMAGE", null);
					}
				}
				EventBus.getDefault().post(
						new ImageEvent(path, res != null, type, "upload"));
			} else {
				Log.d("Error", "Sending Invalid Image");
				EventBus.getDefault().post(new InvalidImage());
			}
		}

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {

		return false;
	}

	public boolean isUploadFlag() {
		return uploadFlag;
	}

	/**
	 * Call this before the job is added to the queue, since onRun reads the field when it runs.
	 */
	public void setUploadFlag(boolean uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

}
