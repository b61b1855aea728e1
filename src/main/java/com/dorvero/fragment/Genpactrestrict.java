/*
 * Shows a frameless dialog that the user cannot cancel with the back key or an outside tap,
 * holding an inflated layout with no listeners attached. Beyond that it only records the screen
 * for analytics: onCreate fetches the app tracker and names the screen, and each onResume sends a
 * view hit.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvero.R;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

public class Genpactrestrict extends DialogFragment {

	
	public static Genpactrestrict newInstance() {
		Genpactrestrict frag = new Genpactrestrict();
		

		return frag;
	}
	View close;
	Context context;
	TextView name;
	TextView source, destination, entertext, time, resendpin, fuelshare, verify;
	Button new_account;
	ProgressBar progressbar;
	EditText otp;
	String uname="";
	boolean progress=false;
	Tracker t;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature is requested before the dialog's content is set, so no title bar
		// appears.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.genpact_female, container, false);
		
		return v;
	}
@Override
public void onStart()
{
	super.onStart();
	Window window = getDialog().getWindow();
	WindowManager.LayoutParams windowParams = window.getAttributes();
	window.setAttributes(windowParams);
	// This runs in onStart, once the dialog exists; with cancel disabled, the dialog closes only
	// when code dismisses it.
	getDialog().setCancelable(false);
}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mContext = getActivity();

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME removes the standard dialog frame and background.
		setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
		t = ((DorveRoApplication)getActivity().getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Payment popup fragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("On resume ","called!!!");
		t.send(new HitBuilders.AppViewBuilder().build());
	}


	private Context mContext;
}
