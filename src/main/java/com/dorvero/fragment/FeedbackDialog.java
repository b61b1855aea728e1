/*
 * Shows a two-button dialog over the Activity it was built with. One button builds a feedback
 * email prefilled with device, network and app details and opens a mail chooser. The other opens
 * the app's store listing, or shows a toast when no app can handle it.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dorvero.R;
import com.dorvero.server.Communicator;

import java.util.List;

public class FeedbackDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * The owning Activity, used for system services, package lookups and starting the chooser or
	 * store intent.
	 */
	public Activity c;
	public Dialog d;
	public Button feedback, rateus;
	String android_version, manufacturer, modelno, android_build, app_version, wifistatus, mobile_network, body_of_email,
			pcid, app_name;
	/**
	 * Both stay 0 on SDK levels below 13, so the body then reads "Display size: 0x0".
	 */
	int width = 0;
	int height = 0;

	public FeedbackDialog(Activity a) {
		super(a);
		c = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_dialog);
		feedback = (Button) findViewById(R.id.btn_sendfeedback);
		rateus = (Button) findViewById(R.id.btn_rateus);
		rateus.setOnClickListener(this);
		feedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendfeedback:

			manufacturer = Build.MANUFACTURER;
			modelno = Build.MODEL;
			android_build = Build.VERSION.RELEASE;
			Activity phoneContext = c;
			Activity displayContext = c;
			String sn, si, spname;
			TelephonyManager telephonyManager = (TelephonyManager) phoneContext.getSystemService(Context.TELEPHONY_SERVICE);
			sn = telephonyManager.getDeviceId();
			si = telephonyManager.getSimSerialNumber();
			spname = telephonyManager.getSimOperatorName();
			// Display.getSize is available only from API level 13.
			if (Build.VERSION.SDK_INT >= 13) {

				WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				width = size.x;
				height = size.y;
			}

			Activity networkContext = c;
			Activity connContext = c;
			ConnectivityManager connManager = (ConnectivityManager) networkContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// "Available" reflects isAvailable, meaning the network could be used, not that it is
			// connected.
			if (mWifi != null && mWifi.isAvailable()) {
				wifistatus = "Available";
			} else {
				wifistatus = "NA";
			}
			if (mMobile != null && mMobile.isAvailable()) {
				mobile_network = "Available";
			} else {
				mobile_network = "NA";
			}

			try {
				app_version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
				app_name = getApplicationName(c);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Leaves blank lines at the top for the user's own text; the size is written height
			// first, so a 1080-wide, 1920-tall screen shows "1920x1080".
			body_of_email = "Your feedback\n\n\n\n\nAndroid Version: " + android_build + "\nManufacturer: " + manufacturer
					+ "\nModel no: " + modelno + "\nDisplay size: " + height + "x" + width + "\nService Provider: " + spname
					+ "\nWifi status: " + wifistatus + "\nMobile Internet: " + mobile_network + "\nApp Version: "
					+ app_name + " " + app_version + "\nDorveRo User ID: " + Communicator.getPCID();
			// send email intent

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			// The message/rfc822 type limits the chooser to apps that handle mail, and
			// createChooser makes the user pick one each time.
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "info@support.example" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "DorveRo User Feedback");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body_of_email);

			try {
				c.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(c, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
			}

			dismiss();
			break;

		case R.id.btn_rateus:
			Uri uri = Uri.parse("market://details?id=" + c.getApplicationContext().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			PackageManager pm = c.getPackageManager();
			// Looking for a handler first avoids starting an intent no installed app can resolve
			// for the market: URI.
			List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
			if (list.size() > 0) {
				c.startActivity(intent);
			} else {
				Toast.makeText(c, "Play store app not installed.", Toast.LENGTH_SHORT).show();
			}
			dismiss();
			break;

		default:
			break;
		}
		dismiss();
	}

	/**
	 * Turns the application's label resource id into its string through the given context.
	 */
	public static String getApplicationName(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		int stringId = applicationInfo.labelRes;
		return context.getString(stringId);
	}

}
