/*
 * Queries the Google Directions web service with a caller-built query string and turns each route
 * leg into a BusTrainMatchObject holding that leg's transit steps, then posts the list in a
 * FetchedBusMatchEvents. The request uses this class's own HttpURLConnection helpers: getRequest
 * checks connectivity, opens a GET with openConnection, reads the body as UTF-8 and disconnects.
 * When offline, getRequest posts its own error event and returns an empty string, which the JSON
 * parse in onRun then rejects by throwing. The job is not retried.
 */
package com.dorvero.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.FetchedBusMatchEvents;
import com.dorvero.event.NoInternetError;
import com.dorvero.object.BusTrainMatchObject;
import com.dorvero.object.BusTrainObject;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchBusMatchesJob extends Job{
	private static final long serialVersionUID = -1021472236662038224L;	

	/**
	 * Appended after "?" unchanged, so it must already be an encoded query string.
	 */
	String matchTripParams;
	
	public FetchBusMatchesJob(String  matchTripParams) {
		// Jobs in the "get_match_trips" group run one at a time. This job is not persisted.
		super(new Params(Priority.HIGH).groupBy("get_match_trips"));
		this.matchTripParams = matchTripParams;
	}

	@Override
	public void onAdded() {	
		
	}

	@Override
	protected void onCancel() {		
	}


	@Override
	public void onRun() throws Throwable {
		
		String response = getRequest("https://maps.googleapis.com/maps/api/directions/json",matchTripParams);
		JSONObject jobj = new JSONObject(response);
		Log.d("R",jobj.toString());
		ArrayList<BusTrainMatchObject> new_bus_trip_list = new ArrayList<>();
		
		// Any other status, such as "ZERO_RESULTS", skips parsing and posts an empty list.
		if (jobj.getString("status").equalsIgnoreCase("OK") && !jobj.getString("status").equalsIgnoreCase("ZERO_RESULTS") ){
			JSONArray routes = jobj.getJSONArray("routes");
			for(int i=0;i<routes.length();i++){
				ArrayList<BusTrainObject> bustrainobject  = new ArrayList<BusTrainObject>();
				JSONObject route = (JSONObject) routes.get(i);
				JSONArray legs = route.getJSONArray("legs");
				for(int j=0;j<legs.length();j++){
					JSONObject leg = (JSONObject) legs.get(j);
					// A fresh list per leg means each leg, not each route, becomes one match
					// object. Example: two routes of one leg each plus one route of three legs
					// post five match objects.
					bustrainobject = new ArrayList<BusTrainObject>();
					JSONArray steps = leg.getJSONArray("steps");
					for(int k=0;k<steps.length();k++){
						JSONObject step = (JSONObject) steps.get(k);
						BusTrainObject bus = new BusTrainObject();
						try{
							
							
							
							
							// Steps without transit details, such as walking steps, are left out.
							// Each get call below throws if its key is missing, and the catch then
							// drops just this step, because the add comes after all of them.
							if(step.has("transit_details") && step.getJSONObject("transit_details").has("line")){
								Log.d("transit and line","yes");
								JSONObject transit_obj = step.getJSONObject("transit_details");
								JSONObject line_obj = transit_obj.getJSONObject("line");
								bus.setDestination(transit_obj.getJSONObject("arrival_stop").getString("name"));
								bus.setSource(transit_obj.getJSONObject("departure_stop").getString("name"));
								bus.setEnd_time(transit_obj.getJSONObject("arrival_time").getString("text"));
								bus.setStart_time(transit_obj.getJSONObject("departure_time").getString("text"));
								bus.setBusname(line_obj.getString("name"));
								Log.d("Addin bus",k + " "+line_obj.getString("name"));
								bus.setVehicle_type(transit_obj.getJSONObject("line").getJSONObject("vehicle").getString("type"));
								// short_name is optional; the other fields are required for a step
								// to be kept.
								if(line_obj.has("short_name")){
									bus.setShort_name(line_obj.getString("short_name"));
								}
								if(bus!=null)
								bustrainobject.add(bus);
							}else{
								Log.d("Bus","no transit and line");
							}
						}
						catch(Exception e){
							e.printStackTrace();
							Log.d("Bus","no transit and line");
						}
					}
					// The list is never null here, so every leg is added, even one with no transit
					// steps, as a match with an empty list.
					if(bustrainobject!=null){
						BusTrainMatchObject busmatches = new BusTrainMatchObject();
						busmatches.setBustrainobject(bustrainobject);
						new_bus_trip_list.add(busmatches);
					}
				}
				
				
			}
		}
		EventBus.getDefault().post(new FetchedBusMatchEvents(new_bus_trip_list));
		
	}

	
	
	/**
	 * Returns the response body as one string with line breaks removed, because readLine strips
	 * them before append. When offline, it posts NoInternetError and returns an empty string. On
	 * IOException, it posts ErrorEvents and returns whatever was read before the failure.
	 */
	private final String getRequest(String requestPath,String params) {

		    String response = "";
		    Log.d("Raw server request :: ",requestPath + "?" + params);
		    
		    if (!isDeviceOnline()){
		    	Log.d("","No ineternet on added");
		    	EventBus.getDefault().post(new NoInternetError());	
		    } else {
		    	
			    HttpURLConnection con = null;
			    InputStream is = null;
			    StringBuilder sb = new StringBuilder();
			    
			    try
			    {               	
	
			    	con = openConnection(requestPath+"?"+params,"GET");
		
		            is = con.getInputStream();
		                    
		            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
		            String line = null;

		            while ((line = reader.readLine()) != null)
		                sb.append(line);
		            
		    	}catch (IOException e) {
		    		
		    		Log.d("Unable to connect to server :: ", "Error: "+e);
		    		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
		    		
		    	}finally {
		    		closeConnection(con);
		    	}

		    	response = new String(sb);		    	
		    	
		    }
		    
		    return response;
		    
		}

		/**
		 * POST counterpart of getRequest. params go in the request body rather than the URL, and
		 * the same offline handling, error events and return rules apply.
		 */
		private final String postRequest(String requestPath,String params) {

		    String response = "";
		    Log.d("Raw server request :: ",requestPath + "?" + params);
		    
		    if (!isDeviceOnline()){
		    	Log.d("","No ineternet on added");
		    	EventBus.getDefault().post(new NoInternetError());	
		    } else {
		    	

		    	Log.d("","No ineternet still trying execute this");
			    HttpURLConnection con = null;
			    InputStream is = null;
			    StringBuilder sb = new StringBuilder();
			    
			    PrintWriter out = null;
			    
			    try
			    {
			            con = openConnection(requestPath,"POST");
	
		                if (params != null) {
		                	
		                	// The body must be written before getInputStream, which sends the
		                	// request. openConnection has already enabled output for POST.
		                	out = new PrintWriter(con.getOutputStream());
		                    out.print(params);
		                    out.close();
		                    
		                }

		                con.connect();
		                is = con.getInputStream();
		                BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
		                String line = null;

		                while ((line = reader.readLine()) != null)
		                    sb.append(line);

		    	}catch (IOException e) {
		    		
		    		Log.d("Unable to connect to server :: ", "Error: "+e);
		    		EventBus.getDefault().post(new ErrorEvents("Some problem in server"));
		    		
		    	}finally {

		    		closeConnection(con);
		    	}
			       	
		    	response = new String(sb);	    	
		    	
		    }
		    
		    return response;
		    
		}
	
	/**
	 * Configures the connection but does not connect; the caller's first stream call opens it.
	 * Connect and read timeouts are 60 000 ms each, and output is enabled only for POST or PUT,
	 * which getOutputStream requires.
	 */
	public HttpURLConnection openConnection(String requestPath,String method) throws IOException{
		URL url = new URL(requestPath);
		HttpURLConnection con = null;
    	con = (HttpURLConnection) url.openConnection();

    	con.setConnectTimeout(60000);
    	con.setReadTimeout(60000);

    	con.setRequestMethod(method);
    	con.setDoOutput(method.equals("POST") || method.equals("PUT"));
    	con.setRequestProperty("Accept", "application/json");
    	con.setRequestProperty("User-Agent", "Android");
    	
    	return con;
	}
	
	private void closeConnection(HttpURLConnection con) {
		if (con != null){
			con.disconnect();
		}
	}
    
	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;	
	}
	
	/**
	 * Returns true when an active network exists and is connected or connecting.
	 * getActiveNetworkInfo returns null when there is none, which counts as offline.
	 */
	private boolean isDeviceOnline()
    {
		ConnectivityManager connMgr = (ConnectivityManager)DorveRoApplication.getInstance().getApplicationContext().
   			                                                  getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());

    }	
}
