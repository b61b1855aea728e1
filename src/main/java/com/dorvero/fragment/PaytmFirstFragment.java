/*
 * Shows the user's wallet link screen. The server is asked whether a wallet is linked, and the
 * answer picks either a read-only layout with a balance lookup or an edit form for creating the
 * link. Creating a link validates the mobile and email fields, calls the add-account endpoint, and
 * on success opens a one-time-password dialog whose Verify button resends the values captured in
 * addAccount together with the returned state. The "tokenn" preference holds "true" while the link
 * is expired: checkPaytmBalance sets it, isaPaytmUser and addAccount read it, and a successful
 * verification resets it. The fragment is registered on the event bus from onCreate to onDestroy,
 * so Paymentlabel events can replace the offer text.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.Paymentlabel;
import com.dorvero.job.PaymentPayTmJob;
import com.dorvero.object.PaytmObject;
import com.dorvero.retro.RetrofitAPIs;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class PaytmFirstFragment extends Fragment{
	private Context mContext;
	private LinearLayout editlay,textlay;
	private ImageView editaccount;
	private TextView offer1;
	private EditText emailAddress;
	private EditText mobilenumber;
	TextView new_account;
	private TextView mobile;
	private TextView email;
	private TextView fuelcost,rule2,rule3,rule4;
	private LinearLayout info;
	String state="";
	String text="";
	/**
	 * Read once when the fragment is constructed, defaulting to true when the preference is
	 * absent; true hides the info block and rule2 and skips queuing the label job.
	 */
	boolean viacom=LocalPreferenceManager.INSTANCE.getBoolean("isviacom", true);
	
	private TextView balance;
	
	ProgressDialog progress;
	
	TextView verify;
	

	Dialog dialogtime;
	View close;
	
	private Handler trackhandler=null;
	public void setTrackHandler(Handler trackhandler) {
		this.trackhandler = trackhandler;
	}
	Tracker t;
	String RideTaker="Ride Taker:";
	String RideGiver="Ride Giver:";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive Paymentlabel events; it is paired with the
		// unregister in onDestroy so no events reach a destroyed fragment.
		EventBus.getDefault().register(this);
		t = ((DorveRoApplication) getActivity().getApplication())
				.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Profile fragment");
		
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.payment, container,false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Kept so the expiry alert in checkPaytmBalance's callback has a context to build its
		// dialog with.
		mContext = getActivity();
		super.onActivityCreated(savedInstanceState);
		LocalPreferenceManager.INSTANCE.putString("isri", "true");
		editlay =  (LinearLayout)getView().findViewById(R.id.editlay);
		textlay =  (LinearLayout)getView().findViewById(R.id.textlay);
		emailAddress = (EditText) getView().findViewById(R.id.email_address);
		mobilenumber = (EditText) getView().findViewById(R.id.mobile);
		mobile=(TextView)getView().findViewById(R.id.mobile_number);
		email=(TextView)getView().findViewById(R.id.email);
		new_account = (TextView) getView().findViewById(R.id.new_account);
		editaccount = (ImageView) getView().findViewById(R.id.edit_account);
		balance=(TextView)getView().findViewById(R.id.wallet_balance);
		offer1= (TextView)getView().findViewById(R.id.offer1);
		fuelcost= (TextView)getView().findViewById(R.id.fuelcost);
		rule2= (TextView)getView().findViewById(R.id.rule2);
		rule3= (TextView)getView().findViewById(R.id.rule3);
		rule4= (TextView)getView().findViewById(R.id.rule4);
		info= (LinearLayout)getView().findViewById(R.id.info);
		
		// Runs only when a car rate is stored, and shows both rates plus the rate left after a 10%
		// deduction. For example, iscar "8" and isbike "4" give cars 0.8 and bikes 0.4, so rule2
		// shows Rs 7.2/Km and Rs 3.6/Km.
		if(!LocalPreferenceManager.INSTANCE.getString("iscar", "").isEmpty())
		{
			fuelcost.setText("Rs "+LocalPreferenceManager.INSTANCE.getString("iscar","")+"/- (Car)     Rs "
					+ LocalPreferenceManager.INSTANCE
					.getString("isbike", "") + " /- (Bike)");
			double car = Double.parseDouble(LocalPreferenceManager.INSTANCE
					.getString("iscar", ""));
			double bike = Double.parseDouble(LocalPreferenceManager.INSTANCE
					.getString("isbike", ""));

			// 10%
			double cars = (10.0 / 100.0) * car;
			double bikes = (10.0 / 100.0) * bike;

			car = car - cars;
			bike = bike - bikes;

			rule2.setText("2) DorveRo takes a Commission of 10%. Ride Giver will receive Rs "+car+"/Km for Carpools and Rs "+bike+"/Km for Bikepools");
		}
	
		
		// The non-cancelable dialog blocks the screen until isaPaytmUser answers. Every path of
		// that callback dismisses it: the three layout branches, the catch and onFailure.
		progress= new ProgressDialog(getActivity());
		progress.setCancelable(false);
		progress.setMessage("Loading");
		progress.show();
		isaPaytmUser();
		
		if(!viacom)
		{
			Paytmlabel();
		}
		else
		{
			info.setVisibility(View.GONE);
			rule2.setVisibility(View.GONE);
			rule3.setText("2) Paid when the Ride Giver does a Start and then Stop in Booked Rides - based on GPS tracking. Standard PayTM Transaction Fee will apply");
			rule4.setText("3) Contact care@carshare.example for any questions on Payments");
							
		}
		
		// Checks connectivity before sending the create request, so an offline tap only shows a
		// toast.
		new_account.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isDeviceOnline())
				{
					addAccount();
				}
				else
				{
					Toast.makeText(getActivity(), R.string.map_no_internet, Toast.LENGTH_LONG).show();
				}
				
			}
		});
		// Only switches to the edit form; nothing is sent until the create button is tapped.
		editaccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editlay.setVisibility(View.VISIBLE);
				textlay.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Filled by addAccount and later passed by the OTP dialog's Verify button, so verification
	 * uses the values entered when creation was requested, not whatever the form holds later.
	 */
	String mobileNumber="";
	String emailaddress="";
	
	/**
	 * Disables the create button while the request is in flight so repeated taps cannot send
	 * duplicate requests; addPaytmAccount's callback re-enables it through paytmoninactive on both
	 * response and failure.
	 */
	public void paytmonactive()
	{
		new_account.setEnabled(false);
		new_account.setText("Creating...");
		new_account.setTextColor(Color.parseColor("#ffffff"));
		
	}
	
	public void paytmoninactive()
	{
		new_account.setEnabled(true);
		new_account.setText("Create PayTM wallet");
	}
	
	/**
	 * Asks the server for the wallet status of the id from Communicator.getPCID() and lays out the
	 * screen from the reply on Retrofit's callback.
	 */
	public void isaPaytmUser()
	{
		
		Retrofit retrofit1 = new Retrofit.Builder().baseUrl("https://www.carshare.example")
				.addConverterFactory(GsonConverterFactory.create()).build();
		
		RetrofitAPIs.isPaytmAPI service = retrofit1.create(RetrofitAPIs.isPaytmAPI.class);
		Call<PaytmObject> call=service.getPaytm(Communicator.getPCID());
		call.enqueue(new Callback<PaytmObject>() {
			
			@Override
			public void onResponse(Response<PaytmObject> response, Retrofit retrofit) {
				try
				{
				// A non-null, non-blank wallet number means a wallet is linked; the result is
				// stored under "paytm" before the layout is chosen.
				if(response.body().getMwnumber()!=null  && !response.body().getMwnumber().equalsIgnoreCase("") &&   response.body().getMwnumber().trim().length()!=0)
				{
					LocalPreferenceManager.INSTANCE.putBoolean("paytm", true);
					
				}
				
				else
				{
					LocalPreferenceManager.INSTANCE.putBoolean("paytm", false);
				}
				
				if(response.body().getMwnumber()!=null  && !response.body().getMwnumber().equalsIgnoreCase("") &&   response.body().getMwnumber().trim().length()!=0)
				{
					// A linked, non-expired wallet shows the read-only values and triggers
					// checkPaytmBalance, so the balance is fetched only in this case.
					if(!LocalPreferenceManager.INSTANCE.getString("tokenn", "").equalsIgnoreCase("true"))
					{
						editlay.setVisibility(View.GONE);
						textlay.setVisibility(View.VISIBLE);
						mobile.setText(response.body().getMwnumber());
						email.setText(response.body().getMwemail());
						progress.dismiss();
						checkPaytmBalance();
						
						
					}
					else
					{
						// The link has expired, so the edit form is pre-filled with the linked
						// number and email for re-association.
						System.out.println("the expired called");
						textlay.setVisibility(View.GONE);
						editlay.setVisibility(View.VISIBLE);
						emailAddress.setText(response.body().getMwemail());
						mobilenumber.setText(response.body().getMwnumber());
						progress.dismiss();
					}
				}
				else
				{
					// No wallet is linked, so the edit form is pre-filled from the account's own
					// email and number. An email that is the literal text "null" is not copied
					// into the field.
					editlay.setVisibility(View.VISIBLE);
					textlay.setVisibility(View.GONE);
					
					if(!response.body().getEmail().equalsIgnoreCase("null"))
					emailAddress.setText(response.body().getEmail());
					mobilenumber.setText(response.body().getNumber());
					progress.dismiss();
				}
				}catch(Exception e)
				{
					// Any exception while reading the body, including a missing body, still
					// dismisses the progress dialog so the screen is not left blocked.
					e.printStackTrace();
					progress.dismiss();
				}
				
			}
			
			@Override
			public void onFailure(Throwable t) {
				System.out.println("the retro ispaytm is failure "+t.getMessage());
				progress.dismiss();
			}
		});
	}
	
	public void Paytmlabel()
	{
	
		// Queues the job on the application's job manager without waiting for it to finish.
		JobManager jobManager1 = DorveRoApplication.getInstance().getJobManager();
		jobManager1.addJobInBackground(new PaymentPayTmJob("", "10"));
	
	}
	
	public void addAccount()
	{
		// Mobile is checked before email, so only the first empty field gets a toast.
		// Whitespace-only input such as "  " fails the trim check.
		mobileNumber=	mobilenumber.getText().toString();
		emailaddress = emailAddress.getText().toString();
		
		if(mobileNumber!=null && mobileNumber.trim().length()!=0 && !mobileNumber.equalsIgnoreCase(""))
		{
			if(emailaddress!=null && emailaddress.trim().length()!=0 && !emailaddress.equalsIgnoreCase(""))
			{
				paytmonactive();
				// An expired link ("tokenn" equal to "true") is passed to the server as true; any
				// other value is passed as false.
				if(LocalPreferenceManager.INSTANCE.getString("tokenn", "").equalsIgnoreCase("true"))
				{
					addPaytmAccount(emailaddress,mobileNumber, true);
				}
				else
				{
					addPaytmAccount(emailaddress,mobileNumber, false);
				}
				
			}
			else
			{
				Toast.makeText(getActivity(), "Please Enter your Email Address", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(getActivity(), "Please Enter your Mobile Number", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The reply's status picks the outcome: FAILURE shows the server message, success opens the
	 * OTP dialog, and any other status shows statusdescription if it is non-blank. Otherwise
	 * nothing is shown beyond the re-enabled button.
	 */
	public void addPaytmAccount(String email,String number,boolean value)
	{
		Retrofit retrofit1 = new Retrofit.Builder().baseUrl("https://www.carshare.example")
				.addConverterFactory(GsonConverterFactory.create()).build();

		RetrofitAPIs.PaytmAddAccountAPI service = retrofit1.create(RetrofitAPIs.PaytmAddAccountAPI.class);
		Call<PaytmObject> call=service.addAccount(Communicator.getPCID(), email, number, value);
		call.enqueue(new Callback<PaytmObject>() {
			
			@Override
			public void onResponse(Response<PaytmObject> response, Retrofit retrofit) {
				try
				{
					paytmoninactive();
					if(response.body().getStatus().equalsIgnoreCase("FAILURE"))
					{
						new AlertDialog.Builder(getActivity()).setMessage(response.body().getMessage()).setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
						    	dialog.dismiss();
						    }
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
					}
					else if(response.body().getStatus().equalsIgnoreCase("success"))
					{
						// The state must be stored before otpdialog, because the Verify click
						// reads this field when it calls verifyPaytmAccount.
						state=response.body().getState();
						otpdialog();
					}
					else if(response.body().getStatusdescription()!=null && !response.body().getStatusdescription().equalsIgnoreCase("") &&   response.body().getStatusdescription().trim().length()!=0)
					{
						new AlertDialog.Builder(getActivity()).setMessage(response.body().getStatusdescription()).setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
						    	dialog.dismiss();
						    }
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
					}
						
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(Throwable t) {
				System.out.println("the retro ispaytm is failure "+t.getMessage());
				paytmoninactive();
			}
		});
	}
	
	
	/**
	 * Sends the OTP along with the state from addPaytmAccount. The Verify button is restored first
	 * on every response and on failure, and the OTP dialog stays open unless the status is
	 * success.
	 */
	public void verifyPaytmAccount(String email,String number,String state,String otp)
	{
		Retrofit retrofit1 = new Retrofit.Builder().baseUrl("https://www.carshare.example")
				.addConverterFactory(GsonConverterFactory.create()).build();

		RetrofitAPIs.PaytmVerifyAccountAPI service = retrofit1.create(RetrofitAPIs.PaytmVerifyAccountAPI.class);
		Call<PaytmObject> call=service.verifyAccount(Communicator.getPCID(), email, number, state, otp);
		call.enqueue(new Callback<PaytmObject>() {
			
			@Override
			public void onResponse(Response<PaytmObject> response, Retrofit retrofit) {
				try
				{
					verifyinactive();
					if(response.body().getStatus().equalsIgnoreCase("FAILURE"))
					{
						new AlertDialog.Builder(getActivity()).setMessage(response.body().getMessage()).setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
						    	dialog.dismiss();
						    }
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
					}
					else if(response.body().getStatus().equalsIgnoreCase("success"))
					{
						dialogtime.dismiss();
						new AlertDialog.Builder(getActivity()).setMessage("Verified Successfully. Welcome to Cashless carpooling").setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
						    	// After a successful re-link the expired flag is reset to "false".
						    	// Otherwise the status is fetched again through isaPaytmUser so
						    	// the screen shows the new link.
						    	if(LocalPreferenceManager.INSTANCE.getString("tokenn", "").equalsIgnoreCase("true"))
						    	{
						    		LocalPreferenceManager.INSTANCE.putString("tokenn", "false");
						    	}
						    	else
						    	{
						    	
						    		isaPaytmUser();
						    	}
						    	dialog.dismiss();
						    }
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
						
					}
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(Throwable t) {
				System.out.println("the retro ispaytm is failure "+t.getMessage());
				verifyinactive();
			}
		});
	}
	
	/**
	 * Fetches the balance for the same id. Success shows the balance, and "token expired" marks
	 * the link as expired and prompts the user. Other statuses and failures change nothing on
	 * screen.
	 */
	public void checkPaytmBalance()
	{
		Retrofit retrofit1 = new Retrofit.Builder().baseUrl("https://www.carshare.example")
				.addConverterFactory(GsonConverterFactory.create()).build();

		RetrofitAPIs.isPaytmbalanceAPI service = retrofit1.create(RetrofitAPIs.isPaytmbalanceAPI.class);
		Call<PaytmObject> call=service.getPaytmBalance(Communicator.getPCID());
		call.enqueue(new Callback<PaytmObject>() {
			
			@Override
			public void onResponse(Response<PaytmObject> response, Retrofit retrofit) {
				try
				{
					System.out.println("the retro ispaytmbalance is "+response.body().getBalance()+","+response.body().getStatus());
					if(response.body().getStatus().equalsIgnoreCase("success"))
					{
						balance.setVisibility(View.VISIBLE);
						balance.setText("Your PayTM Balance: Rs "+response.body().getBalance()+"/-");
						
					}
					else if(response.body().getStatus().equalsIgnoreCase("token expired"))
					{
						// Setting the flag here makes later isaPaytmUser calls show the edit form
						// and makes addAccount send true.
						LocalPreferenceManager.INSTANCE.putString("tokenn", "true");
						new AlertDialog.Builder(mContext).setMessage("Your Link to PayTM wallet is expired, please associate again").setPositiveButton( android.R.string.yes, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
						    	
						    	
						    	// The values shown in the read-only layout are copied into the
						    	// edit fields so the user can re-associate without retyping them.
						    	emailAddress.setText(email.getText().toString());
								mobilenumber.setText(mobile.getText().toString());
								editlay.setVisibility(View.VISIBLE);
								textlay.setVisibility(View.GONE);
						    }
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
					}
						
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(Throwable t) {
				System.out.println("the retro ispaytm is failure "+t.getMessage());
			}
		});
	}
	
	
	private boolean isDeviceOnline() {
		// Uses the application context, so the check works independently of this fragment's
		// lifecycle. A connection that is still being set up counts as online.
		final ConnectivityManager connMgr = (ConnectivityManager) DorveRoApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}
	
	public void otpdialog()
	{
	
		// Each call builds a new dialog and replaces dialogtime and verify, which
		// verifyPaytmAccount's callback and verifyactie/verifyinactive then use. The dialog is not
		// cancelable, so only the close view or a successful verification dismisses it.
		dialogtime = new Dialog(getActivity());
		dialogtime.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogtime.setContentView(R.layout.paymentotp);
		dialogtime.setCancelable(false);

		final EditText otp = (EditText) dialogtime
				.findViewById(R.id.pay_otp);
		
		verify=(TextView)dialogtime.findViewById(R.id.otp_verify);
		TextView close=(TextView)dialogtime.findViewById(R.id.close);
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogtime.dismiss();
			}
		});

		verify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(isDeviceOnline())
				{
					String onetimepass = otp.getText().toString();
					// A blank or whitespace-only OTP is rejected with a toast and no request is
					// sent.
					if(onetimepass!=null && onetimepass.trim().length()!=0 && !onetimepass.equalsIgnoreCase(""))
					{
						verifyactie();
						verifyPaytmAccount(emailaddress,mobileNumber, state, onetimepass);
						
					}
					else
					{
						Toast.makeText(getActivity(), "Please Enter your onetime password", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), R.string.map_no_internet, Toast.LENGTH_SHORT).show();
				}

			}
		});

		dialogtime.show();
	}

	public void verifyactie()
	{
		// Disables Verify until verifyPaytmAccount's callback calls verifyinactive, preventing
		// duplicate submissions.
		verify.setEnabled(false);
		verify.setText("Verifying...");
		verify.setTextColor(Color.parseColor("#ffffff"));
	}
	public void verifyinactive()
	{
		verify.setEnabled(true);
		verify.setText("Verify");
	}
	
	/**
	 * Event delivery follows the event bus naming convention: a method named onEventMainThread
	 * receives posts on the main thread, so it may update offer1 directly. Blank text resets the
	 * field but leaves offer1 showing its previous value.
	 */
	public void onEventMainThread(final Paymentlabel instance) {


		if(instance.getText()!=null && instance.getText().trim().length()!=0)
		{
			text = instance.getText();
			System.out.println("the text in payments is"+text);
			offer1.setText(text);
						
		}
		else
		{
			text="";
		}

	}
	
	
}
