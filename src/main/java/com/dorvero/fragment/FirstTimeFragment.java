/*
 * Shows a full-screen dialog anchored to the bottom of the screen, holding the user's score,
 * rating stars and a percentage figure, each filled in asynchronously. On every resume it queues
 * two background jobs through the application's JobManager. Their results come back as EventBus
 * events handled on the main thread, which is why the fragment registers with the bus in onCreate
 * and unregisters in onDestroy. Skip and close only dismiss the dialog, while know-more dismisses
 * it and opens ScoreCodeFragment.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.TrustedCountEvent;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.GetTrustedUsers;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

public class FirstTimeFragment extends DialogFragment {


	public static FirstTimeFragment newInstance() {
		FirstTimeFragment frag = new FirstTimeFragment();

		return frag;
	}
	TextView perc;
	private Profile profileObj;
	private TextView skip_btn,know_more,trust_points;
	private RatingBar trustrating;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature is requested while the view is being created, before the dialog's
		// content is set.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.firsttime, container, false);
		
		return v;
	}
@Override
public void onStart()
{
	super.onStart();
	Window window = getDialog().getWindow();
	WindowManager.LayoutParams windowParams = window.getAttributes();
	windowParams.gravity= Gravity.BOTTOM ;
	window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	window.setAttributes(windowParams);
}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		mContext = getActivity();

		super.onActivityCreated(savedInstanceState);
		skip_btn = (TextView)getView().findViewById(R.id.skip_btn);
		know_more = (TextView)getView().findViewById(R.id.know_more);
		trust_points = (TextView) getView().findViewById(R.id.trust_score_nav);
		trustrating = (RatingBar) getView().findViewById(R.id.trust_rating);
		close = getView().findViewById(R.id.close);
        perc = (TextView) getView().findViewById(R.id.persc);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		skip_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		know_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
				// The follow-up dialog is shown through the same fragment manager under the tag
				// scoredialog.
				DialogFragment newFragment = ScoreCodeFragment.newInstance();
				newFragment.show(getFragmentManager(), "scoredialog");
			}
		});
	}

	Tracker t;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
		// Registration spans onCreate to onDestroy, so events from jobs queued in any onResume
		// still reach the handlers below while the fragment exists.
		EventBus.getDefault().register(this);
		t = ((DorveRoApplication)getActivity().getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("FirstTime fragment");
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("On resume ","called!!!");
		// Both jobs are queued again on each resume, so every return to the dialog refreshes the
		// score and the percentage.
		addFetchProfileInfoJob();
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	Context mContext;
	View close;
	private void addFetchProfileInfoJob() {
        JobManager jobManager = DorveRoApplication.getInstance()
                .getJobManager();
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator
				.getPCID(), "1"));
		jobManager.addJobInBackground(new GetTrustedUsers());

	}
	/**
	 * Fills the percentage label from the event's two counts, falling back to 450 and 500 when a
	 * value is null or blank. Integer division truncates, so 450 of 500 gives 45000/500 = 90 and 7
	 * of 9 gives 700/9 = 77. The result is also stored as the string trust_percent.
	 */
	public void onEventMainThread(TrustedCountEvent instance) {
        int trustcount=450,total=500;

        if(instance.getMoretsusers()!=null && !instance.getMoretsusers().trim().equalsIgnoreCase(""))
        {
            trustcount = Integer.parseInt(instance.getMoretsusers());
        }
        if(instance.getTotalusers()!=null && !instance.getTotalusers().trim().equalsIgnoreCase(""))
        {
            total = Integer.parseInt(instance.getTotalusers());
        }
        int percentage = (trustcount*100)/total;
        perc.setText(percentage + "%");
        LocalPreferenceManager.INSTANCE.putString("trust_percent", percentage + "");


	}
	/**
	 * A null score, or the literal string null, leaves both the score text and the stars
	 * untouched.
	 */
	public void onEventMainThread(FetchedProfileEvents instance) {
		Log.d("", "Reached profile event thread ");
		profileObj = instance.getProfile();
		if(profileObj.getTrustscore() != null && !profileObj.getTrustscore().equalsIgnoreCase("null")) {
			trust_points.setText(profileObj.getTrustscore());
			setRatings(profileObj.getTrustscore());
		}


	}
	/**
	 * Maps the numeric score onto 0 to 5 stars: below 20 is 0, [20, 50) is 1, [50, 100) is 2,
	 * [100, 250) is 3, [250, 1000) is 4 and 1000 or more is 5. For example, 180 gives 3 stars. The
	 * reset to 0 first means a score below 20 clears any earlier stars.
	 */
	private void setRatings(String trust_score) {
		double rating = Double.parseDouble(trust_score);
		trustrating.setRating(0);

		if ((rating >= 20) && (rating < 50)) {
			trustrating.setRating(1);

		} else if ((rating >= 50) && (rating < 100)) {
			trustrating.setRating(2);
		} else if ((rating >= 100) && (rating < 250)) {
			trustrating.setRating(3);
		} else if ((rating >= 250) && (rating < 1000)) {
			trustrating.setRating(4);
		} else if (rating >= 1000 ) {
			trustrating.setRating(5);
		}
	}
	
	
	

}
