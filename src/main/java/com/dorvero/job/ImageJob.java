/*
 * Downloads an image from the server as an encoded string and reports only whether it could be
 * decoded. onRun sends the request and checks that the reply parses as JSON. It then pulls the
 * payload out through the Communicator, tries to turn it into a Bitmap and posts an ImageEvent
 * tagged "download" with the success flag; the bitmap itself is not passed on.
 */
package com.dorvero.job;

import android.graphics.Bitmap;
import android.util.Log;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ImageEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ImageJob extends Job{


	private static final long serialVersionUID = 1L;
	int reqCode;
	String params;
	public ImageJob(int reqCode,String params) {
		// Persisted and grouped under "login", so it survives restarts and runs one at a time with
		// the other jobs in that group.
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		this.reqCode = reqCode;
		this.params = params;
		
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		
		boolean isSuccess = false;
		
		// Only reqCode 0 makes a request; any other code skips straight to posting a failed
		// ImageEvent.
		switch(reqCode){
		case 0:
			String response = Communicator.getInstance().RequestServer("/v2/application/DownloadImage", params, "POST");
			// Fails with an exception if the server did not return valid JSON
			new JSONObject(response);
			String resp = Communicator.getInstance().getApacheRequest(response);
			if(resp != null && resp.trim().length() != 0){
				 
				Bitmap image = AndroidUtils.base64StringToBitMap(resp);
				System.out.println("image is" + image); 
				if(image == null) {
					// If the first decode yields null, a second attempt replaces every '-' with
					// '+' before decoding.
					image = AndroidUtils.base64StringToBitMap(resp.replaceAll("-", "+"));
				}
					
				System.out.println("image is" + image);
				isSuccess = image != null;
			}
			
			break;
			
		}
		// Not reached when the request or the JSON check throws; with no rerun and an empty
		// onCancel, such failures post nothing.
		EventBus.getDefault().post(new ImageEvent("",isSuccess ,"","download"));
	

	}

	@Override
	protected void onCancel() {
		
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		Log.d("", "On  ShouldReRun Called");
		return false;
	}
	
	


}
