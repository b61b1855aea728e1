/*
 * Lists Facebook friends, each row with a status view that reads "Invite" for status -1 or "Sent"
 * for status 0. Tapping "Invite" first opens a Facebook session from the token saved in
 * preferences if none is open, then calls sendRequestDialog. That method puts a fresh four-digit
 * code from randInt into a Facebook request dialog. When the dialog returns a request id,
 * updateServer queues an InviteJob carrying the friend's name, id and that code. The code field is
 * shared between the dialog's setup and its completion listener.
 */
package com.dorvero.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.Facebook;
import com.facebook.widget.WebDialog;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.job.InviteJob;
import com.dorvero.object.FriendListObject;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FbContactsAdapter extends ArrayAdapter<FriendListObject> {
	private Typeface roboto_light;
	private Typeface roboto_regular;
	private Context mContext;
	int color;
	/**
	 * Holds the code made for the most recent dialog. The completion listener reads it when the
	 * dialog finishes, not when the dialog was built.
	 */
	String code="";

	public FbContactsAdapter(Context mContext, ArrayList<FriendListObject> arrayList) {
		super(mContext, R.layout.fb_contacts_row,arrayList );
		this.mContext = mContext;
		loadTypeFace();
		color=mContext.getResources().getColor(R.color.white);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = setViewIdToHolder(convertView, parent);
		}
		populateView(position, convertView);
		return convertView;
	}
	private View setViewIdToHolder(View rowView, ViewGroup parent) {

		rowView = ((Activity)getContext()).getLayoutInflater().inflate( R.layout.fb_contacts_row, parent, false );
		ViewHolder holder = new ViewHolder();
		holder.name= (TextView) rowView.findViewById(R.id.fbname);
		holder.staus=(TextView) rowView.findViewById(R.id.accepted_status);
		holder.name.setTypeface(roboto_light);
		holder.staus.setTypeface(roboto_light);

		rowView.setTag(holder);
		return rowView;
	}
	private void populateView(int position, View rowView) {
		ViewHolder holder= (ViewHolder) rowView.getTag();
		// The row's friend is final because the click listener below captures it to send the
		// invite.
		final FriendListObject fl_obj=getItem(position);
		holder.name.setText(fl_obj.getName());

		// A status of -1 turns the status view into a green "Invite" button with a click handler.
		if(fl_obj.getStatus() == -1){
			holder.staus.setText("Invite");
			holder.staus.setBackgroundResource(R.drawable.button_sel_green);

			holder.staus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Session session = Session.getActiveSession();
					if (session != null && session.isOpened()) {
						sendRequestDialog(fl_obj.getName(), fl_obj.getFbid());
					} else {
						migrateFbTokenToSession();
						sendRequestDialog(fl_obj.getName(), fl_obj.getFbid());
					}
				}
			});
		}
		else if(fl_obj.getStatus() == 0){
			// A status of 0 shows a dark "Sent" label and marks the view not clickable.
			holder.staus.setText("Sent");
			holder.staus.setBackgroundResource(R.drawable.dark_button);
			holder.staus.setClickable(false);
		}
		holder.staus.setTag(position);

	}
	private void loadTypeFace() {
		roboto_light = AndroidUtils.get(mContext, "Roboto-Light");
		roboto_regular = AndroidUtils.get(mContext, "Roboto-Regular");
	}



	class ViewHolder {
		TextView name,staus;

	}

	public void migrateFbTokenToSession() {
		// The token comes from local preferences under the key "fbtoken". It is wrapped in the
		// legacy Facebook object only to read its expiry and last-update times for the new
		// AccessToken.
		String fbtoken = LocalPreferenceManager.INSTANCE.getString("fbtoken", "");
		Facebook fb = new Facebook(mContext.getString(R.string.app_id));
		fb.setAccessToken(fbtoken);
		AccessToken accessToken = AccessToken.createFromExistingAccessToken(fbtoken, new Date(fb.getAccessExpires()),
				new Date(fb.getLastAccessUpdate()), AccessTokenSource.FACEBOOK_APPLICATION_NATIVE, Arrays.asList("basic_info", "email"));

		// Opening the session is asynchronous. The callback makes the session active only when it
		// reports itself open.
		Session.openActiveSessionWithAccessToken(mContext,
				accessToken, new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						Log.d("FB", "fbshare Migration to newer icheez state has been successful");
						if (session != null && session.isOpened()) {
							Session.setActiveSession(session);
						}
					}
				});
	}

	private void sendRequestDialog(final String fbname, final String fbid) {
		Bundle params = new Bundle();
		// A new code is drawn for each dialog. It goes into the message text, and the same value
		// is passed to updateServer on success.
		code = randInt();
		params.putString("message", "I am using GreenRide to carpool and go green, and so should you! Register on www.greenride.example and use the Promo Code '"+code+"'");
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(mContext,
				Session.getActiveSession(),
				params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
										   FacebookException error) {
						if (error != null) {
							// A user cancellation shows nothing. Any other Facebook error shows a
							// "Network Error" toast.
							if (error instanceof FacebookOperationCanceledException) {
							} else {
								Toast.makeText(mContext.getApplicationContext(),
										"Network Error",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// A "request" value in the result means the invite was sent. Without
							// it the dialog was closed unsent, and the server is not updated.
							final String requestId = values.getString("request");
							if (requestId != null) {
								updateServer(fbname, fbid, code);
								Toast.makeText(mContext.getApplicationContext(),
										"Request sent",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext.getApplicationContext(),
										"Request cancelled",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				})
				.setTo(fbid)
				.build();
		 requestsDialog.show();
	}
	public void updateServer(String fbname,String fb_id,String couponcode) {

		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

		// The invite is queued on the application-wide JobManager rather than sent directly from
		// this callback.
		jobManager.addJobInBackground(new InviteJob(0,fbname,fb_id,"","",couponcode));

	}
	/**
	 * Shuffles the digits 0 to 9 and joins the first four, so the code always has four different
	 * digits and may start with 0. For example, a shuffle starting 7, 0, 3, 9 gives "7039".
	 */
	public String randInt() {
		List<Integer> numbers = new ArrayList<Integer>();
		for (int i = 0; i < 10; i++) {
			numbers.add(i);
		}
		Collections.shuffle(numbers);
		String inv = "";
		for (int i = 0; i < 4; i++) {
			inv = inv + numbers.get(i).toString();
		}
		return inv;
	}
}
