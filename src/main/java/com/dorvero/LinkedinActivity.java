/*
 * Sign-in runs as a chain of callbacks: loadWebView opens the authorization page, its
 * WebViewClient spots the redirect, and loadAuthTokenUrl runs LinkedInAsyn to trade the code for a
 * token. That task's onPostExecute calls loadUserInfoUrl, which runs FetchLinkedInProfile, and its
 * onPostExecute saves the results and finishes. Each step starts the next, so no outside code has
 * to call them in order. The static activity field lets the tasks and the static finishActivity
 * reach the live instance, and the token, name and id pass through static fields on Login before
 * they are written to preferences.
 */
package com.dorvero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Runs the LinkedIn OAuth2 authorization-code flow in a WebView. It catches the redirect that
 * carries the code, trades the code for an access token, fetches the member profile, saves name,
 * id and token in the "DorveRo" preferences, and finishes with RESULT_OK.
 */
@SuppressLint("JavascriptInterface")
public class LinkedinActivity extends Activity {
	ProgressDialog pDialog;
	String authcode ;
	/**
	 * Set in onCreate and cleared in finish(); while it is null, finishActivity does nothing.
	 */
	private static Activity activity = null;

	@Override
	public void onStart() {
		// Runs each time the screen becomes visible, so returning to it sends another screen view.
		super.onStart();
                 // Get tracker.
		Tracker t = ((DorveRoApplication)getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
                 // Set screen name.
		t.setScreenName("Linkedin");
                 // Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_linkedin);
		pDialog = new ProgressDialog(this);
		// Set before the page loads, so every task started later finds this instance.
		activity = this;
		loadWebView();
	}

	private void loadWebView() {
		WebView webview = (WebView) findViewById(R.id.linkedin_webview);
		// The state value and redirect_uri here must match what isAuthorizationRedirect checks and
		// what the token request sends.
		String liloginurl = "https://www.linkedin.com/uas/oauth2/authorization?response_type=code&client_id=YOUR_LINKEDIN_CLIENT_ID&scope=r_fullprofile%20r_emailaddress%20r_contactinfo%20r_network%20w_messages%20rw_groups&state=rideshare&redirect_uri=http://www.rideshare.example";
		webview.loadUrl(liloginurl);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
				Log.d("LinkedinActivity ", "new url "+urlNewString);
				// Returning false lets the WebView load every other page, such as the login form,
				// by itself.
				if (!isAuthorizationRedirect(urlNewString)) {
					return false;
				}
				// The redirect carries the authorization code between the first '=' and "&state"
				int startindex = urlNewString.indexOf("=");
				System.out.println("startindex is"+startindex);
				int endindex = urlNewString.indexOf("&state");
				System.out.println("end index is"+endindex);
				authcode = urlNewString.substring(startindex+1, endindex);
				Log.d("LinkedinActivity ", "authcode received");

				String authurl = "https://www.linkedin.com/uas/oauth2/accessToken?grant_type=authorization_code&code="+authcode+"&redirect_uri=http://www.rideshare.example&client_id=YOUR_LINKEDIN_CLIENT_ID&client_secret=YOUR_LINKEDIN_CLIENT_SECRET";
				loadAuthTokenUrl(authurl);        
				// Returning true keeps the WebView from loading the redirect host itself.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.d("LinkedinActivity ", "onPageStarted url "+url);
			}

		});
	}

	/**
	 * Matches the scheme and host against the redirect address, ignoring case and not checking the
	 * path, then requires state "rideshare", a non-empty code, and a first '=' that comes before
	 * "&state". The last test also rules out a missing "&state", because indexOf returns -1 in
	 * that case.
	 */
	private static boolean isAuthorizationRedirect(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		Uri redirect = Uri.parse("http://www.rideshare.example");
		if (uri.getScheme() == null || uri.getHost() == null
				|| !uri.getScheme().equalsIgnoreCase(redirect.getScheme())
				|| !uri.getHost().equalsIgnoreCase(redirect.getHost())) {
			return false;
		}
		String code = uri.getQueryParameter("code");
		return "rideshare".equals(uri.getQueryParameter("state"))
				&& code != null && code.length() > 0
				&& url.indexOf("=") < url.indexOf("&state");
	}

	public void loadAuthTokenUrl(String url){
		try{
			LinkedInAsyn task = new LinkedInAsyn(url);
			Log.d("DbUpdatetask","linkedin auth token task created");
			// Above API level 9 the task runs on the shared thread pool instead of the default
			// executor.
			if(Build.VERSION.SDK_INT>9){
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
			}
			else{
				task.execute();
			}
			Log.d("DbUpdatetask","linkedin auth token task executed ");
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void loadUserInfoUrl(String authtoken){
		Log.d("Insid LoadUserinfo", "token present " + (authtoken != null));
		// With a null token nothing is fetched, so the activity stays open and sets no result.
		if(authtoken!=null){

			String url = "https://api.linkedin.com/v1/people/~?oauth2_access_token="+ authtoken+"&format=json";
			Log.d("FetchProfile","fetching profile");
			FetchLinkedInProfile task = new FetchLinkedInProfile(url);
			Log.d("FetchLinkedInProfile","linkedin user info task created");
			if(Build.VERSION.SDK_INT>9){
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
			}
			else{
				task.execute();
			}
			Log.d("DbUpdatetask","linkedin user info task executed ");
		}
	}


	/**
	 * Shows its own progress dialog, which hides the outer pDialog field, fetches the token reply
	 * as text, and in onPostExecute stores access_token in Login.litoken before starting the
	 * profile fetch.
	 */
	public class LinkedInAsyn extends AsyncTask<Void, Void, String>  {
		String urll = "";
		String result = "";
		ProgressDialog pDialog;

		public LinkedInAsyn(String url) {
			urll = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(activity);
			pDialog.setTitle("Loading...");
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			InputStream instream = null;
			try {
				HttpParams httpParams = new BasicHttpParams();
				// Sixty seconds, and it limits only how long the connection takes to open.
				int timeoutConnection = 60000;
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutConnection);
				Log.d("MyProfileActivity","Connection params set ");
				String url = urll;
				Log.d("Updatetask", "requesting access token");
				Log.e("Linked in","circleupdate access token request");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpGet httppost = new HttpGet(url);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					instream = entity.getContent();
					result = convertStreamToString(instream);
					Log.d("Linked in", "resultttttttt length " + result.length());
				} 
				else {
					// onPostExecute reads the result field, which is still empty at this point,
					// not this return value.
					return null;
				}
			}  catch (Exception e) {
				// After a failure, result keeps whatever it held before, usually the empty string,
				// and that is what gets passed on.
				e.printStackTrace();
			} finally {
				if (instream != null)
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// result starts as "" and is never null, so an empty or unreadable body reaches the
			// parser, fails there, and leaves Login.litoken as it was.
			if(result!=null)
				processLiAuthTokenResult(result);
			// Runs whether or not parsing succeeded, using whatever token Login holds at this
			// point.
			loadUserInfoUrl(Login.litoken);
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
		private void processLiAuthTokenResult(String result) {
			if (result != null) {
				JSONTokener tokener = new JSONTokener(result);
				try {
					JSONObject object = new JSONObject(tokener);
					try {
						// getString throws when the reply has no access_token, as in an error
						// reply; the exception is printed and the token is left unchanged.
						Login.litoken = object.getString("access_token");
						Log.d("DbUpdateTask", "litoken received");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the profile JSON without a dialog, then takes the first name and member id from it,
	 * saves them with the token, and ends the activity with RESULT_OK.
	 */
	public class FetchLinkedInProfile extends AsyncTask<Void,Void,String>
	{
		 String urll = "";
		 String result = "";
		 ProgressDialog pDialog; 

		 FetchLinkedInProfile(String url) {
			 urll = url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			InputStream instream = null;
			try {
				HttpParams httpParams = new BasicHttpParams();
				int timeoutConnection = 60000;
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutConnection);
				Log.d("MyProfileActivity","Connection params set ");
				String url = urll;
				Log.d("FetchProfile", "requesting profile");
				Log.e("Linked in","circleupdate profile request");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpGet httppost = new HttpGet(url);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					instream = entity.getContent();
					result = convertStreamToString(instream);
					Log.d("Linked in", "resultttttttt " + result);
				} 
				else {
					return null;
				}
			}  catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (instream != null)
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			Log.d("DbUpdateTask ", "URL_LINKEDINLOGIN "+result);
			String firstname = "";
			String userid = "";
			try {
				// A reply that can't be read, such as the empty one a failed request leaves, ends
				// the activity without a result and saves nothing.
				JSONObject c = new JSONObject(json);
				firstname = c.getString("firstName");
				// The value is discarded, but a reply without lastName still throws here and ends
				// the activity without a result.
				c.getString("lastName");
				String siteStandardProfileRequest = c.getString("siteStandardProfileRequest");
				// siteStandardProfileRequest is a nested object; getString returns its JSON text,
				// which is parsed again here.
				JSONObject request = new JSONObject(siteStandardProfileRequest);
				String idurl = request.getString("url");
				// The member id sits between the first '=' and "&authType" in the profile url
				int startindex = idurl.indexOf("=");
				int endindex = idurl.indexOf("&authType");
				// For "...profile/view?id=XYZ&authType=name" this yields "XYZ".
				userid = idurl.substring(startindex+1, endindex);
			} catch (JSONException e) {
				e.printStackTrace();
				finish();
				return;
			}
			Login.liusername = firstname;
			Login.liuserid = userid;		
			// Mode 0 is MODE_PRIVATE; commit writes synchronously, so the values are on disk
			// before the activity finishes.
			SharedPreferences sp = getSharedPreferences("DorveRo", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("liuserid", Login.liuserid);
			editor.putString("liusername",  Login.liusername);
			editor.putString("litoken", Login.litoken);
			editor.commit();
			finishActivity();
		}
	}
	
	/**
	 * Static, so the task can call it without a reference to the activity; the caller receives
	 * RESULT_OK.
	 */
	public static void finishActivity() {
		if(activity != null) {
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
	@Override
	public void finish() {
		// Both ways out, finishActivity and the error path, come through here, so the static
		// reference never outlives the screen.
		activity = null;
		super.finish();
	}

	/**
	 * Appends "\n" after each line, so "a\r\nb" becomes "a\nb\n". A read error returns what was
	 * read up to that point, and the stream is closed here as well as in the caller's finally.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		Log.d("DbUpdateTask ", "do in background instream "+reader.toString());
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
				Log.d("DbUpdateTask ", "line "+line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(is!=null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}	

}
