/*
 * Shows and manages the user's carpool community membership: a join form, or the joined code with
 * its verification status and ride preference. Button taps and dialogs queue background jobs on
 * the application's JobManager, and results come back as EventBus events handled on the main
 * thread. Those handlers switch the view between the edit layout and the text layout. Most of them
 * queue a fresh fetch through getcommunity(), so the screen is rebuilt from the server's answer.
 * The community field, the two dialog fields and the two preference ints are shared across taps
 * and callbacks. The views must be bound in onActivityCreated before any handler runs.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.event.AddUserCommunityEvent;
import com.dorvero.event.CheckUserCommunityEvent;
import com.dorvero.event.DeleteCommunityEvent;
import com.dorvero.event.GetPreferenceEvent;
import com.dorvero.event.GetUserCommunityEvent;
import com.dorvero.job.ApplypreferenceJob;
import com.dorvero.job.CharityJob;
import com.dorvero.job.DLFCheck;
import com.dorvero.job.GetpreferenceJob;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

/**
 * Fragment to work with community information
 * 
 * optional fragment to control community module
 * 
 * 
 */
public class ApratmentPoolFragment extends Fragment {
	// TextView
	TextView btn_join;
	TextView community_code;
	TextView btn_remove;
	TextView btn_edit;
	TextView verification;
	TextView ridePreference, email_info, elsia_verify;
	TextView knowmore;
	Button complete;
	Button button,completeWR;
	TextView info_text;
	
	// EditText
	EditText community_edit;
	EditText email_address;
	
	// Linear Layout
	LinearLayout editlay;
	LinearLayout textLay;
	RelativeLayout prefenrence_lay;
	
	// string
	String community;

	// dialog
	Dialog dialogtime;
	/**
	 * Holds the WR preference dialog built by setpreferenceforWR; its Complete button dismisses it
	 * through this field.
	 */
	Dialog wrChooseDialog;
	
	// Progress
	ProgressDialog progress;
	/**
	 * Cached activity, used for the removal toast and as the parent of the WR preference dialog.
	 */
	Context mContext;

	RadioButton radio1_elsia,radio2_elsia;
	RadioButton radio1_wr,radio2_wr,radio3_wr;
	/**
	 * Choice from the two-option dialog in elciacheck: 0 for the first radio and 1 for the second.
	 * As a field it keeps the last choice between openings of that dialog.
	 */
	int preference=0;
	/**
	 * WR ride preference sent by Complete: 2 for the first radio, 1 for the second and 0 for the
	 * third. It starts at 2, so Complete without a tap sends 2. In edit mode it is preloaded from
	 * the stored "community_id_status".
	 */
	int WRPreference=2;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Defines the xml file for the fragment
		return inflater.inflate(R.layout.apartment_pool, container, false);

	}

	/**
	 * Registers with EventBus so the onEventMainThread methods below receive posted events. It is
	 * paired with the unregister in onDestroy.
	 */
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Event Bus Register
		EventBus.getDefault().register(this);

	}

	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops further events from reaching this fragment's
		// views after teardown.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 
	 * get current select community and action on it
	 * 
	 * show community information
	 * 
	 * 
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Every view and dialog lookup below needs the inflated view and the host activity, which
		// is why binding happens here and not in onCreate.
		mContext = getActivity();
		// Linear Layout
		editlay = (LinearLayout) getView().findViewById(R.id.community_edit_lay);
		textLay = (LinearLayout) getView().findViewById(R.id.community_text_lay);
		prefenrence_lay=(RelativeLayout) getView().findViewById(R.id.prferenceslay);

		// EditText
		community_edit = (EditText) getView().findViewById(R.id.community_edit);

		// TextView
		btn_join = (TextView) getView().findViewById(R.id.apartment_join_btn);
		community_code = (TextView) getView().findViewById(R.id.communitycode);
		verification = (TextView) getView().findViewById(R.id.verified_or_not);
		ridePreference=(TextView) getView().findViewById(R.id.preferences);
		btn_remove = (TextView) getView().findViewById(R.id.apartment_remove_btn);
		btn_edit = (TextView) getView().findViewById(R.id.apartment_edit_btn);
		knowmore = (TextView) getView().findViewById(R.id.apart_knowmore);
		SpannableString content = new SpannableString("Know More");
		// The UnderlineSpan covers the whole string, from 0 to its length, so the entire "Know
		// More" label is underlined.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		knowmore.setText(content);
		
		
		// Progress
		progress = new ProgressDialog(getActivity());
		progress.setMessage("Loading");
		progress.show();

		// get community code
		getcommunity();
		// Opens the page in whatever app handles ACTION_VIEW. With no such app, startActivity
		// throws ActivityNotFoundException, and a toast is shown instead.
		knowmore.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v)
			{
				try
				{

					System.out.println("privacy 1");
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.rideshare.example/#apartments"));   
					startActivity(browserIntent);

				}
				catch (ActivityNotFoundException e)
				{
					System.out.println("privacy 2");
					Toast.makeText(getActivity(), "No application can handle this request."
							+ " Please install a webbrowser",  Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}


			}
		});

		/**
		 * 
		 * Join the user to the community
		 * 
		 * 
		 */
		btn_join.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The code is uppercased before it is stored, so typing "wr12" sends "WR12". The
				// text box keeps the text as typed.
				community =community_edit.getText().toString().toUpperCase();
				community_edit.setText(community_edit.getText().toString());
				System.out.println("the community code is" + community);

				// Only an exact empty string is rejected. Input of spaces is not trimmed and is
				// sent as the code.
				if (community.equals("")) {

					new AlertDialog.Builder(getActivity())
							.setMessage("Please enter a community code")

							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).setIcon(android.R.drawable.ic_dialog_alert)
							.show();
				} else {
					// Tag "2" and source "apart" go with the code; nothing on screen changes until
					// the AddUserCommunityEvent handler runs.
					JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
					// url which user community code to server
					String params = URLConstants.addUserCommunity(community);
					// pass the params to dlf check job
					jobManager.addJobInBackground(new DLFCheck(params, "2",community,
							"apart"));

				}

			}
		});

		/**
		 * 
		 * Apartment community was removed from the user
		 * 
		 * 
		 */
		btn_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// Removal is queued only from the Yes button; No just closes the dialog.
				new AlertDialog.Builder(getActivity())
						.setMessage(
								"This will remove you from Carpool Group. Do you Wish to continue?")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Reads the displayed code, not the community field. That
										// field is set only by a join or edit tap, and the display is also
										// filled by the fetch result.
										String cmcode = community_code.getText()
												.toString();
										System.out.println("the community delete code is"
												+ cmcode);
										
										JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
										// url which user community code to server
										String params = URLConstants.addUserCommunity(cmcode);
										// pass the params to dlf check job
										jobManager.addJobInBackground(new DLFCheck(params, "4",cmcode,
												"apart"));

										dialog.dismiss();
									}
								}).setNegativeButton("No", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert).show();
				
			
			}
		});

		/**
		 * 
		 * Apartment community was edited from the user
		 * 
		 * 
		 */
		btn_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Codes starting with "WR" or "wr" open the preference dialog in edit mode (status
				// 1). Any other code is copied into community so the email dialog checks the
				// displayed code.
				String cmcode=community_code.getText().toString();
				if(cmcode.trim().startsWith("WR")||cmcode.trim().startsWith("wr"))
				{
					setpreferenceforWR(cmcode,1);
				}
				else
				{
					community = cmcode;
					emaildialog();

				}
				
				
			
			}
		});

	}

	/**
	 * 
	 * Join user to the community api will call and response catch on Event
	 * 
	 * @param event
	 * 
	 */

	public void onEventMainThread(AddUserCommunityEvent event) {
		// Events whose source is not "apart" are ignored, so jobs tagged "profile" or another
		// source never touch this screen.
		if (event.getFrom().equalsIgnoreCase("apart")){
		// Captured so the OK button's callback can pass this code to the WR preference dialog.
		String communityname=event.getCommunity();
		if (event.getResult().equalsIgnoreCase("error")) {
			String message = event.getMessage();
			new AlertDialog.Builder(getActivity())
					.setMessage(message)

					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}  else if (event.getResult().equalsIgnoreCase("success")) {

			// Success has three outcomes, checked in order: an email request opens the email
			// dialog. An option request marks the user joined and, after OK, opens the WR dialog
			// in non-cancelable mode (status 0). Otherwise a confirmation is shown, and its OK
			// queues a refetch.
			if(event.isShowemail())
			{
				emaildialog();
			}
			else if(event.isShowoption())
			{
			LocalPreferenceManager.INSTANCE.putBoolean("isApartjoined",true);
			System.out.println("the active join apart called "+LocalPreferenceManager.INSTANCE.getBoolean("isapartcalled",false)+" joined "+LocalPreferenceManager.INSTANCE.getBoolean("isApartjoined",false));
			new AlertDialog.Builder(getActivity())
					.setMessage(
							"Thanks for joining WhiteField Rising community. You will be added into this community after approval by your Community Admin.")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									setpreferenceforWR(communityname,0);
									dialog.dismiss();
								}
							}).show();
			}
			else {
				
				new AlertDialog.Builder(getActivity())
						.setMessage("your are now part for carpoolgroup")
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										getcommunity();
										dialog.dismiss();
									}
								}).show();
			}

			// All three success outcomes end here, showing the code held in the community field,
			// which the join tap uppercased.
			editlay.setVisibility(View.GONE);
			textLay.setVisibility(View.VISIBLE);
			community_code.setText(community);

		}

	}
	}

	/**
	 * 
	 * get email status of the registered community
	 * 
	 * 
	 */

	public void onEventMainThread(CheckUserCommunityEvent event) {
		if (event.getFrom().equalsIgnoreCase("apart")){
		if (event.getResult().equalsIgnoreCase("error")) {
			String message = event.getMessage();
			// On an error the joined layout is shown with preferences hidden, and the status text
			// says no email was entered.
			editlay.setVisibility(View.GONE);
			textLay.setVisibility(View.VISIBLE);
			prefenrence_lay.setVisibility(View.GONE);
			verification.setText("Email not Entered");

			new AlertDialog.Builder(getActivity())
					.setMessage(message)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		} else if (event.getResult().equalsIgnoreCase("error") && event.getStatus().equalsIgnoreCase("2")) {
			String message = event.getMessage();
			editlay.setVisibility(View.GONE);
			textLay.setVisibility(View.VISIBLE);
			prefenrence_lay.setVisibility(View.GONE);
			verification.setText("Email not Entered");

			new AlertDialog.Builder(getActivity())
					.setMessage(message)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}
		else if (event.getStatus().equalsIgnoreCase("1") && event.getResult().equalsIgnoreCase("success")) {
			System.out.println("community");
			// dialogtime is the email dialog opened by emaildialog(). Status "1" with success
			// means verification is pending, so the two-option preference dialog is opened next.
			dialogtime.dismiss();
			elciacheck();
			editlay.setVisibility(View.GONE);
			textLay.setVisibility(View.VISIBLE);
			prefenrence_lay.setVisibility(View.GONE);
			verification.setText("email Verification pending");
			community_code.setText(community);

		}
		else if(event.getStatus().equalsIgnoreCase("0") && event.getResult().equalsIgnoreCase("success") )
		{
			// Status "0" with success means verified. The OK button dismisses the alert and then
			// refetches the membership.
			dialogtime.dismiss();

			new AlertDialog.Builder(getActivity())
					.setMessage("You are now part of Carpool Group")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									getcommunity();
								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();
			editlay.setVisibility(View.GONE);
			textLay.setVisibility(View.VISIBLE);
			prefenrence_lay.setVisibility(View.GONE);
			verification.setText("Email Verified");
			community_code.setText(community);
		}

	}
	}

	/**
	 * 
	 * catch all information of the communities which is registered by the user
	 * 
	 * @param event
	 */

	public void onEventMainThread(GetUserCommunityEvent event) {
		// Dismissed for every GetUserCommunityEvent, even ones from other sources, so the initial
		// spinner always closes on the first reply.
		if (progress != null) {
			progress.dismiss();
		}
		if (event.getFrom().equalsIgnoreCase("apart")) {
		// The ride preference is fetched only when a community name came back; the status branches
		// below run either way.
		if (!event.getName().equalsIgnoreCase("")) {
			getpreference(event.getName());

		}
		if (event.getStatus().equalsIgnoreCase("0")) {

			String communityemail = event.getEmail() + " - Verified";
			// Only the verified branch stores the email text under "community_email".
			LocalPreferenceManager.INSTANCE.putString("community_email", communityemail);
		
			String code = event.getName();

			editlay.setVisibility(View.GONE);
			textLay.setVisibility(View.VISIBLE);
			verification.setText(communityemail);
			community_code.setText(code);
		
			// For WR codes the email text is replaced by a bracketed status, and "isApartjoined"
			// is set true.
			if(code.trim().startsWith("WR") || code.trim().startsWith("wr"))
			{
				LocalPreferenceManager.INSTANCE.putBoolean("isApartjoined",true);
				verification.setText("(Verified)");
				community_code.setText(code);		
			}
		

		} else if (event.getStatus().equalsIgnoreCase("1")) {

			String communityemail = event.getEmail() + " - Pending";
			String code = event.getName();

			editlay.setVisibility(View.GONE);
			textLay.setVisibility(View.VISIBLE);
			verification.setText(communityemail);
			community_code.setText(code);
			if(code.trim().startsWith("WR") || code.trim().startsWith("wr"))
			{
				LocalPreferenceManager.INSTANCE.putBoolean("isApartjoined",true);
				community_code.setText(code);
				verification.setText("(Verification Pending)");
				
			}

		}
		else if(event.getStatus().equalsIgnoreCase("2"))
		{

			String communityemail = event.getEmail() + " - Rejected";
			String code = event.getName();

			editlay.setVisibility(View.GONE);
			textLay.setVisibility(View.VISIBLE);
			verification.setText(communityemail);
			community_code.setText(code);
			if(code.trim().startsWith("WR") || code.trim().startsWith("wr"))
			{
				LocalPreferenceManager.INSTANCE.putBoolean("isApartjoined",true);
				community_code.setText(code);
				verification.setText("(Approval Rejected)");
				
			}
		}

	}
	}

	/**
	 * 
	 * response for deleting the registered community which was called Earlier
	 * 
	 * @param event
	 */

	public void onEventMainThread(DeleteCommunityEvent event) {
		if (event.getFrom().equalsIgnoreCase("apart")) {
		// An error only shows the server message; the layouts stay as they are.
		if (event.getResult().equalsIgnoreCase("error")) {
			String message = event.getMessage();
			new AlertDialog.Builder(getActivity())
					.setMessage(message)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							}).setIcon(android.R.drawable.ic_dialog_alert)
					.show();

		} else if (event.getResult().equalsIgnoreCase("success")) {
			// After a successful removal, the join form is shown again and a CharityJob is queued
			// with the removed community and false. The stored flags are reset, then HomeActivity
			// is started and the host activity finished.
			prefenrence_lay.setVisibility(View.GONE);

			editlay.setVisibility(View.VISIBLE);
			textLay.setVisibility(View.GONE);
			Toast.makeText(mContext,"You have been removed from Carpool Group", Toast.LENGTH_SHORT).show();
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			
	 		String params = URLConstants.charityWallet(event.getCommunity(),false);
	 		
	 		// pass the params to charity job
	 		jobManager.addJobInBackground(new CharityJob(params));

			// These five flags are written as false, true, false, false and false, so other
			// screens read the user as logged in but not in an apartment community.
			LocalPreferenceManager.INSTANCE.putBoolean("ismINDTREE", false);
			LocalPreferenceManager.INSTANCE.putBoolean("login", true);
			LocalPreferenceManager.INSTANCE.putBoolean("isApartment", false);
			LocalPreferenceManager.INSTANCE.putBoolean("isApartjoined", false);
			LocalPreferenceManager.INSTANCE.putBoolean("isapartcalled", false);
			Intent landingPage = new Intent(getActivity(), HomeActivity.class);
			startActivity(landingPage);
			getActivity().finish();
			getcommunity();
		}

	}
	}
	/**
	 * Queues the preference fetch for the given code, tagged "apart"; the GetPreferenceEvent
	 * handler below filters on the same tag.
	 */
	public void getpreference(String community)
	{
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		String params = URLConstants.getPreference(community);
		jobManager.addJobInBackground(new GetpreferenceJob(params,community,"apart"));
	}
	/**
	 * 
	 * response py preference
	 * 
	 * @param event
	 */
	public void onEventMainThread(GetPreferenceEvent event) {
		if (event.getFrom().equalsIgnoreCase("apart")) {
			// A null id leaves the preference row in whatever visibility it already had.
			String id=event.getSelectid();

			if(id!=null)
			{
				prefenrence_lay.setVisibility(View.VISIBLE);
				if(event.getCommunity().trim().startsWith("WR")||event.getCommunity().trim().startsWith("wr"))
				{

					// Stored so that a later edit can preselect the matching radio in
					// setpreferenceforWR.
					LocalPreferenceManager.INSTANCE.putString("community_id_status", id);

					// For WR codes, "0", "2" and "1" each set their own text; any other id leaves
					// the previous text in place.
					if(!id.equalsIgnoreCase("")&&id.equalsIgnoreCase("0"))
					{
						ridePreference.setText("All registered users on DorveRo");
					}
					else if(!id.equalsIgnoreCase("")&&id.equalsIgnoreCase("2"))
					{
						ridePreference.setText("Users from any WhiteField Rising Community");
					}
					else if(!id.equalsIgnoreCase("")&&id.equalsIgnoreCase("1"))
					{
						ridePreference.setText("Only users from my Apartment");
					}

				}
				else
				{
					// Outside WR, only "0" shows the DorveRo text. Any other id, including an
					// empty one, shows the ELCIA text.
					if(!id.equalsIgnoreCase("")&&id.equalsIgnoreCase("0"))
					{
						ridePreference.setText("You will see users in DorveRo");
					}
					else
					{
						ridePreference.setText("You will Users in ELCIA");
					}
				}
			}
		}
	}

	/**
	 * Builds the email dialog. Because it is not cancelable, Back does not close it; only the
	 * close label or a successful check dismisses it.
	 */
	private void emaildialog() {

		dialogtime = new Dialog(getActivity());
		dialogtime.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept in dialogtime so the CheckUserCommunityEvent handler can dismiss it after a
		// successful check.
		dialogtime.setContentView(R.layout.community_email_layout);
		dialogtime.setCancelable(false);
		email_info = (TextView) dialogtime.findViewById(R.id.email_info);
		email_address = (EditText) dialogtime.findViewById(R.id.email_text);
		button = (Button) dialogtime.findViewById(R.id.btn_verify);
		TextView close =(TextView) dialogtime.findViewById(R.id.close);

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Sends the typed email with the community field, so that field must be set first,
				// by a join tap or an edit tap.
				JobManager jobManager = DorveRoApplication.getInstance()
						.getJobManager();
				// url which user community code to server
				String params = URLConstants.checkUserCommunity(
						email_address.getText().toString(), community);
				// The typed email is saved before the server has answered, so it is saved even if
				// the check fails.
				LocalPreferenceManager.INSTANCE.putString("community_email", email_address.getText().toString());
				// pass the params to dlf check job
				jobManager.addJobInBackground(new DLFCheck(params, "1","",
						"apart"));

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
	 * 
	 * get names of the apartment community
	 * 
	 */

	public void getcommunity() {
		// Fetches the user's membership with no code argument (tag "3"). Join, verify, preference
		// and removal flows all call this again to rebuild the screen.
		JobManager jobManager = DorveRoApplication.getInstance()
				.getJobManager();
		String params = URLConstants.formPcid();
		// pass the params to dlf check job
		jobManager.addJobInBackground(new DLFCheck(params, "3", "","apart"));

	}

	/**
	 * Builds a non-cancelable two-option preference dialog from the elsia_pro layout. Each radio's
	 * listener unchecks the other, so at most one stays selected.
	 */
	public void elciacheck() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View deleteDialogView = inflater.inflate(R.layout.elsia_pro,
				null);
		final AlertDialog deleteDialog = new AlertDialog.Builder(getActivity())
				.create();
		radio1_elsia=(RadioButton) deleteDialogView.findViewById(R.id.radio1_elsia);
		radio2_elsia=(RadioButton) deleteDialogView.findViewById(R.id.radio2_elsia);
		complete=(Button) deleteDialogView.findViewById(R.id.completeelsia);
		elsia_verify=(TextView) deleteDialogView.findViewById(R.id.elsia_verify);
		TextView close=(TextView) deleteDialogView.findViewById(R.id.close);

		deleteDialog.setView(deleteDialogView);
		deleteDialog.setCancelable(false);
		// If "check" is "1", the verify text is hidden and "check" becomes "2". Later calls show
		// the text again unless something writes "1" back.
		if (LocalPreferenceManager.INSTANCE.getString("check", "").equalsIgnoreCase("1"))
		{
			elsia_verify.setVisibility(View.GONE);
			LocalPreferenceManager.INSTANCE.putString("check", "2");
		}


		radio1_elsia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				preference=0;
				radio2_elsia.setChecked(false);

				System.out.println("the preferencce of the elsia is "+preference);
			}
		});


		radio2_elsia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				preference=1;
				radio1_elsia.setChecked(false);

				System.out.println("the preferencce of the elsia is "+preference);
			}
		});

		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
				// Sends the chosen option with an empty community string. The "profile" tag means
				// the "apart" handlers in this class skip events from this job.
				String params = URLConstants.ApplyPreference(preference,"");
				// pass the params to dlf check job
				jobManager.addJobInBackground(new DLFCheck(params, "5","","profile"));
				// Refetches the membership before closing, so the screen reflects the applied
				// choice.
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
 * Shows the WR preference dialog. Status 1 (edit) hides the info text, makes the dialog cancelable
 * and preselects the stored choice. Status 0 (after joining) keeps the info text and the
 * non-cancelable setting. The chosen value is sent with the given community.
 */
public void setpreferenceforWR(final String community, int status)
	{
	wrChooseDialog = new Dialog(mContext);
	wrChooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	wrChooseDialog.setContentView(R.layout.wr_preference_lay);
	radio1_wr=(RadioButton) wrChooseDialog.findViewById(R.id.radio1_wr);
	radio2_wr=(RadioButton) wrChooseDialog.findViewById(R.id.radio2_wr);
	radio3_wr=(RadioButton) wrChooseDialog.findViewById(R.id.radio3_wr);
	completeWR=(Button) wrChooseDialog.findViewById(R.id.completWR);
	info_text = (TextView) wrChooseDialog.findViewById(R.id.info_text);
	wrChooseDialog.setCancelable(false);
	if(status ==1)
	{
		info_text.setVisibility(View.GONE);
		wrChooseDialog.setCancelable(true);
		String state =  LocalPreferenceManager.INSTANCE.getString("community_id_status", "");
		if (state != null) 
		{
			// A stored "0" checks the third radio, "1" the second and "2" the first. Any other
			// value checks none and leaves WRPreference at its last value.
			if(state.trim().equalsIgnoreCase("0"))
			{
				WRPreference=0;
				radio3_wr.setChecked(true);
			}
			else if(state.trim().equalsIgnoreCase("1"))
			{
				WRPreference=1;
				radio2_wr.setChecked(true);
			}
			else if(state.trim().equalsIgnoreCase("2"))
			{
				WRPreference=2;
				radio1_wr.setChecked(true);
			}
		}
		
	}
	
	// Tapping a radio only updates WRPreference; nothing is sent until Complete is tapped.
	radio1_wr.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			WRPreference=2;
			Log.d("apply preference","reference "+WRPreference);
		}
	});
	
	
	
	
	radio2_wr.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			WRPreference=1;
			Log.d("apply preference","reference "+WRPreference);
		}
	});
	
	
	
	
	radio3_wr.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			WRPreference=0;
			Log.d("apply preference","reference "+WRPreference);
		}
	});
	
	

	// Complete queues the preference with the community passed to this method, not the community
	// field. It then closes the dialog and refetches the membership.
	completeWR.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.d("apply preference ", "reference job called");
		
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
			String params = URLConstants.ApplyPreference(WRPreference,community);
			// pass the params to apply preference job
			jobManager.addJobInBackground(new ApplypreferenceJob(params));
			
			
			wrChooseDialog.dismiss();
			
			getcommunity();
			
		}
	});
	wrChooseDialog.show();
}

}
