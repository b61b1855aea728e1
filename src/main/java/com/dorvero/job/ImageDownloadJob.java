/*
 * A persisted job downloads an image in one of four ways chosen by reqCode, then either announces
 * the saved file or queues it for upload. Codes 0 and 4 fetch a base64 body, decode it to a Bitmap
 * and write it to filePath, then post an ImageEvent or a UserImageEvent carrying the success flag.
 * Code 1 reads a JSON document to find an image URL, while code 2 treats url as the image itself.
 * Both download straight to filePath and, on success, queue an ImageUploadJob and record a source
 * string in shared preferences. Other codes do nothing.
 */
package com.dorvero.job;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ImageEvent;
import com.dorvero.event.UserImageEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ImageDownloadJob extends Job {
	private static final long serialVersionUID = 1L;

	private final static AtomicInteger jobCounter = new AtomicInteger(0);

	private final int id = jobCounter.incrementAndGet();

	private final String type;
	private final String filePath;
	private final int max_width;
	private final int max_height;
	private final int reqCode;
	private final String url;
	private boolean shouldUpload;
	/**
	 * transient keeps the view out of the persisted job, so after a restart img is null.
	 */
	transient ImageView img;

	public ImageDownloadJob(String filePath,String url,String type,int reqCode, int max_width, int max_height){
		// groupBy("login") makes this job run one at a time with others in that group, and
		// persist() stores its fields so it survives restarts.
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		this.type = type;
		this.filePath = filePath;
		this.max_height = max_height;
		this.max_width = max_width;
		this.reqCode = reqCode;
		this.url = url;

	}

	public ImageDownloadJob(String filePath,String url,String type,int reqCode, int max_width, int max_height,ImageView img){
		super(new Params(Priority.HIGH).persist().groupBy("login"));
		this.type = type;
		this.filePath = filePath;
		this.max_height = max_height;
		this.max_width = max_width;
		this.reqCode = reqCode;
		this.url = url;
		this.img=img;
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
	}

	@Override
	public void onRun() throws Throwable{
		try{
			boolean b=false;
			String resp="";
			switch(reqCode){
			case 0:

				System.out.println("the image url called");
				resp=Communicator.getInstance().getApacheRequest(url);

				System.out.println("the image url"+resp);

				// A null or blank body skips decoding, so b stays false and the event reports
				// failure.
				if(resp!=null&&resp.trim().length()!=0){
					Bitmap image=AndroidUtils.base64StringToBitMap(resp);

					System.out.println("image is"+image);

					// Retry with '-' replaced by '+' when the first decode fails
					if(image==null){
						image=AndroidUtils.base64StringToBitMap(resp.replaceAll("-", "+"));
						System.out.println("image is"+image);
					}

					if(image!=null){
						b=AndroidUtils.writeBitmapToFile(image, new File(filePath));
						System.out.println("image is--> "+image+"file path "+filePath);

					}
				}
				// This event is posted on every case-0 run that reaches this point; b is true only
				// when a Bitmap was both decoded and written.
				EventBus.getDefault().post(new ImageEvent(filePath, b, type,"download"));
				break;
			case 1:
				String rsp=Communicator.getInstance().getApacheRequest(url);
				// An empty body ends case 1 quietly, with no event and no upload.
				if(rsp==null||rsp.trim().length()==0) break;
				JSONObject userimg=new JSONObject(rsp);
				if(userimg.has("image")&&userimg.getJSONObject("image").has("url")){
					String imgurl=userimg.getJSONObject("image").getString("url");
					URL customurl=new URL(imgurl);
					imgurl=customurl.getProtocol()+"://"+customurl.getHost()+customurl.getPath()+"?sz=400";
					boolean resul=Communicator.downloadandWriteImage(imgurl, filePath);
					if(resul){
						JobManager jobManager=DorveRoApplication.getInstance().getJobManager();
						// The upload job is given the same filePath the image was just written to,
						// with 400 by 400 bounds, and its upload flag is set before it is queued.
						ImageUploadJob ijob=new ImageUploadJob(filePath, "profile", 400, 400, 0);
						// The source string is recorded under FLAG_UPLOAD_IMAGE; case 2 stores a
						// different value under the same key, so the last download wins.
						AndroidUtils.saveStringInSP(DorveRoApplication.getInstance().getApplicationContext(), "FLAG_UPLOAD_IMAGE", "google");
						ijob.setUploadFlag(true);
						jobManager.addJob(ijob);
					}
				}
				break;
			case 2:
				boolean resul=Communicator.downloadandWriteImage(url, filePath);
				if(resul){
					JobManager jobManager=DorveRoApplication.getInstance().getJobManager();
					ImageUploadJob ijob=new ImageUploadJob(filePath, "profile", 400, 400, 0);
					AndroidUtils.saveStringInSP(DorveRoApplication.getInstance().getApplicationContext(), "FLAG_UPLOAD_IMAGE", "fb");
					ijob.setUploadFlag(true);
					jobManager.addJob(ijob);
				}
				break;
			case 4:
				System.out.println("the image url called");
				resp=Communicator.getInstance().getApacheRequest(url);		
				System.out.println("the image url"+resp);
				// Unlike case 0, an empty body in case 4 ends the run without posting any event.
				if(resp==null||resp.trim().length()==0){
					break;
				}
				Bitmap image=AndroidUtils.base64StringToBitMap(resp);				
				System.out.println("image is"+image);				
				if(image==null){
					image=AndroidUtils.base64StringToBitMap(resp.replaceAll("-", "+"));
					System.out.println("image is"+image);
				}				
				if(image!=null){
					b=AndroidUtils.writeBitmapToFile(image, new File(filePath));
					System.out.println("image is--> "+image+"file path "+filePath);

				}
				EventBus.getDefault().post(new UserImageEvent(filePath, b, type,"download"));
				break;
			default:
				break;
			}
		}catch (Exception e) {
			System.out.println("image exception ariss");
			Log.d("Exceptttttttion", e.toString());
			// Only the two codes that post an event on success post a failure event here; for
			// example, a decode exception with reqCode 0 yields an ImageEvent with false, while
			// codes 1 and 2 fail silently.
			if(reqCode==0){
				EventBus.getDefault().post(new ImageEvent(filePath, false, type,"download"));
			}else if(reqCode==4){
				EventBus.getDefault().post(new UserImageEvent(filePath, false, type,"download"));
			}
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable arg0) {
		return false;
	}

	/**
	 * Copies the resource at imageUrl into destinationFile in 2048-byte chunks, overwriting any
	 * existing file. The nested finally blocks close the output and then the input even when a
	 * read or write throws, and the input is closed even if opening the output fails.
	 */
	public static void saveImage(String imageUrl, String destinationFile) throws IOException {
		URL url = new URL(imageUrl);
		InputStream is = url.openStream();
		try {
			OutputStream os = new FileOutputStream(destinationFile);
			try {
				byte[] b = new byte[2048];
				int length;

				while ((length = is.read(b)) != -1) {
					os.write(b, 0, length);
				}
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}

	public boolean isShouldUpload() {
		return shouldUpload;
	}

	public void setShouldUpload(boolean shouldUpload) {
		this.shouldUpload = shouldUpload;
	}

}
