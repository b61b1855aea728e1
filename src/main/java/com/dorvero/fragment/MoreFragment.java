/*
 * Inflates the "more" screen and wires three rows. The feedback row assembles a device and app
 * report into an email intent. The rating row opens the app's store page. The promo row shows a
 * PromoCodeDialog. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy. Between those calls, each PromoEvent posted is shown as a toast on the main thread.
 * The device details go into instance fields that are refilled on each feedback tap, and the email
 * body is built from those fields.
 */
package com.dorvero.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvero.R;
import com.dorvero.event.PromoEvent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

public class MoreFragment extends Fragment {
	
	View feedback;
	View promo;
	View rateus;
	View tos;
	View about;
	String body_of_email;
	TextView invitescore;
	TextView inviteaccepted;
	TextView invitesent;
	String android_version;
    String pcid;
    PromoCodeDialog promodiag;
    FeedbackDialog feedbackdia;
    public Activity c;
    public Dialog d;
    private TextView mycircletab;
    private TextView rating_tab;
    
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views exist only once onCreateView has returned, so the lookups happen here rather
		// than in onCreate.
		feedback=getView().findViewById(R.id.feedback);
		promo=getView().findViewById(R.id.promocode);
		rateus=getView().findViewById(R.id.rating);
		feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				manufacturer=Build.MANUFACTURER;
				modelno=Build.MODEL;
				android_build=Build.VERSION.RELEASE;
							    
				
				TelephonyManager phoneinfo = ((TelephonyManager)getActivity().getSystemService(getActivity().TELEPHONY_SERVICE));
				String deviceID = phoneinfo.getDeviceId();
				String simID = phoneinfo.getSimSerialNumber();
				String operator_name=phoneinfo.getSimOperatorName();
				
				
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;

				// Display size is read only on API 13 or later; on older devices width and height
				// keep their initial 0 and the report says "0x0".
				if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR2){
				    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

				    Display display = wm.getDefaultDisplay();

				    Point size = new Point();
				    display.getSize(size);
				    width = size.x;
				    height = size.y;           
				}

				ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
				NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// Devices without wifi or a mobile radio return no NetworkInfo
				if (mWifi != null && mWifi.isAvailable()) {
					wifistatus = "Available";
				}
				else{
					wifistatus = "NA";
					}
				if (mMobile != null && mMobile.isAvailable()) {
					mobile_network = "Available";
				}
				else{
					mobile_network = "NA";
				}
				// If the package lookup fails, the version and name keep their values from an
				// earlier tap, or null on the first tap, and appear that way in the report.
				try {
					app_version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0  ) .versionName;
					app_name=MoreFragment.getApplicationName(getActivity());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				// The display size is written as height then width, so a 1080 by 1920 portrait
				// screen reads "1920x1080"; the last line carries the id from
				// Communicator.getPCID().
				body_of_email="Your feedback\n\n\n\n\nAndroid Version: "+android_build+"\n"+"Manufacturer: "+manufacturer+"\n"+"Model no: "+modelno+"\n"+"Display size: "+height+"x"+width+"\n"+"Service Provider: "+operator_name+"\n"+"Wifi status: "+wifistatus+"\n"+"Mobile Internet: "+mobile_network+"\n"+"App Version: "+app_name+" "+app_version+"\n"+"DorveRo User ID: "+Communicator.getPCID();
				
				Intent i = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type narrows the chooser to apps that handle email messages.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@support.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, "DorveRo User Feedback");
				i.putExtra(Intent.EXTRA_TEXT, body_of_email);
				// With no app able to take the send intent, startActivity throws
				// ActivityNotFoundException, which is turned into a toast.
				try {
				    getActivity().startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
				               
				
				
			}
		});
		
		
		
		rateus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
				Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
				// Querying for handlers first avoids starting an intent nobody can resolve, which
				// would throw.
				if (getActivity().getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
				{
				    getActivity().startActivity(rateAppIntent);
				}
				else {
				    // Google Play Store may not be installed
					Toast.makeText(getActivity(), "Play store app not installed.", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		promo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				promodiag = new PromoCodeDialog();
				FragmentManager fm = getActivity().getSupportFragmentManager();    
				// Retaining the instance keeps the dialog fragment across configuration changes
				// while it is shown.
				promodiag.setRetainInstance(true);
				promodiag.show(fm, "promo");
			}
		});
		
		
		}
	
	
	String manufacturer;
	String modelno;
	String android_build;
	String wifistatus;
	String mobile_network;
	String app_version;
	String app_name;
	int width = 0;
	int height = 0;
	


@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	super.onCreateView(inflater,container,savedInstanceState);
	    
	View mView = inflater.inflate(R.layout.more_layout, container, false);
	
	return mView;

}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Registration spans onCreate to onDestroy, so promo events still arrive while the view is
	// torn down and rebuilt.
	EventBus.getDefault().register(this);
}

@Override
public void onDestroy() {
	EventBus.getDefault().unregister(this);
	super.onDestroy();
}

/**
 * EventBus picks this method by its name and delivers PromoEvent on the main thread, which the
 * toast requires.
 */
public void onEventMainThread(PromoEvent instance) {
	Log.d("", "Invite sent ");
	Toast.makeText(getActivity(), instance.getMessage(), Toast.LENGTH_SHORT).show();
	
}

public static String getApplicationName(Context context) {
    // labelRes is the resource id of the application's label, resolved to text with the given
    // context.
    int stringId = context.getApplicationInfo().labelRes;
    return context.getString(stringId);
}

}
