/*
 * Hosts the ratings screen: tab views that swap the container fragment for the circle, invite or
 * rating-list screens, plus a one-time help overlay. onCreate gets the analytics tracker and names
 * the screen, and onResume sends a view hit each time the fragment resumes. onActivityCreated
 * looks up views in the layout from onCreateView and attaches click handlers. Each click replaces
 * whatever is in R.id.container with a new instance, with no addToBackStack call.
 */
package com.dorvero.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvero.R;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.DorveRoApplication;

public class RatingMain extends Fragment{

	private TextView mycircletab;
	private TextView invite_tab;
	RatingsGot ratingsgotfrag;
	RatingsGiven ratingsgivenfrag;
	View ratingsgiven;
	View ratingsgot;
	private View progress_bar;
	Tracker t;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
				DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Ratingmain fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.progress_bar = getView().findViewById(R.id.progress_bar);
		ratingsgiven = getView().findViewById(R.id.ratingsgiven);
		ratingsgot = getView().findViewById(R.id.ratingsgot);
		mycircletab = (TextView) getView().findViewById(R.id.mycircletab);
		invite_tab = (TextView) getView().findViewById(R.id.invitetab);

		// Marks the ratings tab as current, below API 11 with a background colour and above 11
		// with the activated state. At exactly 11 neither branch runs.
		if(Build.VERSION.SDK_INT < 11)
		{
			getView().findViewById(R.id.ratingstab).setBackgroundColor(getResources().getColor(R.color.actionbar_border));
		}
		else if (Build.VERSION.SDK_INT > 11)
		{
			getView().findViewById(R.id.ratingstab).setActivated(true);
		}

		mycircletab.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyCircle()).commit();
			}

		});

		invite_tab.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new InviteMain()).commit();
			}

		});

		// The ratingsgiven view opens RatingsGot under the tag "ratingsgot", and the ratingsgot
		// view below opens RatingsGiven.
		ratingsgiven.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				ratingsgotfrag = new RatingsGot();
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,ratingsgotfrag, "ratingsgot").commit();
			}
		});

		ratingsgot.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				ratingsgivenfrag = new RatingsGiven();
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,ratingsgivenfrag, "ratingsgiven").commit();
			}
		});
		// The overlay shows only until AndroidUtils records the "RatingsOverlay" key, which
		// showOnboardingView does after inflating it.
		if (!AndroidUtils.isAlreadyOverlayed("RatingsOverlay"))
			showOnboardingView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.ratingmain, container, false);

	}
	
	
	public void showOnboardingView(){
		// The stub is looked up in the activity, not in this fragment's view. An inflated ViewStub
		// removes itself from the hierarchy, so a later lookup returns null and the overlay is not
		// inflated twice.
		ViewStub stub = (ViewStub) getActivity().findViewById(R.id.overlay_stub);
		if ( stub != null){
			final View inflatedView = stub.inflate();
			TextView help_text = (TextView)inflatedView.findViewById(R.id.overlay_text);
			inflatedView.setVisibility(View.VISIBLE);
			help_text.setText("Had a great ride?\n Take a moment to rate the person.\n Your ratings go a long way in building " +
					"a safe platform. The other person will be able to see the rating that you give them.");
			// Tapping anywhere on the overlay hides it, but it stays in the hierarchy as GONE.
			inflatedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inflatedView.setVisibility(View.GONE);
				}
			});
			
			// The key is recorded only when the stub was found, so a missing stub leaves the
			// overlay pending for a later visit.
			AndroidUtils.setOverlay("RatingsOverlay");
		}
	}

}
