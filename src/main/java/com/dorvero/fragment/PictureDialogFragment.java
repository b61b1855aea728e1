/*
 * Lets the user pick a profile picture from the gallery. Tapping the image starts a pick request
 * with code 0. The result is resolved to a file path, decoded into a 400x400-sampled preview, and
 * queued for upload as a "profile" image with its orientation. The save button only shows a toast
 * and closes the dialog, because the upload is already queued when the picture is picked. An
 * analytics screen name is set in onCreate, and a view hit is sent on every resume.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.job.ImageUploadJob;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

public class PictureDialogFragment extends DialogFragment {

	TextView ok;

	ImageView profile_image;

	TextView add;
	NoticeDialogListener mListener;
	Tracker t;



	public static PictureDialogFragment newInstance() {

		PictureDialogFragment frag = new PictureDialogFragment();
		return frag;
	}



	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View v = inflater.inflate(R.layout.add_picture_layout, null);
		builder.setView(v);
		
		ok=(TextView)v.findViewById(R.id.picturesave);
		profile_image = (ImageView) v.findViewById(R.id.profile_image);
		add = (TextView) v.findViewById(R.id.profile_text);

	

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "Picture Saved", Toast.LENGTH_SHORT).show();
				dismiss();
			
			}
		});

		profile_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent photoPickerIntent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult under request code 0.
				startActivityForResult(photoPickerIntent, 0);

			}
		});

		return builder.create();

	}
	
	
	

	/*
	 * Upload Picture Event
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				final Uri targetUri = data.getData();
				String path = AndroidUtils.getImagePathFromURI(targetUri, getActivity());

				// A missing URI or unresolved path ends handling silently, with no preview and no
				// upload.
				if (targetUri == null || path == null)
					return;
				System.out.println("the path is 1 " + path);

				JobManager jobManager = DorveRoApplication.getInstance()
						.getJobManager();

				Bitmap b = AndroidUtils.decodeSampledBitmapFromResource(path, 400,
						400);
				// A failed decode shows a toast and returns before the preview is set and before
				// anything is queued.
				if (b == null || profile_image == null) {
					
						Toast.makeText(getActivity(), "Please Select a picture with less than 1MB", Toast.LENGTH_SHORT).show();

					return;
				}
				System.out.println("the path is 2 " );
				profile_image.setImageBitmap(b);
				profile_image.setVisibility(View.VISIBLE);
				// Queued only after a successful decode, passing the path, the "profile" type, the
				// same 400x400 size and the orientation read from the picked URI.
				jobManager.addJob(new ImageUploadJob(path, "profile", 400, 400,
						AndroidUtils.getOrientation(getActivity(), targetUri)));
				// The prompt text is hidden once the preview image is visible.
				add.setVisibility(View.GONE);

			}

		}

	}



	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Needs the hosting activity's application to be the app's application class so the
		// tracker can be obtained.
		t = ((DorveRoApplication) getActivity().getApplication())
				.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("picture dialog fragment");
	
	}


	@Override
	public void onResume() {
		super.onResume();
		Log.d("On resume ", "called!!!");
		// Sends a view hit on each resume, so returning to the dialog counts as another view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	public interface NoticeDialogListener {


	}


}
