/*
 * Shows the user's profile and manages their carpool-group membership. On resume it loads profile
 * fields through an asynchronous Retrofit call and queues profile and ID image downloads. Replies
 * to background jobs come back as EventBus events, and the onEventMainThread handlers switch the
 * group area between a join state (code field and join button) and a joined state (code label,
 * remove button, edit-preference icon). Join, remove, email check and preference saves are queued
 * as jobs on the application's JobManager. Many paths finish by calling getcommunity, whose
 * membership event in turn calls getpreference. The fragment registers with the bus in onCreate
 * and unregisters in onDestroy, so events reach it only between those two calls.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.UpdateProfile;
import com.dorvero.event.AddUserCommunityEvent;
import com.dorvero.event.CheckUserCommunityEvent;
import com.dorvero.event.DeleteCommunityEvent;
import com.dorvero.event.GetPreferenceEvent;
import com.dorvero.event.GetUserCommunityEvent;
import com.dorvero.event.ImageEvent;
import com.dorvero.job.ApplypreferenceJob;
import com.dorvero.job.CharityJob;
import com.dorvero.job.DLFCheck;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.GetpreferenceJob;
import com.dorvero.job.ImageDownloadJob;
import com.dorvero.job.ImageUploadJob;
import com.dorvero.object.ICEContactsObject;
import com.dorvero.object.PoolObject;
import com.dorvero.object.ProfileObject;
import com.dorvero.retro.RetrofitAPIs;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.File;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * onActivityCreated casts the host to HomeActivity to set the action bar title, so this fragment
 * must be hosted by that activity.
 */
public class ProfileFragment extends Fragment {

	private TextView profile_name;
	private TextView profile_phone;
	private TextView profile_email;
	private TextView idType;
	private TextView community_code;
	private TextView community_string;
	private TextView community_info;
	private TextView email;
	private TextView emptyText;
	private TextView profile_gender;
	private TextView car_name;	
	private TextView car_number;
	private TextView femaleonly;
	View mobilepoints;
	private Button join_button;
	private Button remove_button;
	EditText email_address;
	
	
	private EditText community_Edit;
	private RelativeLayout rl;
	private RelativeLayout community_layout;
	private View progress_bar;
	/**
	 * Static, so it is shared by all instances and outlives this one. It is set in
	 * getProfileDetails' onResponse, and both edit entry points add profile extras only when it is
	 * non-null.
	 */
	public static ProfileObject profileObj;
	/**
	 * Holds the personal email when the profile has one, otherwise the corporate mail when its
	 * status is "2". If neither case applies, it keeps its previous value, which starts as empty.
	 */
	public static String corpemaild ="";
	boolean isFetching;
	/**
	 * Static. It is shared by the join click, the email check request and the joined-state display
	 * in AddUserCommunityEvent, so all three use the last code typed, or the joined code when
	 * the email check is opened from the edit preference action.
	 */
	static String community;
	TextView edit,preferences;
	TextView ridefee_preference;
	ImageView edit_preference;
	Button complete;
	ImageView profile_pic,car_pic,id_pic;
	
	TextView info_text;
	/**
	 * Preference picked in the elciacheck dialog: 0 from the first radio, 1 from the second. Being
	 * a field, it keeps the last pick between dialogs and is 0 if nothing was ever clicked.
	 */
	int preference=0;
	 private Menu menuV;
		/**
		 * Static copy of the gender from the latest profile response.
		 */
		public static String gender_profile;
		private RelativeLayout Photo_id_lay;
		RelativeLayout preferenceslay;
	 private Context mContext;
	 private Context context=this.getActivity();
  	/**
  	 * Obtained in onCreate and used in onResume to send a screen view; the fragment lifecycle runs
  	 * onCreate first.
  	 */
  	Tracker t;
  	String trustScore="";
	    RadioButton own_wallet, charityWallet;
	    Button button;
	    /**
	     * Choice sent by the group preference dialog, one of 0, 1 or 2; radio3_wr, radio2_wr and
	     * radio1_wr map to those values in that order. It starts at 2 and keeps the last value
	     * between dialogs.
	     */
	    int WRPreference = 2;
	  	/**
	  	 * Wallet choice in the charityWallet dialog: true for the charity radio, false for own
	  	 * wallet.
	  	 */
	  	boolean ischaritywalet=false;
	  	TextView elsia_verify;
		RadioButton radio1_elsia,radio2_elsia;
	    TextView info_text1;
	    TextView email_info;
	    /**
	     * The options-menu action adds profile and contact extras only when both this and
	     * profileObj are non-null.
	     */
	    ICEContactsObject ice;
		TextView charityornot;
	    /**
	     * dialogtime is created by emaildialog, and both success branches of the
	     * CheckUserCommunityEvent handler dismiss it, so those branches need emaildialog to have
	     * run first.
	     */
	    Dialog dialogtime,charityDialog,wrChooseDialog;
	    RadioButton radio1_wr,radio2_wr,radio3_wr;
	    /**
	     * These four flags are read once, when the fragment object is constructed. If the stored
	     * values change later, for example when the delete handler clears one of these keys, a
	     * live instance keeps the values it read.
	     */
	    boolean mindtree=LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE", false);
	    boolean genpact=LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT", false);
	    boolean tatasteel=LocalPreferenceManager.INSTANCE.getBoolean("istatasteel", false);
	    boolean iscorporate=LocalPreferenceManager.INSTANCE.getBoolean("iscorporate", false);
	    Button completeWR,savewallet;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.profile, container, false);
		return view ;
	}
	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// mContext is saved before anything else because click handlers, the Retrofit failure
		// toast and the image jobs in onResume all use it, and onResume follows this method.
		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);
		
		((HomeActivity)getActivity()).getSupportActionBar().setTitle(R.string.profile);
		// Every view lookup goes through getView(), which is only non-null after onCreateView has
		// returned a view; that holds at this point in the lifecycle.
		emptyText = (TextView) getView().findViewById(android.R.id.empty);
		LocalPreferenceManager.INSTANCE.putString("isri", "true");
		profile_name = (TextView) getView().findViewById(R.id.profile_name);
		profile_email = (TextView) getView().findViewById(R.id.profile_email);
		profile_phone = (TextView) getView().findViewById(R.id.profile_phone);
		car_name = (TextView) getView().findViewById(R.id.car_name);
		car_number = (TextView) getView().findViewById(R.id.car_number);
		join_button=(Button) getView().findViewById(R.id.Join);
		community_Edit=(EditText) getView().findViewById(R.id.community);
		email=(TextView) getView().findViewById(R.id.email_address);
		community_code=(TextView) getView().findViewById(R.id.community_scode);
		community_string=(TextView) getView().findViewById(R.id.community_code);
		community_info=(TextView) getView().findViewById(R.id.community_info);
		remove_button=(Button) getView().findViewById(R.id.Romove);
		preferences=(TextView) getView().findViewById(R.id.preferences);
		charityornot=(TextView) getView().findViewById(R.id.charity_or_not);
		ridefee_preference=(TextView) getView().findViewById(R.id.ridefee_preference);
		preferenceslay=(RelativeLayout) getView().findViewById(R.id.prferenceslay);
		edit_preference=(ImageView) getView().findViewById(R.id.edit_preference);
		profile_pic=(ImageView) getView().findViewById(R.id.customer_image);
		car_pic=(ImageView) getView().findViewById(R.id.car_image);
		id_pic=(ImageView) getView().findViewById(R.id.Photoid_image);
		progress_bar =  (ProgressBar) getView().findViewById(R.id.progress_bar);
		rl = (RelativeLayout) getView().findViewById(R.id.customerZoom);
		Photo_id_lay=(RelativeLayout) getView().findViewById(R.id.Photo_id_lay);
		mobilepoints=getView().findViewById(R.id.mobilepoints);
		femaleonly=(TextView) getView().findViewById(R.id.femaleonly);
		community_layout=(RelativeLayout) getView().findViewById(R.id.community_layout);
		idType=(TextView) getView().findViewById(R.id.id_name);
		// A missing "circle" key reads as empty, which does not match, so the female-only label is
		// left as the layout sets it.
		if(LocalPreferenceManager.INSTANCE.getString("circle", "").equalsIgnoreCase("female")){
			femaleonly.setVisibility(View.VISIBLE);
		}
		// Two of the corporate flags hide the whole group-join section, so those users never see
		// the join or remove controls.
		if(mindtree||iscorporate){
			community_layout.setVisibility(View.GONE);
		}
		
		edit=(TextView) getView().findViewById(R.id.edit);
		// OR-ing the flag adds underlining and keeps whatever paint flags the view already had.
		edit.setPaintFlags(edit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		edit.setOnClickListener(new OnClickListener() {	
    		@Override
    		public void onClick(View arg0) {
    			Intent new_intent = new Intent(mContext, UpdateProfile.class);
    			// Until the first profile response arrives, profileObj can be null and the tap
    			// does nothing. Because the field is static, it may also still hold a profile
    			// loaded by an earlier instance.
    			if(profileObj!=null){
    				new_intent.putExtra("update", "true");
    				new_intent.putExtra("profile_name", profileObj.getName());
    				new_intent.putExtra("profile_email", profileObj.getEmail());
    				new_intent.putExtra("profile_gender", profileObj.getGender());
    				new_intent.putExtra("profile_picture", profileObj.getPicture());
    				new_intent.putExtra("profile_mobile", profileObj.getMobile());
    				new_intent.putExtra("car_model", profileObj.getCarmodel());
    				new_intent.putExtra("car_number", profileObj.getCarnumber());
    				new_intent.putExtra("country_code", profileObj.getCountrycode());
    				new_intent.putExtra("country", profileObj.getCountry());
    				new_intent.putExtra("currency", profileObj.getCurrency());
    				new_intent.putExtra("fuel_share", profileObj.getFuelshare());
					new_intent.putExtra("distancein", profileObj.getDistancein());
					
    				startActivity(new_intent);
    			}
    			
    		}
    	});
		// Starts the membership fetch; the reply drives the handlers below that fill in the group
		// section.
		getcommunity();
		// Without this call onOptionsItemSelected would not receive this fragment's menu actions.
		setHasOptionsMenu(true);
		// Re-queues a pending profile upload when a saved upload flag exists and the local image
		// file is still on disk. The job resizes to 400 by 400 and has its upload flag set.
		File f = AndroidUtils.getFileFromStorage(mContext,"DORVERO_PROFILE_IMAGE.jpg", false);
		if(AndroidUtils.getSavedStringDataFromSP(mContext,"FLAG_UPLOAD_IMAGE") != null && 
				f.exists()){
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			ImageUploadJob ijob = new ImageUploadJob(f.getAbsolutePath(),"profile",400,400,0);
			ijob.setUploadFlag(true);
			jobManager.addJob(ijob);
		}
		 // Copies whatever the code field holds at setup (layout text or restored state) into the
		 // static community, then writes the same text back.
		 community = community_Edit.getText().toString();
		 community_Edit.setText(community);
		 System.out.println("communtiy code "+community);
		 
		 remove_button.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View arg0) {
		    	  new AlertDialog.Builder(getActivity())
		          .setMessage("This will remove you from Carpool Group. Do you Wish to continue?")
		          .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		            // continue with delete
		            	  String cmcode= community_code.getText().toString();
		            	  System.out.println("the community delete code is"+cmcode);
		            	  JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		            	    String params = URLConstants.addUserCommunity(cmcode);
		      				jobManager.addJobInBackground(new DLFCheck(params, "4", cmcode, "profile"));
		      			dialog.dismiss();
		              }})
		           .setNegativeButton("No", new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		            	  dialog.dismiss();
		              }
		           })
		           .setIcon(android.R.drawable.ic_dialog_alert)
		           .show();
		      }
		  });
		 
		 
		 edit_preference.setOnClickListener(new OnClickListener() {
			 
		      @Override
		      public void onClick(View v) {
		    	  String cmcode= community_code.getText().toString();
		    	  // Only a trimmed code starting with exactly "WR" or "wr" counts, so "Wr" takes
		    	  // the email path. Group codes reopen the preference dialog in edit mode (status
		    	  // 1). Other codes set the static community and reopen the email dialog.
		    	  if (cmcode.trim().startsWith("WR")
								|| cmcode.trim().startsWith("wr")) {
		    		  setpreferenceforWR(cmcode,1);

						return;
					}else{
						community = cmcode;
						emaildialog();
					}
		      }
		  });
		 
		join_button.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  // The code is sent in upper case, but the next line writes the typed text back
		    	  // unchanged. For example, typing "ab12" sends "AB12" while the field still shows
		    	  // "ab12".
		    	  community = community_Edit.getText().toString().toUpperCase();
				  community_Edit.setText(community_Edit.getText().toString());
				 System.out.println("the community code is"+community);
				 // Only an exactly empty string is rejected. Spaces are not trimmed and are sent
				 // to the join job as they are.
				 if(community.equals("")){
					 new AlertDialog.Builder(getActivity())
			         .setMessage("Please enter a community code")
			          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int which) {
			            	  dialog.dismiss();
			              }
			           }).setIcon(android.R.drawable.ic_dialog_alert)
			           .show();
				 }else{
				JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
    			   String params = URLConstants.addUserCommunity(community);
    					jobManager.addJobInBackground(new DLFCheck(params, "2", community, "profile"));
				 }
		      }
		  });
		
			// Any one of the four corporate flags hides the photo-ID section.
			if (mindtree||genpact||tatasteel||iscorporate) {
				Photo_id_lay.setVisibility(View.GONE);
			}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy ties event delivery to the fragment's
		// whole life, not to its view.
		EventBus.getDefault().register(this);
		 // Casts the application object to the app's application class to get the tracker; it also
		 // sets the screen name that onResume's hit reports.
		 t= ((DorveRoApplication)getActivity().getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
			t.setScreenName("Profile fragment");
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
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
    	// Each resume reloads the profile and queues the profile and photo-ID downloads again, so
    	// returning from the edit screen shows fresh data.
    	getProfileDetails();
    	initImages();
    	initIdImages();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_new starts an activity. Every selection returns true, so other menu items
		// are marked as handled here as well.
		Intent new_intent = null;
		switch (item.getItemId()) {
			case R.id.action_new :
				new_intent = new Intent(mContext, UpdateProfile.class);
				// If either object is missing, the edit screen still opens, but without the
				// "update" extra or any prefilled values.
				if(profileObj!=null && ice!=null){
					new_intent.putExtra("update", "true");
					new_intent.putExtra("profile_name", profileObj.getName());
					new_intent.putExtra("profile_email", profileObj.getEmail());
					new_intent.putExtra("profile_gender", profileObj.getGender());
					new_intent.putExtra("profile_picture", profileObj.getPicture());
					new_intent.putExtra("profile_mobile", profileObj.getMobile());
					new_intent.putExtra("car_model", profileObj.getCarmodel());
					new_intent.putExtra("car_number", profileObj.getCarnumber());
					new_intent.putExtra("country_code", profileObj.getCountrycode());
					new_intent.putExtra("country", profileObj.getCountry());
					new_intent.putExtra("currency", profileObj.getCurrency());
					new_intent.putExtra("fuel_share", profileObj.getFuelshare());
					new_intent.putExtra("distancein", profileObj.getDistancein());
					new_intent.putExtra("primary_name",ice.getPrimary_name());
					new_intent.putExtra("primary_number", ice.getPrimary_number());
					new_intent.putExtra("secondary_name", ice.getSecondary_name());
					new_intent.putExtra("secondary_number", ice.getSecondary_number());
				}
				
				startActivity(new_intent);
				break;
			
		}
		return true;
	}
	
	/**
	 * Builds a new Retrofit client with a Gson converter on each call and asks for the profile of
	 * Communicator.getPCID(). enqueue runs the request in the background; on Android, Retrofit
	 * delivers the callbacks on the main thread, which is why onResponse can touch views.
	 */
	public void getProfileDetails(){
		Retrofit retrofit1 = new Retrofit.Builder()
		.baseUrl("https://www.rideshare.example")
		.addConverterFactory(GsonConverterFactory.create())
		.build();
		RetrofitAPIs.getProfileAPI service = retrofit1.create(RetrofitAPIs.getProfileAPI.class);
		Call<ProfileObject> call = service.getProfile(Communicator.getPCID());
		call.enqueue(new Callback<ProfileObject>() {
	        @Override
	        public void onResponse(Response<ProfileObject> response, Retrofit retrofit1) {
	                  // The whole update is inside one try. If the body is null, the getGender
	                  // call throws and the catch ends the update, with the progress bar already
	                  // hidden and later fields unchanged.
	                  try {
	                	  progress_bar.setVisibility(View.GONE);
	                	  rl.setVisibility(View.VISIBLE);
	                	  edit.setVisibility(View.VISIBLE);
	                	  profileObj=response.body();
	               	      gender_profile=profileObj.getGender();
	               	      // Each successful response resets the stored gender filter to "both".
	               	      LocalPreferenceManager.INSTANCE.putString("gender_filter", "both");
	               	      System.out.println("gender is ahflfho"+gender_profile);
	                		// The name is set only when name and gender are both present and not
	                		// the text "null". The suffix is "(M)" or "(F)"; any other gender
	                		// leaves the name view unchanged.
	                		if(profileObj.getName()!= null && !profileObj.getName().equalsIgnoreCase("null") && profileObj.getGender()!= null && !profileObj.getGender().equalsIgnoreCase("null")){
	                			if(profileObj.getGender().equalsIgnoreCase("male")){
	                				profile_name.setText(profileObj.getName()+" (M)");
	                			}else if(profileObj.getGender().equalsIgnoreCase("female")){
	                				profile_name.setText(profileObj.getName()+" (F)");
	                			}
	                			     	
	                			
	                		}
	                		 // The personal email wins. The corporate mail is shown only when it
	                		 // exists and its status is "2". Either choice is also copied into
	                		 // corpemaild.
	                		 if(profileObj.getEmail()!= null && !profileObj.getEmail().equalsIgnoreCase("null")){
	     	        	        	profile_email.setText(profileObj.getEmail());
	     	        	        	corpemaild=profileObj.getEmail();
	     	        	        }else if(profileObj.getCorporatemail()!=null && profileObj.getCorporatemailStatus()!=null && profileObj.getCorporatemailStatus().equalsIgnoreCase("2")){
	     	        	        	profile_email.setText(profileObj.getCorporatemail());		
	     	        	        	corpemaild=profileObj.getCorporatemail();
	     	        	        }
	                		 // With country code "44" and mobile "12345", the view ends up showing
	                		 // "+44 12345". Without a usable code it shows just the mobile.
	                		 if(profileObj.getMobile()!= null && !profileObj.getMobile().equalsIgnoreCase("null")){
	                	        	profile_phone.setText(profileObj.getMobile());
	                	        	if(profileObj.getCountrycode()!=null && !profileObj.getCountrycode().equalsIgnoreCase("null")){
	                	        		profile_phone.setText("+"+profileObj.getCountrycode()+" "+profileObj.getMobile());
	                	        	}
	                	        }
	                		 
	                		 // Points are shown only for "true" on non-corporate accounts. Values
	                		 // other than "true" and "false" leave the view as it was.
	                		 if(profileObj.getPhoneVerified()!=null && !profileObj.getPhoneVerified().equalsIgnoreCase("null")){
	                			 Log.d("phone getting",profileObj.getPhoneVerified());
	                			 if(profileObj.getPhoneVerified().equalsIgnoreCase("true")){
	                				 if(!mindtree && ! iscorporate){
	                					 mobilepoints.setVisibility(View.VISIBLE);
	                				 }else{
	                					 mobilepoints.setVisibility(View.GONE);
	                				 }
	                				
	                			 }else if(profileObj.getPhoneVerified().equalsIgnoreCase("false")){
	                				 mobilepoints.setVisibility(View.GONE);
	                			 }
	                		 }
	                		 
	                		
	                		
	                		 
	                		 if(profileObj.getCarmodel()!= null && !profileObj.getCarmodel().equalsIgnoreCase("null")){
	                	        	car_name.setText(profileObj.getCarmodel());
	                	        }
	                		 if( profileObj.getCarnumber()!=null && !profileObj.getCarnumber().equalsIgnoreCase("null")){
	                	        	car_number.setText(profileObj.getCarnumber());
	                	        }
	                		 // 1, 2 and 3 map to the three named IDs. Any other non-zero value,
	                		 // for example 4, shows "Not-Provided", while 0 shows "Not Provided".
	                		 if(profileObj.getIdType()!=0){
	                			 if(profileObj.getIdType()==1){
		                				idType.setText("Driving Licence");
		                			}else if(profileObj.getIdType()==2){
		                				idType.setText("Voter ID");
		                			}else if(profileObj.getIdType()==3){
		                				idType.setText("Aadhar Card");
		                			}else{
		                				idType.setText("Not-Provided");
		                			}
	                		 }else{
	                			 idType.setText("Not Provided");
	                		 }
	                	   
	                   }catch (Exception e){
	                      e.printStackTrace();
	                    }
	        }

	        @Override
	        public void onFailure(Throwable t) {
	              System.out.println("the retro delete responce is failure "+ t.getMessage());  
	              Toast.makeText(mContext, "Please try After some time", Toast.LENGTH_SHORT).show();
	        }
	});
	}
	
	/**
	 * Queues a FetchProfileInfo job for the current PCID with the argument "1".
	 */
	private void addFetchProfileInfoJob() {
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(),"1"));
	}
	/**
	 * Handles download results routed by category: "profile", "car" or "photoid". Results whose
	 * type is not "download" fall through without changes, and a null or failed event only logs.
	 */
	public void onEventMainThread(ImageEvent event){
		
		if(event !=null && event.isSuccess() ){
			if(event.getCatogery().equals("profile")) {
				if(event.getType().equals("download") && profile_pic!=null) {
					// The profile branch uses the 400 by 400 sampled decode as a check, then sets
					// a fresh full decode of the same file. The car and photo-ID branches set the
					// sampled bitmap itself.
					Bitmap bitmap =  AndroidUtils.decodeSampledBitmapFromResource(event.getFileName(),400, 
							400);
					if(bitmap!=null){
						profile_pic.setImageBitmap(BitmapFactory.decodeFile(event.getFileName()));
					}
					
				}
				
			}else{
				if(event.getCatogery().equals("car")){
					if(event.getType().equals("download") && car_pic!=null) {
						Bitmap bitmap =  AndroidUtils.decodeSampledBitmapFromResource(event.getFileName(),400, 
								400);
						if(bitmap!=null){
							car_pic.setImageBitmap(bitmap);
						}
						
					}
				}else if(event.getCatogery().equals("photoid")){
					if(event.getType().equals("download") && id_pic!=null) {
						Bitmap bitmap =  AndroidUtils.decodeSampledBitmapFromResource(event.getFileName(),400, 
								400);
						if(bitmap!=null){
							id_pic.setImageBitmap(bitmap);
						}
						
					}
					
				}
			}
		}else{
			Log.d("Profile","Failed download:Images");
		}
	}
	
	public void checkFileAndSetView(String type){
		if(type.equals("car")) {
		}else if(type.equals("profile")) {
		}
	}
	

	
	/**
	 * Downloads into the fixed profile-image file. The "profile" category makes the resulting
	 * ImageEvent update profile_pic.
	 */
	private void initImages() {
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		File f = AndroidUtils.getFileFromStorage(mContext,"DORVERO_PROFILE_IMAGE.jpg", false);
		jobManager.addJobInBackground(new ImageDownloadJob(f.getAbsolutePath(),"https://www.rideshare.example/v2/application/DownloadImage?"+URLConstants.formImageDownloadParams("profile"),
					"profile", 0, 400, 400));
		
	}
	
	/**
	 * The "photoid" category makes the resulting ImageEvent update id_pic.
	 */
	private void initIdImages() {
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		File f = AndroidUtils.getFileFromStorage(mContext,"DORVERO_ID_IMAGE.jpg", false);
		jobManager.addJobInBackground(new ImageDownloadJob(f.getAbsolutePath(),"https://www.rideshare.example/v2/application/DownloadImage?"+URLConstants.formImageDownloadParams("photoid"),
				"photoid", 0, 400, 400));
		
	}
	
 
	/**
	 * Shows a help overlay from the activity's ViewStub. A stub removes itself from the hierarchy
	 * once inflated, so a later call finds null and does nothing. Tapping the overlay hides it,
	 * and AndroidUtils.setOverlay records the "ProfileOverlay" key.
	 */
	public void showOnboardingView(){
		
		ViewStub stub = (ViewStub) ((Activity)mContext).findViewById(R.id.overlay_stub);

		if (stub != null) {
			final View inflatedView = stub.inflate();
			TextView help_text =(TextView) inflatedView.findViewById(R.id.overlay_text);
			inflatedView.setVisibility(View.VISIBLE);
			help_text.setText("A complete Social Profile earns you more Trust Points.\n"
						+" When others find you, they will be able to see your Trust Points, but not your actual Facebook or LinkedIn account or your email address. ");
			inflatedView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					inflatedView.setVisibility(View.GONE);
					
				}
				
			});
			
			AndroidUtils.setOverlay("ProfileOverlay");
			
		}
	} 
	/**
	 * Queues a preference lookup for the given code, tagged "profile" so that the
	 * GetPreferenceEvent handler below accepts the reply.
	 */
	public void getpreference(String community ){
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			String params = URLConstants.getPreference(community);
			jobManager.addJobInBackground(new GetpreferenceJob(params,community,"profile"));
			
	}
	
	/**
	 * A null id leaves the preference layout as it was. For group codes, the id is stored under
	 * "community_id_status", which setpreferenceforWR reads in edit mode. "0", "2" and "1" set
	 * their texts, other ids leave the text unchanged, and the return skips the generic texts
	 * below.
	 */
	public void onEventMainThread(GetPreferenceEvent event){
		if(event.getFrom().equalsIgnoreCase("profile")){
			String id=event.getSelectid();
			if(id!=null){
				preferenceslay.setVisibility(View.VISIBLE);
				 if(event.getCommunity().trim().startsWith("WR")||event.getCommunity().trim().startsWith("wr")){
					 LocalPreferenceManager.INSTANCE.putString("community_id_status", id);
					 if (!id.equalsIgnoreCase("") && id.equalsIgnoreCase("0")) {
						 preferences.setText("All registered users on DorveRo");
						} if (!id.equalsIgnoreCase("") && id.equalsIgnoreCase("2")) {
							preferences.setText("Users from any WhiteField Rising Community");
						}
						
						else if (!id.equalsIgnoreCase("") && id.equalsIgnoreCase("1")) {
							preferences.setText("Only users from my Apartment");
						}
						return;
				 }
				 
				 // For other communities "0" means all DorveRo users, and any other id,
				 // including empty, gives the ELCIA text.
				 if(!id.equalsIgnoreCase("") && id.equalsIgnoreCase("0")){ 
						preferences.setText("You will see users in DorveRo");
				}else{
					preferences.setText("You will Users in ELCIA");
				}
			}
			
		}
		
	}
	
	/**
	 * An error reply shows the server message. On success, one of three follow-ups runs: the email
	 * dialog, the approval notice that opens the group preference dialog in first-time mode, or a
	 * confirmation that refetches membership. After any of them the section switches to the joined
	 * state.
	 */
	public void onEventMainThread(AddUserCommunityEvent event){
		if(event.getFrom().equalsIgnoreCase("profile")){
			// Captured as final so the approval dialog's click handler can pass the event's code
			// to setpreferenceforWR.
			final String communityname=event.getCommunity();
			if(event.getResult().equalsIgnoreCase("error")){
				String message=event.getMessage();
				 new AlertDialog.Builder(getActivity())
				 .setMessage(message)
		          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		            	  dialog.dismiss();
		              }
		           }).setIcon(android.R.drawable.ic_dialog_alert)
		           .show();
		}else if(event.getResult().equalsIgnoreCase("success")){
			if(event.isShowemail()){
				emaildialog();
				}else if(event.isShowoption()){
					 new AlertDialog.Builder(getActivity())
		             .setMessage("Thanks for joining WhiteField Rising community. You will be added into this community after approval by your Community Admin.")
		              .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		            	  setpreferenceforWR(communityname,0);
		            	  dialog.dismiss();
		              }
		           })
		                .show();
				}else{
					new AlertDialog.Builder(getActivity())
					.setMessage("your are now part for carpoolgroup")
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getcommunity();
							dialog.dismiss();
						}
					}).show();
					
				}
				// INVISIBLE keeps the field's layout space, unlike the GONE used in the other
				// handlers.
				community_Edit.setVisibility(View.INVISIBLE);
				// Shows the static community, that is the last code typed or chosen, not the code
				// carried by the event.
				community_code.setText(community);
				community_code.setVisibility(View.VISIBLE);
				community_string.setVisibility(View.GONE);
				remove_button.setVisibility(View.VISIBLE);
				join_button.setVisibility(View.GONE);
			
			
				}
		}
		
	}
	
	/**
	 * Four outcomes: an error with any status other than "2" (null included, since the literal is
	 * compared first), an error with status "2" (which also hides the join button), success with
	 * "1" (verification pending), and success with "0" (verified). A success with any other status
	 * changes nothing.
	 */
	public void onEventMainThread(CheckUserCommunityEvent event){
		if(event.getFrom().equalsIgnoreCase("profile")){
			if(event.getResult().equalsIgnoreCase("error") && !"2".equalsIgnoreCase(event.getStatus())){
				String message=event.getMessage();
			 new AlertDialog.Builder(getActivity())
				 .setMessage(message)
		          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		            	  dialog.dismiss();
		              }
		           }).setIcon(android.R.drawable.ic_dialog_alert)
		           .show();
				 email.setVisibility(View.VISIBLE);
			      email.setText("Email not Entered");
		}else if(event.getResult().equalsIgnoreCase("error") && event.getStatus().equalsIgnoreCase("2") ){
				String message=event.getMessage();
				 new AlertDialog.Builder(getActivity())
				 .setMessage(message)
		          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		            	  dialog.dismiss();
		              }
		           }).setIcon(android.R.drawable.ic_dialog_alert)
		           .show();
				 join_button.setVisibility(View.GONE);
				 email.setVisibility(View.VISIBLE);
				 email.setText("Email not Entered");
		}else if(event.getStatus().equalsIgnoreCase("1") && event.getResult().equalsIgnoreCase("success")){
			System.out.println("community");
			// Closes the email dialog, then opens the elciacheck preference dialog. The email line
			// shows the pending state.
			dialogtime.dismiss();
			elciacheck();
			join_button.setVisibility(View.GONE);
			email.setText("email Verification pending");
			email.setVisibility(View.VISIBLE);
			community_Edit.setVisibility(View.GONE);
			community_code.setVisibility(View.VISIBLE);
			community_code.setText(community);
			community_string.setVisibility(View.GONE);
			remove_button.setVisibility(View.VISIBLE);
		}else if(event.getStatus().equalsIgnoreCase("0") && event.getResult().equalsIgnoreCase("success")){
			// Verified: the confirmation's OK button refetches membership, so the section is
			// redrawn from server data.
			dialogtime.dismiss();
			 new AlertDialog.Builder(getActivity())
	         .setMessage("You are now part of Carpool Group")
	          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int which) {
	            	  dialog.dismiss();
	            	  getcommunity();
	              }
	           }).setIcon(android.R.drawable.ic_dialog_alert)
	           .show();
			join_button.setVisibility(View.GONE);
			email.setVisibility(View.VISIBLE);
			email.setText("Email verified");
			community_Edit.setVisibility(View.GONE);
			community_code.setVisibility(View.VISIBLE);
			community_code.setText(community);
			community_string.setVisibility(View.GONE);
			remove_button.setVisibility(View.VISIBLE);
		}
		}
	}
	
	/**
	 * A non-empty code triggers a preference lookup. Status "0", "1" and "2" set the email line to
	 * the email followed by " - Verified", " - Pending" or " - Rejected". For group codes, the
	 * verified case hides the line and the other two replace it with a status text. Any other
	 * status leaves the join state untouched.
	 */
	public void onEventMainThread(GetUserCommunityEvent event){
		if(event.getFrom().equalsIgnoreCase("profile")){
			
			if(!event.getName().equalsIgnoreCase("")){
				getpreference(event.getName());
			} 
			if(event.getStatus().equalsIgnoreCase("0")){
				String communityemail=event.getEmail()+" - Verified";
				// Only the verified case stores the suffixed email under "community_email";
				// emaildialog stores the raw typed email under the same key.
				LocalPreferenceManager.INSTANCE.putString("community_email",communityemail);
				String code=event.getName();
				join_button.setVisibility(View.GONE);
				email.setVisibility(View.VISIBLE);
				email.setText(communityemail);
				community_code.setText(code);
				edit_preference.setVisibility(View.VISIBLE);
				if(code.trim().startsWith("WR")||code.trim().startsWith("wr")){
					// Records that a group code is joined; the delete handler resets this key to
					// false.
					LocalPreferenceManager.INSTANCE.putBoolean("isApartjoined", true);
					 email.setVisibility(View.GONE);
					 community_code.setText(code);
				}
				community_Edit.setVisibility(View.GONE);
				community_code.setVisibility(View.VISIBLE);
				community_string.setVisibility(View.GONE);
				remove_button.setVisibility(View.VISIBLE);
				
				}else if(event.getStatus().equalsIgnoreCase("1")){
					String communityemail=event.getEmail()+" - Pending";
					String code=event.getName();
					join_button.setVisibility(View.GONE);
					email.setVisibility(View.VISIBLE);
					email.setText(communityemail);
					community_code.setText(code);
					edit_preference.setVisibility(View.VISIBLE);
					if(code.trim().startsWith("WR")||code.trim().startsWith("wr")){
						community_code.setText(code);
						email.setText("(Verification Pending)");
					}
					community_Edit.setVisibility(View.GONE);
					community_code.setVisibility(View.VISIBLE);
					community_string.setVisibility(View.GONE);
					remove_button.setVisibility(View.VISIBLE);
				}else if(event.getStatus().equalsIgnoreCase("2")){
					String communityemail=event.getEmail()+" - Rejected";
					String code=event.getName();
					join_button.setVisibility(View.GONE);
					email.setVisibility(View.VISIBLE);
					email.setText(communityemail);
					community_code.setText(code);
					edit_preference.setVisibility(View.VISIBLE);
					if(code.trim().startsWith("WR")||code.trim().startsWith("wr")){
						community_code.setText(code);
						email.setText("(Approval Rejected)");
					}
					community_Edit.setVisibility(View.GONE);
					community_code.setVisibility(View.VISIBLE);
					community_string.setVisibility(View.GONE);
					remove_button.setVisibility(View.VISIBLE);
				}else if(event.getStatus().equalsIgnoreCase("2")){
					String code=event.getName();
					community_string.setVisibility(View.GONE);
					community_Edit.setVisibility(View.INVISIBLE);
					community_code.setVisibility(View.VISIBLE);
					community_code.setText(code);
					remove_button.setVisibility(View.VISIBLE);
					join_button.setVisibility(View.GONE);
				}
		}
		}
	
	/**
	 * An error reply shows the server message. On success the section returns to the join state, a
	 * CharityJob resets the wallet choice to false, several stored flags are cleared, and a new
	 * HomeActivity starts before this host finishes.
	 */
	public void onEventMainThread(DeleteCommunityEvent event){
		if(event.getFrom().equalsIgnoreCase("profile")){
			if(event.getResult().equalsIgnoreCase("error")){
				String message=event.getMessage();
				 new AlertDialog.Builder(getActivity())
				 .setMessage(message)
		          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		            	  dialog.dismiss();
		              }
				 }).setIcon(android.R.drawable.ic_dialog_alert)
		           .show();
			}else if(event.getResult().equalsIgnoreCase("success")){
		preferenceslay.setVisibility(View.GONE);
			join_button.setVisibility(View.VISIBLE);
			email.setVisibility(View.GONE);
			community_Edit.setVisibility(View.VISIBLE);
			community_code.setVisibility(View.GONE);
			community_string.setVisibility(View.VISIBLE);
			remove_button.setVisibility(View.GONE);
			edit_preference.setVisibility(View.GONE);
			Toast.makeText(mContext, "You have been removed from Carpool Group", Toast.LENGTH_SHORT).show();
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		String params = URLConstants.charityWallet(event.getCommunity(),false);
			jobManager.addJobInBackground(new CharityJob(params));
			// Clearing this corporate flag changes the stored value only; fields already read by
			// this instance keep their old value.
			LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE", false);
			LocalPreferenceManager.INSTANCE.putBoolean("login", true);
			LocalPreferenceManager.INSTANCE.putBoolean("isApartment", false);
			LocalPreferenceManager.INSTANCE.putBoolean("isApartjoined", false);
			LocalPreferenceManager.INSTANCE.putBoolean("isapartcalled", false);
			Intent landingPage = new Intent(getActivity(),HomeActivity.class);
			startActivity(landingPage);
			getActivity().finish();	
				// Runs after finish() has been requested; it still queues the membership fetch,
				// because finishing does not stop this method.
				getcommunity();
			}
		}
	}
	
	/**
	 * Builds a non-cancelable preference dialog. Each radio click unchecks the other and sets
	 * preference to 0 or 1. Complete queues a type "5" job with that preference and an empty code,
	 * refetches membership and closes the dialog; close only dismisses it.
	 */
	public void elciacheck(){
		LayoutInflater dialoglayout3 = getActivity().getLayoutInflater();
	    final View deleteDialogView = dialoglayout3.inflate(R.layout.elsia_pro, null);
    	final AlertDialog deleteDialog = new AlertDialog.Builder(getActivity()).create();
    	  radio1_elsia = (RadioButton) deleteDialogView.findViewById(R.id.radio1_elsia);
		  radio2_elsia = (RadioButton) deleteDialogView.findViewById(R.id.radio2_elsia);
		  complete = (Button) deleteDialogView.findViewById(R.id.completeelsia);
		  elsia_verify=(TextView) deleteDialogView.findViewById(R.id.elsia_verify);
		  TextView close=(TextView) deleteDialogView.findViewById(R.id.close);
		  deleteDialog.setView(deleteDialogView);
		  deleteDialog.setCancelable(false);
		  // The verify text is hidden only on an open where "check" equals "1". Since the value
		  // then becomes "2", later opens skip this branch.
		  if(LocalPreferenceManager.INSTANCE.getString("check", "").equalsIgnoreCase("1")){
			  elsia_verify.setVisibility(View.GONE);
			  LocalPreferenceManager.INSTANCE.putString("check", "2");
		  }
		  radio1_elsia.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					preference = 0;
					radio2_elsia.setChecked(false);
					System.out.println("the preferencce of the elsia is "+preference);
				}
			});
		  
			radio2_elsia.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					preference = 1;
					radio1_elsia.setChecked(false);
					System.out.println("the preferencce of the elsia is "+preference);
				}
			});
			
			complete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					String params = URLConstants.ApplyPreference(preference,"");
					jobManager.addJobInBackground(new DLFCheck(params, "5", "", "profile"));
						getcommunity();
				 	deleteDialog.dismiss();
				}
			});
		  close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					deleteDialog.dismiss();
				}
			});
		  deleteDialog.show();
	}
	
	/**
	 * Status 1 is edit mode: the info text is hidden, the dialog can be cancelled, and the radio
	 * matching the stored "community_id_status" is preselected. Any other status keeps the dialog
	 * non-cancelable with no preselection, so WRPreference keeps its last value, 2 by default.
	 */
	public void setpreferenceforWR(final String community, int status) {
		wrChooseDialog = new Dialog(mContext);
		wrChooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		wrChooseDialog.setContentView(R.layout.wr_preference_lay);
		radio1_wr = (RadioButton) wrChooseDialog.findViewById(R.id.radio1_wr);
		radio2_wr = (RadioButton) wrChooseDialog.findViewById(R.id.radio2_wr);
		radio3_wr = (RadioButton) wrChooseDialog.findViewById(R.id.radio3_wr);
		completeWR = (Button) wrChooseDialog.findViewById(R.id.completWR);
		info_text = (TextView) wrChooseDialog.findViewById(R.id.info_text);
		wrChooseDialog.setCancelable(false);
		if(status==1){
			info_text.setVisibility(View.GONE);
			wrChooseDialog.setCancelable(true);
			String state = LocalPreferenceManager.INSTANCE.getString("community_id_status", "");
			// An empty or unknown stored value matches none of the branches, so no radio is
			// checked and WRPreference stays as it was.
			if (state != null) {
				if (state.trim().equalsIgnoreCase("0")) {
					WRPreference = 0;
					radio3_wr.setChecked(true);
				} else if (state.trim().equalsIgnoreCase("1")) {
					WRPreference = 1;
					radio2_wr.setChecked(true);
				} else if (state.trim().equalsIgnoreCase("2")) {
					WRPreference = 2;
					radio1_wr.setChecked(true);
				}
			}
		}
		radio1_wr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WRPreference=2;
				Log.d("apply preference","reference "+ WRPreference);
				
			}
		});
		
		radio2_wr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WRPreference=1;
				Log.d("apply preference","reference "+ WRPreference);
			}
		});
		radio3_wr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WRPreference=0;
				Log.d("apply preference","reference "+ WRPreference);
			}
			});
		
		// Sends the chosen value together with the code passed in, not the static community, then
		// closes the dialog; membership is not refetched here.
		completeWR.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("apply preference ","reference job called");
				JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
				String params = URLConstants.ApplyPreference(WRPreference,community);
				jobManager.addJobInBackground(new ApplypreferenceJob(params));
				wrChooseDialog.dismiss();
			}
		});
		
		wrChooseDialog.show();
	}
	
	/**
	 * Same pattern as setpreferenceforWR, but for the wallet choice. In status 1 a stored
	 * "community_payment_status" of "true" preselects charity, and any other string preselects own
	 * wallet. Save queues a CharityJob with the choice and refetches membership.
	 */
	public void charityWallet(final String community,int status) {
		charityDialog = new Dialog(getActivity());
		charityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		charityDialog.setContentView(R.layout.charity_wallet_dialog);
		own_wallet = (RadioButton) charityDialog.findViewById(R.id.ownwallet);
		charityWallet = (RadioButton) charityDialog.findViewById(R.id.charitywallet);
		savewallet = (Button) charityDialog.findViewById(R.id.savewallet);
		info_text1 = (TextView) charityDialog.findViewById(R.id.info_text);
		charityDialog.setCancelable(false);
		if(status==1){
			info_text1.setVisibility(View.GONE);
			String state = LocalPreferenceManager.INSTANCE.getString("community_payment_status", "");
			if (state != null) {
				if (state.trim().equalsIgnoreCase("true")) {
					ischaritywalet = true;
					charityWallet.setChecked(true);
				} else {
					ischaritywalet = false;
					own_wallet.setChecked(true);
				}
			}
		}
		
		own_wallet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ischaritywalet=false;
				Log.d("apply preference","reference "+ ischaritywalet);
				
			}
		});
		
		charityWallet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ischaritywalet=true;
				Log.d("apply preference","reference "+ ischaritywalet);
			}
		});
		
		savewallet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("apply preference ","reference job called");
				JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
				String params = URLConstants.charityWallet(community, ischaritywalet);
				jobManager.addJobInBackground(new CharityJob(params));
				getcommunity();
				charityDialog.dismiss();
			}
		});
		
		charityDialog.show();
	
}

	/**
	 * Each call replaces dialogtime and its view fields. The verify button reads the static
	 * community at click time, stores the typed email under "community_email" and queues a type
	 * "1" check. The dialog stays open until a success event dismisses it or the user closes it,
	 * so repeated taps queue repeated checks.
	 */
	private void emaildialog(){
		dialogtime = new Dialog(getActivity());
		dialogtime.requestWindowFeature(Window.FEATURE_NO_TITLE);
       	dialogtime.setContentView(R.layout.community_email_layout);
       	dialogtime.setCancelable(false);
       	email_info=(TextView) dialogtime.findViewById(R.id.email_info);
       	 email_address=(EditText) dialogtime.findViewById(R.id.email_text);
         button =(Button) dialogtime.findViewById(R.id.btn_verify);
         TextView close=(TextView) dialogtime.findViewById(R.id.close);
         button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
	    			   String params = URLConstants.checkUserCommunity(email_address.getText().toString(), community);
	    			   LocalPreferenceManager.INSTANCE.putString("community_email", email_address.getText().toString());
	    					jobManager.addJobInBackground(new DLFCheck(params, "1", "", "profile"));
					
				}
			});
         close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialogtime.dismiss();
				}
			});
       dialogtime.show();
	}
	
	/**
	 * Asks the server for the user's membership using the PCID parameters. The "profile" tag is
	 * the value that the membership handler here checks before updating views.
	 */
	public void getcommunity() {
		JobManager jobManager1 = DorveRoApplication.getInstance().getJobManager();
		String params = URLConstants.formPcid();
			jobManager1.addJobInBackground(new DLFCheck(params, "3", "", "profile"));
	}
/**
 * Contract a host can implement: it receives a selected PoolObject and reloads trips from a
 * database.
 */
public interface Callbacks {
        public void onItemSelected(PoolObject poolObj);	
        public void loadTripsFromDB();
    }
}
