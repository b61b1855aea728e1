/*
 * Shows a frameless, non-cancelable dialog with a ride's payment details and takes a one-time PIN
 * to confirm a wallet payment to the ride giver. In onCreate it registers with EventBus. Once the
 * activity exists it binds the views, fetches the ride summary through showPin, and wires the
 * close, resend and verify controls. Verify sends the PIN through a Retrofit call. Payment results
 * also arrive as main-thread events, and both paths show an alert chosen by a case-insensitive
 * status string and then re-enable the buttons through the active/inactive helper pairs. The
 * "ispaid" preference, set by showPin and cleared by the first success event, limits the
 * event-driven success alert to one per showPin.
 */
package com.dorvero.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.R;
import com.dorvero.event.PaymentStateEvent;
import com.dorvero.event.PaymentWithdrwaevent;
import com.dorvero.event.ResendOtpEvent;
import com.dorvero.job.PaymentPayTmJob;
import com.dorvero.object.PaytmObject;
import com.dorvero.object.StopRideObject;
import com.dorvero.retro.RetrofitAPIs;
import com.dorvero.retro.ShowPinforTakerAPI;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class PaymentotpDialogfragment extends DialogFragment {
    TextView resendpin;
    TextView verify;
    EditText otp;
    TextView time,name,source,destination,fuelshare,entertext;
    Context context;
    ProgressBar progressbar;
    View close;
    Tracker t;
    private Context mContext;
    Button new_account;
    String uname="";
    /**
     * Set true once showPin has filled in the ride details from a response with a non-empty state.
     */
    boolean progress=false;

    /**
     * Takes no arguments; everything shown is fetched later by showPin using the communicator's
     * PCID.
     */
    public static PaymentotpDialogfragment newInstance() {
        PaymentotpDialogfragment frag = new PaymentotpDialogfragment();
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this runs
        // here, ahead of inflating the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.payment_otp, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Writes the window's own attributes back unchanged.
        window.setAttributes(windowParams);
        // With cancel off, back press and outside taps do not close the dialog; only the close
        // button or the success alert's OK dismisses it.
        getDialog().setCancelable(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Captured before the views are wired because the Retrofit and event callbacks build their
        // alerts from mContext rather than calling getActivity.
        mContext = getActivity();
        super.onActivityCreated(savedInstanceState);

        name=(TextView) getView().findViewById(R.id.toname);
        time=(TextView) getView().findViewById(R.id.time);
        source=(TextView) getView().findViewById(R.id.source);
        destination=(TextView) getView().findViewById(R.id.destination);
        fuelshare=(TextView) getView().findViewById(R.id.fuelshare);
        entertext=(TextView) getView().findViewById(R.id.enterpin);
        otp=(EditText) getView().findViewById(R.id.otp);
        resendpin=(TextView) getView().findViewById(R.id.resendpin);
        verify=(TextView) getView().findViewById(R.id.otp_pay_verify);
        progressbar=(ProgressBar) getView().findViewById(R.id.progress_in_otp);
        close=getView().findViewById(R.id.close);
        // The spinner is hidden only when showPin gets a response with a non-empty state; if the
        // call fails, the state is empty, or parsing throws first, it stays visible.
        progressbar.setVisibility(View.VISIBLE);

        // Must run after the findViewById calls above, since its callback writes straight into
        // these fields.
        showPin();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();

            }
        });

        resendpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend stays disabled until a ResendOtpEvent reaches inactiveresend, so repeated
                // taps cannot queue more jobs in the meantime.
                activeresend();
                // The stored state code defaults to an empty string and is passed unchanged to the
                // URL builder.
                String state = LocalPreferenceManager.INSTANCE.getString("STATECODE","");
                System.out.println("the state s"+ state);
                JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                String addacountparam=URLConstants.resendotp(state);
                jobManager.addJobInBackground(new PaymentPayTmJob(addacountparam,"7"));

            }
        });

        verify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String onetimepass=otp.getText().toString();
                // Whitespace-only input such as "   " fails the trim check and only shows the
                // toast; when input passes, the untrimmed text is what gets sent.
                if(onetimepass!=null && !onetimepass.trim().isEmpty()&& !onetimepass.equalsIgnoreCase("")) {
                    // The verify button stays disabled until verifywithdraw's callback or a
                    // PaymentWithdrwaevent calls inactiveverify.
                    activeverify();
                    progressbar.setVisibility(View.VISIBLE);
                    String state = LocalPreferenceManager.INSTANCE.getString("STATECODE","");
                    System.out.println("the state s"+ state);
                    verifywithdraw(state,onetimepass);

                }else
                {
                    Toast.makeText(getActivity(),"Please Enter your one time password",Toast.LENGTH_LONG).show();
                }

            }

        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the standard dialog frame so the layout draws its own edges.
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
        // Paired with unregister in onDestroy; greenrobot EventBus finds the onEventMainThread
        // methods below by name and runs them on the UI thread.
        EventBus.getDefault().register(this);
        // The screen name is set once here, and each onResume sends one view hit under it.
        t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
                DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Payment popup fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("On resume ","called!!!");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops events from reaching this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Builds a new Retrofit client on each call and sends the PCID, the state code, the PIN and a
     * fixed client version string. The callback picks an alert by the response's status, ignoring
     * case; any status other than the four checked leaves only the button reset.
     */
    public void verifywithdraw(String status,String passotp){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPIs.paymentOTPVerifyAPI service = retrofit.create(RetrofitAPIs.paymentOTPVerifyAPI.class);
        Call<PaytmObject> call = service.verifyotp(Communicator.getPCID(),status,passotp,"3.1.9");
        call.enqueue(new Callback<PaytmObject>() {
            @Override
            public void onResponse(Response<PaytmObject> response, Retrofit retrofit) {
                try {
                    // These resets run before the body is read. If the body is null, the
                    // NullPointerException is caught below, and the spinner is already hidden and
                    // verify already re-enabled.
                    progressbar.setVisibility(View.GONE);
                    inactiveverify();
                    // FAILURE and PENDING show the server's status message; success and token
                    // expired use fixed texts.
                    if (response.body().getStatus().equalsIgnoreCase("FAILURE")) {

                        progressbar.setVisibility(View.GONE);
                        new android.app.AlertDialog.Builder(mContext)
                                .setMessage(response.body().getStatusMessage())

                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                })

                                .setIcon(android.R.drawable.ic_dialog_alert)

                                .show();

                    } else if (response.body().getStatus().equalsIgnoreCase("PENDING")) {

                        new android.app.AlertDialog.Builder(mContext)
                                .setMessage(response.body().getStatusMessage())

                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                })

                                .setIcon(android.R.drawable.ic_dialog_alert)

                                .show();

                    } else if (response.body().getStatus().equalsIgnoreCase("success")) {

                        new android.app.AlertDialog.Builder(mContext)
                                .setMessage("Your payment has been transferred to the Ride Giver. Thank you")

                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    // The invite dialog is shown through getFragmentManager before
                                    // this dialog is dismissed, so the fragment is still attached
                                    // when it asks for its manager.
                                    public void onClick(DialogInterface dialog, int which) {
                                        DialogFragment newFragment = InviteforCarpoolDialog.newInstance();
                                        newFragment.show(getFragmentManager(), "invite_dialog");
                                        dialog.dismiss();
                                        getDialog().dismiss();
                                    }
                                })

                                .setIcon(android.R.drawable.ic_dialog_alert)

                                .show();
                    } else if (response.body().getStatus().equalsIgnoreCase("token expired")) {
                        // Records the expiry in the "tokenn" preference before the user is offered
                        // the wallet link screen.
                        LocalPreferenceManager.INSTANCE.putString("tokenn","true");
                        new android.app.AlertDialog.Builder(mContext)
                                .setMessage("Your Link to PayTM wallet is expired, please associate again")

                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Replaces the activity's container with
                                        // PaytmFirstFragment; this dialog itself is not dismissed
                                        // here.
                                        getFragmentManager().beginTransaction()
                                                .replace(R.id.container,new PaytmFirstFragment(),"payments").commit();

                                    }
                                })

                                .setIcon(android.R.drawable.ic_dialog_alert)

                                .show();

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                }
            }


            @Override
            public void onFailure(Throwable t) {
                System.out.println("the retro ispaytm is failure " + t.getMessage());
                progressbar.setVisibility(View.GONE);
                inactiveverify();
                // Only the toast is guarded; the spinner and button resets above run regardless.
                if (mContext != null) {
                    Toast.makeText(mContext, "Unable to verify, please try again", Toast.LENGTH_LONG).show();
                }

            }
        });

    }


    /**
     * Re-arms the one-time success alert, then fetches the ride summary for this PCID. Text fields
     * are filled only when the response carries a non-empty state; otherwise nothing changes.
     */
    public void showPin()

    {
        // Lets the next withdraw success event show its confirmation dialog once
        LocalPreferenceManager.INSTANCE.putBoolean("ispaid", true);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ShowPinforTakerAPI service = retrofit.create(ShowPinforTakerAPI.class);
        Call<StopRideObject> call = service.getShowPin(Communicator.getPCID());
        call.enqueue(new Callback<StopRideObject>() {
            @Override
            public void onResponse(Response<StopRideObject> response, Retrofit retrofit) {
                try {
                    if(response.body().getState()!=null && !response.body().getState().isEmpty()) {

                        name.setText("Your Ride Giver: "+response.body().getName());
                        // The server time is parsed as seconds and multiplied by 1000 for
                        // milliseconds; "1500000000" becomes 1500000000000L, computed in long. A
                        // non-numeric value throws NumberFormatException, which is caught, so the
                        // fields after this one stay unset and the spinner keeps showing.
                        time.setText(Html.fromHtml(AndroidUtils.getFormattedDateTimeWithTodayCheck(Long.parseLong(response.body().getTime()) * 1000)));
                        source.setText(response.body().getSource()+"...");
                        destination.setText(response.body().getDestination()+"...");
                        // With amount "120" and distance "15" this reads "Fuel Share: 120/- (15 Km
                        // )".
                        fuelshare.setText("Fuel Share: "+response.body().getAmount()+"/-"+" ("+response.body().getDistance()+" Km )");
                        entertext.setText("\"Enter the PIN from PayTM to confirm payment of Rs "+response.body().getAmount()+"/-"+" to "+response.body().getName());
                        progressbar.setVisibility(View.GONE);
                        progress = true;

                    }
                } catch (Exception exc) {

                    exc.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Only logs; the spinner shown in onActivityCreated stays visible.
                System.out.println("the retro ridesetup responce is failure " + t.getMessage());
            }
        });
    }

    /**
     * Handles withdraw results delivered as events with the same status cases as verifywithdraw,
     * but FAILURE and PENDING take the message from the event. Any exception here, such as a null
     * status, is not caught.
     */
    public void onEventMainThread(PaymentWithdrwaevent instance) {

        progressbar.setVisibility(View.GONE);
        inactiveverify();
        if (instance.getStatus().equalsIgnoreCase("FAILURE")) {

            progressbar.setVisibility(View.GONE);
            new android.app.AlertDialog.Builder(mContext)
                    .setMessage(instance.getMessage())

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)

                    .show();

        } else if (instance.getStatus().equalsIgnoreCase("PENDING")) {

            new android.app.AlertDialog.Builder(mContext)
                    .setMessage(instance.getMessage())

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)

                    .show();

        } else if (instance.getStatus().equalsIgnoreCase("success")) {
            // An unset flag reads as true. The first success event sets it false, so later success
            // events show nothing until showPin runs again and sets it back to true.
            if (LocalPreferenceManager.INSTANCE.getBoolean("ispaid",true)) {
                LocalPreferenceManager.INSTANCE.putBoolean("ispaid", false);
                new android.app.AlertDialog.Builder(mContext)
                .setMessage(" Your payment has been transferred to the Ride Giver.\n Thank you")

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DialogFragment newFragment = InviteforCarpoolDialog.newInstance();
                        newFragment.show(getFragmentManager(), "invite_dialog");
                        dialog.dismiss();
                        getDialog().dismiss();
                    }
                })

                .setIcon(android.R.drawable.ic_dialog_alert)

                .show();
            }

        } else if (instance.getStatus().equalsIgnoreCase("token expired")) {
            LocalPreferenceManager.INSTANCE.putString("tokenn","true");
            new android.app.AlertDialog.Builder(mContext)
                    .setMessage("Your Link to PayTM wallet is expired, please associate again")

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container,new PaytmFirstFragment(),"payments").commit();

                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)

                    .show();

        }

    }


    /**
     * Only "error" shows an alert, with the event's message; "success" and every other status do
     * nothing, and neither button is reset here.
     */
    public void onEventMainThread(PaymentStateEvent instance) {

        if (instance.getStatus().equalsIgnoreCase("error")) {

            new android.app.AlertDialog.Builder(mContext)
                    .setMessage(instance.getMessage())

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)

                    .show();

        } else if (instance.getStatus().equalsIgnoreCase("success")) {
        }

    }


    public void onEventMainThread(ResendOtpEvent instance) {
        // Resend is re-enabled before the status is checked, so every status, including
        // unrecognised ones, ends the "Resending..." state.
        inactiveresend();
        if (instance.getStatus().equalsIgnoreCase("error")) {

            new android.app.AlertDialog.Builder(mContext)
                    .setMessage(instance.getMessage())

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)

                    .show();

        } else if (instance.getStatus().equalsIgnoreCase("success")) {
            // getActivity is used here rather than mContext; it returns null if the fragment has
            // detached.
            Toast.makeText(getActivity(),"OTP sent",Toast.LENGTH_LONG).show();
        } else if (instance.getStatus().equalsIgnoreCase("token expired")) {
            LocalPreferenceManager.INSTANCE.putString("tokenn","true");
            new android.app.AlertDialog.Builder(mContext)
                    .setMessage("Your Link to PayTM wallet is expired, please associate again")

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlike the verify path's token-expired alert, this one also closes
                            // the alert after the fragment swap; the OTP dialog itself stays open.
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.container,new PaytmFirstFragment(),"payments").commit();

                            dialog.dismiss();
                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)

                    .show();

        }

    }

    /**
     * Disables verify and shows progress text; inactiveverify restores the enabled state and the
     * label, and both are called from the verify callback and the withdraw event handler.
     */
    public void activeverify()
    {
        verify.setEnabled(false);
        verify.setText("Verifying...");
        verify.setTextColor(Color.parseColor("#ffffff"));
    }
    public void inactiveverify()
    {
        verify.setEnabled(true);
        verify.setText("Verify");
    }

    /**
     * Disables resend while the background resend job is pending; inactiveresend, called from the
     * ResendOtpEvent handler, restores it.
     */
    public void activeresend()
    {
        resendpin.setEnabled(false);
        resendpin.setText("Resending...");
    }
    public void inactiveresend()
    {
        resendpin.setEnabled(true);
        resendpin.setText("Resend pin");
    }
}
