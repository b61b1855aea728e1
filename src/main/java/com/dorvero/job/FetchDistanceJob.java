/*
 * Looks up a trip's road distance by calling the public distance-matrix JSON endpoint directly
 * over HttpURLConnection with the caller's query string. It posts a FetchDistanceEvent with the
 * distance value taken from the first element of the first row. getRequest checks connectivity
 * first and posts NoInternetError instead of connecting when the device is offline. Network errors
 * and failure statuses in the reply post ErrorEvents. The job is not retried.
 */
package com.dorvero.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.FetchDistanceEvent;
import com.dorvero.event.NoInternetError;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchDistanceJob extends Job {

	String matchTripParams;

	private static final long serialVersionUID = -1021472236662038224L;

	public FetchDistanceJob(String matchTripParams) {
		super(new Params(Priority.HIGH).groupBy("get_match_trips"));
		this.matchTripParams=matchTripParams;
	}

	@Override
	public void onAdded() {

	}


	@Override
	public void onRun() throws Throwable {
		
		String distance="",response="";
		
			response=getRequest("https://maps.googleapis.com/maps/api/distancematrix/json", matchTripParams);
			// When the device is offline, getRequest returns an empty string and this constructor
			// throws, so the run ends after the NoInternetError event.
			JSONObject jobj=new JSONObject(response);
			Log.d("R",jobj.toString());
			// Only a top-level status of OK goes on to read the distance; any other status posts
			// an error and no distance event.
			if(jobj.getString("status").equalsIgnoreCase("OK") && !jobj.getString("status").equalsIgnoreCase("ZERO_RESULTS")){
				JSONArray routes=jobj.getJSONArray("rows");
				// Only the first origin and destination pair is read: rows[0].elements[0].
				JSONObject eleobj=routes.getJSONObject(0).getJSONArray("elements").getJSONObject(0);
			
				if(eleobj.getString("status").equalsIgnoreCase("OK")){
					// The distance "value" is read as a string, so an element with value 12500
					// yields an event carrying "12500".
					distance=eleobj.getJSONObject("distance").getString("value");
					Log.d("distance", distance);
				}else{
					
					EventBus.getDefault().post(new ErrorEvents("Something went wrong. Please try again."));
				}
				
				// This runs even when the element status was not OK, so subscribers then get both
				// an error and a distance event with an empty distance.
				EventBus.getDefault().post(new FetchDistanceEvent(distance));
			}else{
				
				EventBus.getDefault().post(new ErrorEvents("Something went wrong. Please try again."));
				
			}
	}
	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(final Throwable throwable) {

		return false;
	}

	/**
	 * Builds the GET URL by joining path and params with "?" and reads the body line by line,
	 * joining the lines without line breaks. On IOException it posts an error and returns what was
	 * read before the failure, which may be empty.
	 */
	private final String getRequest(final String requestPath,final String params) {
		Log.d("Raw server request :: ",
				(requestPath + "?" + params));

		if(!isDeviceOnline()){
			Log.d("","No ineternet on added");
			EventBus.getDefault().post(new NoInternetError());
			return "";
		}

		HttpURLConnection con = null;

		final StringBuilder sb = new StringBuilder();

		try {

			con = (HttpURLConnection) openConnection(requestPath + "?" + params,
					"GET");
			InputStream is = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {

			Log.d("Unable to connect to server :: ", "Error: " + e);
			EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
		} finally {
			// Disconnects whether or not reading succeeded; closeConnection skips a null
			// connection when opening it failed.
			closeConnection(con);
		}

		return new String(sb);
	}

	/**
	 * Sends params as the POST body and reads the reply the same way getRequest does; null params
	 * sends no body.
	 */
	private final String postRequest(final String requestPath,final String params) {
		Log.d("Raw server request :: ",
				(requestPath + "?" + params));

		if(!isDeviceOnline()){
			Log.d("","No ineternet on added");
			EventBus.getDefault().post(new NoInternetError());
			return "";
		}
		Log.d("","No ineternet still trying execute this");
		HttpURLConnection con = null;

		final StringBuilder sb = new StringBuilder();

		try {

			PrintWriter out = null;
			con = openConnection(requestPath, "POST");
			if (params != null) {
				// getOutputStream needs doOutput, which openConnection sets for POST and PUT;
				// closing the writer finishes the body before the reply is read.
				out = new PrintWriter(con.getOutputStream());
				out.print(params);
				out.close();
			} 
			con.connect();

			InputStream is = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			String line;			
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {

			Log.d("Unable to connect to server :: ", "Error: " + e);
			EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
		} finally {
			closeConnection(con);
		}

		return new String(sb);
	}

	/**
	 * Both timeouts are 60000 ms, so a stalled connect or read fails with an IOException after one
	 * minute; only POST and PUT enable a request body.
	 */
	public HttpURLConnection openConnection(final String requestPath,
			final String method) throws IOException {
		final URL url = new URL(requestPath);
		final HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setConnectTimeout(60000);
		con.setReadTimeout(60000);
		con.setRequestMethod(method);
		con.setDoOutput(method.equals("POST") || method.equals("PUT"));
		con.setRequestProperty("Accept", "application/json");
		con.setRequestProperty("User-Agent", "Android");
		return con;
	}

	private void closeConnection(final HttpURLConnection con) {

		if (con != null) {
			con.disconnect();
		}
	}
	
	/**
	 * Reads the active network from the application context; no active network, or one that is
	 * neither connected nor connecting, counts as offline.
	 */
	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) DorveRoApplication.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean isConnected = (networkInfo != null && networkInfo
				.isConnectedOrConnecting());

		return isConnected;
	}
}
