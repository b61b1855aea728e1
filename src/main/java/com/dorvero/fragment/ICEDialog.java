/*
 * Shows a ten-second countdown on a ProgressWheel and, unless cancelled first, queues an ICEJob
 * with the contact names passed in the arguments. A java.util.Timer ticks once a second on its own
 * thread and posts each update to the UI thread; at zero it cancels itself and calls sendICE. The
 * dialog registers with EventBus when it builds its view and unregisters in onDestroyView, and an
 * ICEEvent of URL type 2 closes it. Any dismissal cancels the timer and forwards the dismiss to
 * the activity when the activity listens for one.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.dorvero.ProgressWheel;
import com.dorvero.R;
import com.dorvero.event.ICEEvent;
import com.dorvero.job.ICEJob;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class ICEDialog extends DialogFragment {
    ProgressWheel pw_two;
    int progress=0;
    boolean running;
    /**
     * A cancelled Timer takes no new tasks; this one is cancelled both when the countdown reaches
     * zero and on dismiss.
     */
    final Timer t = new Timer();
    TextView disp,cancel;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.ice_dialog,null);
        EventBus.getDefault().register(this);
        new Runnable() {
            @Override
            public void run() {
                running = true;
                while (progress < 361) {
                    pw_two.incrementProgress();
                    pw_two.setText(""+progress);
                    progress += 1;
                    try {
                        Thread.sleep(15);
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                running = false;
            }
        };
        // Arguments are read with the keys primary_name, primary_number, secondary_name and
        // secondary_number.
        final Bundle bundle = getArguments();
        builder.setView(v);
        disp = (TextView)v.findViewById(R.id.disp);
        pw_two = (ProgressWheel) v.findViewById(R.id.progressBarFour);
        cancel = (TextView) v.findViewById(R.id.cancel);
        boolean send_ICE = false;
        // A contact counts only when its name and number are both non-null, non-blank and not the
        // literal string null; the secondary pair is checked only if the primary pair fails. The
        // flag changes only the message text, since the countdown runs either way.
        if(bundle.getString("primary_name")!=null && !bundle.getString("primary_name").trim().equalsIgnoreCase("") && !bundle.getString("primary_name").trim().equalsIgnoreCase("null") && bundle.getString("primary_number")!=null && !bundle.getString("primary_number").trim().equalsIgnoreCase("") && !bundle.getString("primary_number").trim().equalsIgnoreCase("null"))
        {
            Log.d("ICE Dialog",bundle.getString("primary_name")+"");
            send_ICE = true;
        }
        else if(bundle.getString("secondary_name")!=null && !bundle.getString("secondary_name").trim().equalsIgnoreCase("") && !bundle.getString("secondary_name").trim().equalsIgnoreCase("null") && bundle.getString("secondary_number")!=null && !bundle.getString("secondary_number").trim().equalsIgnoreCase("") && !bundle.getString("secondary_number").trim().equalsIgnoreCase("null"))
        {
            send_ICE = true;
        }
        if(send_ICE)
        {
            disp.setText("This will send an alert message to ICE contacts");
        }
        // Starts at 36 of 360 with 10 secs shown. After the first tick count is 9 and countup 2,
        // so the wheel is at 72; on the tenth tick count reaches 0 and progress is pinned to 360.
        pw_two.setProgress(36);
        pw_two.setText("10 secs");
        // The first tick comes after one second, then one follows every second.
        t.scheduleAtFixedRate (new TimerTask() {
            int count = 10;
            int countup =1;
            int pro = 36;
            @Override
            public void run() {
                count -=1;
                countup+=1;

                // Timer callbacks run on the timer's background thread, so the view changes are
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pw_two.setProgress(pro*countup);
                        pw_two.setText(count+" secs");
                        // At one second left the label switches to the singular form.
                        if(count == 1)
                        {
                            pw_two.setText(count+" sec");
                        }
                        if(count == 0)
                        {
                            // Cancelling first stops any further ticks before the alert job is
                            // queued.
                            t.cancel();
                            pw_two.setProgress(360);
                            pw_two.setText("Sending...");
                            // Only the two names are passed on; the numbers are used only in the
                            // check above.
                            sendICE(bundle.getString("primary_name"), bundle.getString("secondary_name"));
                        }

                    }
                });


            }
        }, 1000, 1000);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling here stops the countdown whether the user tapped cancel or the dialog closed
        // some other way.
        t.cancel();
        final Activity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the register call in onCreateDialog.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Type 2 is the value sendICE passes as ICEJob's first argument; that event closes the dialog,
     * and other types are ignored.
     */
    public void onEventMainThread(ICEEvent instance) {
        switch (instance.getUrlType())
        {
            case 2:
                getDialog().dismiss();
                break;


        }
    }
    /**
     * Gathers the current time formatted with AM/PM and the saved latitude, longitude and location
     * text, falling back to empty strings. It then queues an ICEJob in the background with type 2,
     * the primary name, an empty field, the secondary name, then location, latitude, longitude and
     * time.
     */
    public void sendICE(String prim,String sec)
    {
        String time = AndroidUtils.getFormattedTimeWithAmPm(System.currentTimeMillis());
        String mylat = LocalPreferenceManager.INSTANCE.getString(
                "key_mylat", "");
        String mylng = LocalPreferenceManager.INSTANCE.getString(
                "key_mylng", "");
        String myloc = LocalPreferenceManager.INSTANCE.getString(
                "key_mylocation", "");
        JobManager jobManager = DorveRoApplication.getInstance()
                .getJobManager();
        jobManager.addJobInBackground(new ICEJob(2,prim,"",sec,myloc,mylat,mylng,time));
    }
}
