/*
 * Shows a full-screen, frameless dialog step for linking a Linkedin account and for showing the
 * user's trust score, star rating and trust percentage. Display state lives in
 * LocalPreferenceManager: setUpUI redraws from the stored keys on every resume, and again after
 * each FetchedProfileEvents, whose handler first writes profile fields into those keys. Tapping
 * add or modify launches LinkedinActivity with request code 8, and a good result in
 * onActivityResult reads the static Login fields, queues a token job and refetches the profile.
 * EventBus registration in onCreate is paired with unregistration in onDestroy, and prev and
 * nextcorp swap this dialog for another setup dialog.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.LinkedinActivity;
import com.dorvero.Login;
import com.dorvero.R;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.TrustedCountEvent;
import com.dorvero.job.AddFbOrLiToken;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.GetTrustedUsers;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

public class LISetupFragment extends DialogFragment {

    private Context mContext;
    private TextView emptyText;
    private TextView linkadd;
    private TextView add;
    private TextView modify;
    private RelativeLayout rl;
    private Profile profileObj;
    private TextView trust_points;
    private RatingBar trustrating;
    boolean isFetching;
    private View progress_bar;
    private TextView perc;
    /**
     * Empty until reinitLiDetails copies Login.liusername into it. While it is null or empty, taps
     * on add and modify open LinkedinActivity; once it holds a name, those taps do nothing.
     */
    String liname = "";
    String liid = "";
    String litoken = "";
    /**
     * Analytics tracker fetched in onCreate and used in onResume, so onCreate must have run before
     * any resume.
     */
    Tracker t;
    View nolinkpoints, linkpoints, prev;
    private TextView nextcorp;
    View close;
    private Button logout;


    /**
     * No arguments are set, because all display state comes from preferences and Login statics.
     */
    public static LISetupFragment newInstance() {
        LISetupFragment frag = new LISetupFragment();
        return frag;

    }

    /**
     * The title feature is requested on the freshly created dialog, before any content view is
     * attached, which is the only point at which Window.requestFeature is allowed.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.lisetup, container, false);
    }

    /**
     * The size is applied in onStart because the dialog window exists by then. MATCH_PARENT in
     * both directions plus bottom gravity makes the dialog fill the screen, anchored at the bottom
     * edge.
     */
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        final WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(windowParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Views are looked up here, after onCreateView has inflated lisetup, so getView() is
        // non-null; mContext is taken from the attached activity.
        mContext = getActivity();
        super.onActivityCreated(savedInstanceState);
        emptyText = (TextView) this.getView().findViewById(android.R.id.empty);
        nolinkpoints= (View)getView().findViewById(R.id.nolinkpointsoc);
        linkpoints= (View)getView().findViewById(R.id.linkpointsoc);
        linkadd = (TextView) this.getView().findViewById(R.id.linkedin);
        modify = (TextView) this.getView().findViewById(R.id.limodify);
        add = (TextView) this.getView().findViewById(R.id.addlinkedin);
        nextcorp = (TextView) this.getView().findViewById(R.id.nextcorp);
        prev = (View) this.getView().findViewById(R.id.prev);
        trust_points = (TextView) this.getView().findViewById(R.id.trust_score_nav);
        trustrating = (RatingBar) getView().findViewById(R.id.trust_rating);
        close = (View) this.getView().findViewById(R.id.close);
        perc = (TextView) this.getView().findViewById(R.id.persc);

    close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v){
            getDialog().dismiss();
        }
    });

    // add and modify share the same gate, and both open LinkedinActivity for a result with request
    // code 8, which onActivityResult handles.
    add.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(liname==null||liname.equalsIgnoreCase("")) {
                Intent linkedinintent = new Intent(getActivity(), LinkedinActivity.class);
                startActivityForResult(linkedinintent, 8);
            }

        }
    });
    modify.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(liname==null||liname.equalsIgnoreCase("")) {
                Intent linkedinintent = new Intent(getActivity(), LinkedinActivity.class);
                startActivityForResult(linkedinintent, 8);
            }

        }
    });
        // Dismisses this dialog first, then shows FBSetupFragment through the same fragment
        // manager under the tag fbdialog.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                FBSetupFragment newFragment = FBSetupFragment.newInstance();
                newFragment.show(getFragmentManager(), "fbdialog");

            }
        });
        // Performs the same swap going forward, to CorpEmailSetupFragment under the tag lidialog.
        nextcorp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                       getDialog().dismiss();

                    CorpEmailSetupFragment newFragment = CorpEmailSetupFragment.newInstance();
                    newFragment.show(getFragmentManager(), "lidialog");

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the current theme removes the dialog frame, and it has to be set in
        // onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
        final EventBus eventBus = EventBus.getDefault();
        // Stays registered until onDestroy, so both onEventMainThread handlers keep receiving
        // events for as long as the fragment exists.
        eventBus.register(this);
        t = ((DorveRoApplication) getActivity().getApplication()).getTracker(
                DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("LISetup fragment");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.d("On resume ","called!!!");
        // Each resume sends one screen-view hit under the screen name set in onCreate, then
        // redraws from stored preferences.
        t.send(new HitBuilders.AppViewBuilder().build());
        setUpUI();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Without usable values, the defaults give 450*100/500 = 90%. With "120" and "400" it gives
     * 30%, and integer division turns 33.3 into 33. The result is shown and saved as
     * trust_percent, so setUpUI can show it on later resumes.
     */
    public void onEventMainThread(TrustedCountEvent event) {
        int trustcount=450;
        int total=500;
        if(event.getMoretsusers()!=null && !event.getMoretsusers().trim().equalsIgnoreCase(""))
        trustcount=Integer.parseInt(event.getMoretsusers());

        if(event.getTotalusers()!=null && !event.getTotalusers().trim().equalsIgnoreCase(""))
            total=Integer.parseInt(event.getTotalusers());

        int percentage=(trustcount*100)/total;
        perc.setText(percentage+"%");
        LocalPreferenceManager.INSTANCE.putString("trust_percent",""+percentage);
    }


    /**
     * Queues two background jobs without waiting for them: a profile fetch for the id from
     * Communicator.getPCID(), and a trusted-users request. Any later UI change here arrives only
     * through the EventBus handlers.
     */
    private void addFetchProfileInfoJob() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

        jobManager.addJobInBackground(new FetchProfileInfo(
                Communicator.getPCID(), "1"));

        jobManager.addJobInBackground(new GetTrustedUsers());
    }



    /**
     * Reads the static Login fields. With no user id it only shows add; otherwise it stores
     * liname, which blocks further add and modify taps, and switches to the linked layout.
     */
    public void reinitLiDetails() {
        if (Login.liuserid == null) {
            add.setVisibility(View.VISIBLE);
            Log.d("Reinit","Li reinit");

        }
        else
        {
            liname = Login.liusername;
            linkadd.setText(liname);
            modify.setVisibility(View.VISIBLE);
            add.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the view's space, unlike the GONE that setUpUI uses for the same
            // view.
            nolinkpoints.setVisibility(View.INVISIBLE);
            linkpoints.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the view from preferences alone, so it can run on resume before any fetch has
     * completed.
     */
    public void setUpUI(){
        if(!LocalPreferenceManager.INSTANCE.getString("trust_percent","").trim().equalsIgnoreCase(""))
            perc.setText(LocalPreferenceManager.INSTANCE.getString("trust_percent","")+"%");
        // The default is "0", so a missing trust_score still shows 0 and zero stars; only a stored
        // empty string skips this block.
        if (!LocalPreferenceManager.INSTANCE.getString("trust_score", "0").equalsIgnoreCase("")) {
            trust_points.setText(LocalPreferenceManager.INSTANCE.getString("trust_score", "0"));
            setRatings(LocalPreferenceManager.INSTANCE.getString("trust_score", "0"));
        }
        // The account counts as linked only when is_li is true and li_name is non-blank. Anything
        // else restores the unlinked layout with add visible.
        if(LocalPreferenceManager.INSTANCE.getBoolean("is_li",false) && !LocalPreferenceManager.INSTANCE.getString("li_name","").trim().equalsIgnoreCase("")) {
            linkadd.setText(LocalPreferenceManager.INSTANCE.getString("li_name", ""));
            modify.setVisibility(View.VISIBLE);
            add.setVisibility(View.INVISIBLE);
            nolinkpoints.setVisibility(View.GONE);
            linkpoints.setVisibility(View.VISIBLE);
        }
        else {
            modify.setVisibility(View.GONE);
            nolinkpoints.setVisibility(View.VISIBLE);
            linkpoints.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        }



    }
    /**
     * Copies the fetched profile into preferences, then redraws through setUpUI. Values equal to
     * the text "null" are treated as absent, and fields absent from the profile leave their
     * earlier stored values in place.
     */
    public void onEventMainThread(FetchedProfileEvents event) {
        Log.d("","Reached profile event thread ");
        profileObj = event.getProfile();
        if (profileObj.getTrustscore() != null && !profileObj.getTrustscore().equalsIgnoreCase("null")) {
            LocalPreferenceManager.INSTANCE.putString("trust_score",profileObj.getTrustscore());

        }
        if (profileObj.getLiname() != null && !profileObj.getLiname().equalsIgnoreCase("null") &&
                !profileObj.getLiname().equalsIgnoreCase("")) {
            LocalPreferenceManager.INSTANCE.putBoolean("is_li",true);
            LocalPreferenceManager.INSTANCE.putString("li_name",profileObj.getLiname());


        }

        if (profileObj.getFbname() != null && !profileObj.getFbname().equalsIgnoreCase("null")) {
            LocalPreferenceManager.INSTANCE.putBoolean("is_fb",true);
            LocalPreferenceManager.INSTANCE.putString("fb_name",profileObj.getFbname());
        }

        // Status "2" stores the corporate email with is_corp true, and status "1" stores it with
        // is_corp false. Any other status, or a missing email, leaves both keys unchanged.
        if (profileObj.getCorpemail() != null && !profileObj.getCorpemail().equalsIgnoreCase("null") &&
                profileObj.getCorpmailstatus()!=null && profileObj.getCorpmailstatus().equals("2")) {
            LocalPreferenceManager.INSTANCE.putBoolean("is_corp",true);
            String corpemaild=profileObj.getCorpemail();
            LocalPreferenceManager.INSTANCE.putString("key_corp_email",corpemaild);
        }
        if (profileObj.getCorpemail() != null && !profileObj.getCorpemail().equalsIgnoreCase("null") &&
                profileObj.getCorpmailstatus()!=null && profileObj.getCorpmailstatus().equals("1")) {
            String corpemaild=profileObj.getCorpemail();
            LocalPreferenceManager.INSTANCE.putString("key_corp_email",corpemaild);
            LocalPreferenceManager.INSTANCE.putBoolean("is_corp",false);
        }

        // is_photo is only ever set to true here, when the picture string contains .jpg.
        if(profileObj.getPicture()!=null && profileObj.getPicture().contains(".jpg")){
            LocalPreferenceManager.INSTANCE.putBoolean("is_photo",true);
        }

        setUpUI();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Profile frg ", "onActivityResult requestcode " + requestCode);
        switch (requestCode) {

            case 8:
                Log.d("Profile Linkedin ", "Result 8 in frag ");
                // A cancelled login or a blank token only re-shows the add button. A non-blank one
                // updates the UI, sends the token, and refetches the profile so the preferences
                // catch up.
                if(resultCode != Activity.RESULT_OK || Login.litoken==null || Login.litoken.trim().equalsIgnoreCase(""))
                {
                    add.setVisibility(View.VISIBLE);
                }
                else {
                    // Updates the views from the Login statics first, then keeps a copy of the
                    // token for the token job.
                    reinitLiDetails();
                    litoken = Login.litoken;
                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                    jobManager.addJobInBackground(new AddFbOrLiToken(1, "", "", litoken));

                    // setUpUI keeps the linked layout on later resumes only if is_li and li_name
                    // are stored, and the refetch's FetchedProfileEvents handler is what writes
                    // them.
                    addFetchProfileInfoJob();
                }

                break;
            default:
                break;
        }
    }

    /**
     * trust_score must parse as a double. Below 20 gives 0 stars, 20 to under 50 gives one, 50 to
     * under 100 two, 100 to under 250 three, 250 to under 1000 four, and 1000 or more five. For
     * example, 75 gives 2 stars and 15 stays at 0.
     */
    private void setRatings(String trust_score) {
        Double rating = Double.parseDouble(trust_score);
        // Map the trust score to a 0-5 star rating
        trustrating.setRating((float) 0.0);
        if (rating >= 20.0 && rating < 50.0) {
            trustrating.setRating((float) 1.0);
        } else if (rating >= 50.0 && rating < 100.0) {
            trustrating.setRating((float) 2.0);
        } else if (rating >= 100.0 && rating < 250.0) {
            trustrating.setRating((float) 3.0);
        } else if (rating >= 250.0 && rating < 1000.0) {
            trustrating.setRating((float) 4.0);
        } else if (rating >= 1000.0) {
            trustrating.setRating((float) 5.0);
        }

    }

}
