/*
 * Shows an about screen: it fills in the installed app's version name, styles four text views with
 * a typeface, and turns the privacy and terms texts into underlined links that open a web page in
 * a browser. The fragment lifecycle sets the order. onCreate gets the analytics tracker and its
 * screen name. onCreateView loads the typefaces before inflating the layout. onActivityCreated
 * finds the views through getView and applies those typefaces. onResume sends a screen-view hit
 * each time the fragment becomes visible.
 */
package com.dorvero.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvero.R;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.DorveRoApplication;

public class AboutFragment extends Fragment {

	TextView desc,invitesent,inviteaccepted,invitescore,privacy1,copyrights,tos,version;
	 FeedbackDialog feedbackdia;
	 PromoCodeDialog promodiag;
	   /**
	    * Set by loadTypeFace during onCreateView; only roboto_regular is applied to views.
	    */
	   private Typeface roboto_light, roboto_regular;
	   /**
	    * Assigned in onCreate, which runs before onResume, so onResume can use it.
	    */
	   Tracker tracker;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Writes the "isri" preference as "true" every time the fragment's activity is created.
		LocalPreferenceManager.INSTANCE.putString("isri", "true");
		privacy1=(TextView)getView().findViewById(R.id.priv);
		tos=(TextView)getView().findViewById(R.id.termsofuse); 
		copyrights=(TextView)getView().findViewById(R.id.copyrightspc);
		version=(TextView)getView().findViewById(R.id.version);
		privacy1.setTypeface(roboto_regular);
		tos.setTypeface(roboto_regular);
		copyrights.setTypeface(roboto_regular);
		version.setTypeface(roboto_regular);
		try {
			// Looks up this app's own package, so a versionName of "2.1" shows "Version 2.1"; if
			// the lookup fails, the view keeps its layout text.
			String app_ver = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			version.setText("Version "+app_ver);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The bitwise OR adds underlining while keeping the paint flags already set.
		tos.setPaintFlags(tos.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		privacy1.setPaintFlags(privacy1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		privacy1.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				try {

					System.out.println("privacy 1");

					// Launch the Web Browser
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.carpoolapp.example/privacy.html"));
					// The flag is read on each click, so a change applies without recreating the
					// fragment; the default false picks the general page.
					if(LocalPreferenceManager.INSTANCE.getBoolean("isviacom",false)){
						browserIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.carpoolapp.example/partner/privacy.jsp"));
					}else  {
						System.out.println("sssss");
						browserIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.carpoolapp.example/privacy.html"));
					}
					// Throws ActivityNotFoundException when no installed app handles the VIEW
					// intent, which the catch below turns into a long toast.
					startActivity(browserIntent);

				} catch (ActivityNotFoundException e) {

					System.out.println("privacy 2");
					// User does not have a web browser installed on their device
					Toast.makeText(getActivity(), "No application can handle this request."
							+ " Please install a webbrowser",  Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}

			}
		});


		tos.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				try {

					// Launch the Web Browser
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.carpoolapp.example/tos.html"));
					// Same choice as the privacy link, between the partner terms page and the
					// general one.
					if(LocalPreferenceManager.INSTANCE.getBoolean("isviacom",false)){
						browserIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.carpoolapp.example/partner/tou.jsp"));
					}else  {
						browserIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.carpoolapp.example/tos.html"));
					}
					startActivity(browserIntent);

				} catch (ActivityNotFoundException e) {

					// User does not have a web browser installed on their device
					Toast.makeText(getActivity(), "No application can handle this request."
							+ " Please install a webbrowser",  Toast.LENGTH_LONG).show();
					e.printStackTrace();

				}

			}
		});
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Typefaces must exist before onActivityCreated applies them, and the fragment is attached
		// to its activity at this point.
		loadTypeFace();
		return inflater.inflate(R.layout.about_layout, container,false);
		
	}
	

    private void loadTypeFace() {
        // Both fonts are fetched by name through AndroidUtils.get with the hosting activity.
        roboto_light = AndroidUtils.get(getActivity(), "Roboto-Light");
        roboto_regular = AndroidUtils.get(getActivity(), "Roboto-Regular");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
    	// Obtain the shared Tracker instance.
        DorveRoApplication application = (DorveRoApplication) getActivity().getApplication();
        // The cast requires the host application to be a DorveRoApplication.
        tracker = application.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("Aboutus fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen records another view under the name
        // set in onCreate.
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }


}
