/*
 * Shows the profile of one matched user, identified by the "pcid" intent extra, next to trip
 * details that also come from the launching intent. Each resume queues background jobs that fetch
 * the profile details, the two social connection counts and the profile image. Their results come
 * back as EventBus events, handled on the main thread, which fill in or hide views. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so handlers run only between
 * those calls. The flags corp, fb, li and photo are shared by the handlers, and the message and
 * call actions log an interaction job before opening the chat or the dialer.
 */
package com.dorvero;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.event.FBCountEvent;
import com.dorvero.event.FetchedMatchDetails;
import com.dorvero.event.UserImageEvent;
import com.dorvero.job.FetchMatchDetails;
import com.dorvero.job.GetFBorLICount;
import com.dorvero.job.ImageDownloadJob;
import com.dorvero.job.UserSmsorCallJob;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;
import java.util.List;

public class ProfileMatch extends ActionBarActivity {
    private TextView licount, fbcount, corpadd, corpcout;
    private TextView car_name, trustscore;
    private TextView profile_name;
    private TextView from, photoid, corporate_text, no_of_rating, lastactive;
    private TextView to;
    private TextView time;
    private TextView day;
    private TextView profile_phone;
    private RatingBar rb;
    private TextView call, message;
    private Profile profileObj;
    private TextView linkadd;
    private TextView avg_rating;
    /**
     * pcid comes from the intent extras and keys every fetch job, the cached image file name and
     * the chat target; the two other strings are the "mobile_no" and "name" extras, used by call()
     * and message() in place of the fetched profile values.
     */
    String pcid, profile_mob, prof_name;
    private LinearLayout trustlay;
    private TextView fbadd;
    /**
     * Start true; a handler clears a flag when it hides that trust row. The social layout is
     * hidden only once all four are false, so the handler that finishes last decides.
     */
    boolean corp = true, fb = true, li = true, photo = true;
    LinearLayout fuelshare_lay;
    TextView expected_fuel, expected_fuel_txt;
    private TextView emptyText;
    private TextView trip_role;
    ProgressBar progProf;
    ImageView profile_pic;
    LinearLayout social_layout;
    private Context mContext;
    String folder_main = "UserFolder";
    Toolbar toolbar;
    View monday, tuesday, wednesday, thursday, friday, saturday, sunday,daysOfWeeklay,fuel_layout,fuel_and_car_lay;
    String toname, mobileno;
    /**
     * Read from the "vehicletype" extra. The default is the field's own initial value, 0, and for
     * a ride giver 0 selects the car icon while any other value selects the motorcycle icon.
     */
    int vehivletype;
    /**
     * These preferences are read when the activity object is constructed, before onCreate, and
     * each defaults to true when its key is absent.
     */
    boolean tatasteel = LocalPreferenceManager.INSTANCE.getBoolean("istatasteel", true);
    boolean iscorporate = LocalPreferenceManager.INSTANCE.getBoolean("iscorporate", true);
    boolean viacom = LocalPreferenceManager.INSTANCE.getBoolean("isviacom", true);


    /**
     * Sends a "Popup Profile" screen-view hit every time the activity becomes visible, including
     * on return from the chat or dialer.
     */
    public void onStart() {
        super.onStart();
        Tracker t = ((DorveRoApplication) getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Popup Profile");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_details);
        // Requires the launching intent to carry extras. pcid itself may still be null, in which
        // case downloadImages queues nothing but the other fetch jobs still receive null.
        pcid = getIntent().getExtras().getString("pcid");
        profile_name = (TextView) findViewById(R.id.personal_name);
        social_layout = (LinearLayout) findViewById(R.id.social_layout);
        car_name = (TextView) findViewById(R.id.car_mod);
        corpadd = (TextView) findViewById(R.id.corp_emailid);
        trustscore = (TextView) findViewById(R.id.date_time);
        licount = (TextView) findViewById(R.id.link_count);
        fbcount = (TextView) findViewById(R.id.face_count);
        call = (TextView) findViewById(R.id.call);
        message = (TextView) findViewById(R.id.message);
        from = (TextView) findViewById(R.id.loc_from);
        rb = (RatingBar) findViewById(R.id.ratingBar1);
        lastactive = (TextView) findViewById(R.id.lastactive);
        no_of_rating = (TextView) findViewById(R.id.no_of_rating);
        corporate_text = (TextView) findViewById(R.id.corporate_text);
        progProf = (ProgressBar) findViewById(R.id.progProf);
        fuelshare_lay = (LinearLayout) findViewById(R.id.fuelshare_lay);
        expected_fuel_txt = (TextView) findViewById(R.id.expected_fuel_txt);
        expected_fuel = (TextView) findViewById(R.id.expected_fuel);
        trip_role = (TextView) findViewById(R.id.trip_role);
        to = (TextView) findViewById(R.id.loc_to);
        time = (TextView) findViewById(R.id.time);
        day = (TextView) findViewById(R.id.day);
        lastactive = (TextView) findViewById(R.id.lastactive);
        corporate_text = (TextView) findViewById(R.id.corporate_text);
        profile_pic = (ImageView) findViewById(R.id.customer_image);
        photoid = (TextView) findViewById(R.id.photo_id);
        trustlay = (LinearLayout) findViewById(R.id.trust_layout);
        profile_mob = getIntent().getStringExtra("mobile_no");
        prof_name = getIntent().getStringExtra("name");
        vehivletype = getIntent().getIntExtra("vehicletype", vehivletype);
        // The call view starts hidden, so its click listener below takes effect only if the view
        // is made visible.
        call.setVisibility(View.GONE);

        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.user_details);

        // The status bar colour is set only from API 21, because Window.setStatusBarColor does not
        // exist before it; the toolbar is recoloured on every version.
        if (viacom == true) {
            int currentApiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkviacom));
            }
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryviacom));
        }
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message();
            }
        });

        // Must come before any job result can arrive, or the onEventMainThread handlers would miss
        // the events.
        EventBus.getDefault().register(this);

        // Only the views are hidden: the details handler still writes the trust score and star
        // rating into them.
        if (iscorporate == true) {
            trustlay.setVisibility(View.GONE);
            trustscore.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this activity instead of navigating to a parent; every other item
        // falls through to the default handling.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onStop() {
        Log.d("NewTripActivity", "HomeButton");
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), "", 7, null));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true only when the top activity of the most recent task belongs to another package;
     * an empty task list gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetching on every resume refreshes all views after returning from the chat or dialer, at the
     * cost of queuing the jobs again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        addFetchProfileInfoJob();
    }

    /**
     * Queues one "count" job per network; the FBCountEvent handler routes each result by urltype,
     * 0 to the Facebook row and 1 to the LinkedIn row.
     */
    public void addFetchFbLICountJob() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new GetFBorLICount(0, "count", pcid));
        jobManager.addJobInBackground(new GetFBorLICount(1, "count", pcid));
    }

    /**
     * The jobs run in the background, so their events can arrive in any order; this is why both
     * the counts handler and the details handler recheck whether the social layout should be
     * hidden.
     */
    private void addFetchProfileInfoJob() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new FetchMatchDetails(pcid));
        addFetchFbLICountJob();
        downloadImages();
    }

    /***
     * Queues a download of the matched user's profile image into the app's external data folder
     */
    private void downloadImages() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        // The target is a fixed per-user path, for example pcid "123" gives
        // ".../Android/data/<package>/UserImage123.jpg", so each download writes over the previous
        // copy.
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getPackageName() + "/UserImage" + pcid + ".jpg");
        if (pcid != null) {
            // The job is tagged "profile", and the UserImageEvent handler applies a result only
            // when its category matches that tag.
            jobManager.addJobInBackground(new ImageDownloadJob(f.getAbsolutePath(), "http://carpool.example/v2/application/DownloadImage?" + URLConstants.formUserImageDownloadParams("profile", pcid), "profile", 4, 400, 400));
        }
    }

    /**
     * The spinner is hidden first so it also goes away for a null or failed result. Only "profile"
     * results of type "download" reach the image view.
     */
    public void onEventMainThread(UserImageEvent instance) {
        progProf.setVisibility(View.GONE);
        if (instance == null || !instance.isSuccess()) {
            Log.d("Profile", "Failed download:Images");
            return;
        }
        if (instance.getCatogery().equals("profile")) {
            if (instance.getType().equals("download")) {
                if (profile_pic != null) {
                    // The 400 by 400 sampled decode serves only as a check that the file decodes;
                    // the view is given a full-size decode of the same file.
                    Bitmap bt = AndroidUtils.decodeSampledBitmapFromResource(instance.getFileName(), 400, 400);
                    if (bt != null) {
                        profile_pic.setImageBitmap(BitmapFactory.decodeFile(instance.getFileName()));
                    }
                    // The image view is made visible even when the decode check fails, leaving
                    // whatever image it already had.
                    profile_pic.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Ignores events whose mode is not "count", but still runs the final check on the four flags.
     */
    public void onEventMainThread(FBCountEvent instance) {
        Log.d("", "FBCountEvent in profilematch");
        if (instance.mode.equalsIgnoreCase("count")) {
            if (instance.urltype == 0) {
                // A count of "0", or one that trims to empty such as " ", hides the row and clears
                // its flag; "12" shows "12 Facebook Friends".
                if (instance.getFBCount().equalsIgnoreCase("0") || instance.getFBCount().trim().equalsIgnoreCase("")) {
                    fbcount.setVisibility(View.GONE);
                    fb = false;
                } else {
                    fbcount.setText(instance.getFBCount() + " " + "Facebook Friends");
                    fbcount.setVisibility(View.VISIBLE);
                }
            } else if (instance.urltype == 1) {
                if (instance.getLICount().equalsIgnoreCase("0") || instance.getLICount().trim().equalsIgnoreCase("")) {
                    licount.setVisibility(View.GONE);
                    li = false;
                } else {
                    // Unlike the Facebook branch, a nonzero LinkedIn count changes only the text,
                    // so the row keeps its current visibility.
                    licount.setText(instance.getLICount() + " " + "LinkedIn Connections");
                }
            }
        }

        if (li == false && fb == false && corp == false && photo == false)
            social_layout.setVisibility(View.GONE);
    }

    /**
     * Fills the profile views from the fetched object; the server signals missing values either as
     * null or as the literal string "null", so most checks test both.
     */
    public void onEventMainThread(FetchedMatchDetails instance) {
        Log.d("", "Reached profile event thread in profilematch");
        profileObj = instance.getProfileObject();

        Log.d("", "the corporate email match out" + profileObj.getCorpemail());
        // The name is shown only with a known gender: a missing name, a missing gender or any
        // gender other than male or female leaves the name view unchanged.
        if (profileObj.getName() != null && !profileObj.getName().equalsIgnoreCase("null")) {
            if (profileObj.getGender() != null && !profileObj.getGender().equalsIgnoreCase("null")) {
                if (profileObj.getGender().equalsIgnoreCase("male")) {
                    profile_name.setText(profileObj.getName() + "(Male)");
                    Log.d("name", profileObj.getName());
                } else if (profileObj.getGender().equalsIgnoreCase("female")) {
                    profile_name.setText(profileObj.getName() + "(Female)");
                    Log.d("name", profileObj.getName());
                }
            }
        }

        // A last-active time takes precedence over member-since; both are epoch milliseconds where
        // 0 means absent, and the row is hidden when both are 0.
        if (profileObj.getLastActive() != 0) {
            System.out.println("lastactive");
            lastactive.setText("Last Active : " + Html.fromHtml(DateFormat.format("MMM dd yyyy", new Date(profileObj.getLastActive())).toString()));
        } else {
            if (profileObj.getMemberSince() != 0) {
                System.out.println("membersince");
                lastactive.setText("Member Since : " + Html.fromHtml(DateFormat.format("MMM dd yyyy", new Date(profileObj.getMemberSince())).toString()));
            } else {
                lastactive.setVisibility(View.GONE);
            }
        }

        toname = profileObj.getName();
        mobileno = profileObj.getMobile();

        // The trip fields come from the launching intent, not from the fetched profile.
        String from1 = getIntent().getStringExtra("source");
        String dest = getIntent().getStringExtra("dest");
        String time1 = getIntent().getStringExtra("time");
        String pp_fuelshare = getIntent().getStringExtra("pp_fuelshare");
        int role = getIntent().getIntExtra("role", 1);
        String flexible = getIntent().getStringExtra("category");

        from.setText(from1);
        to.setText(dest);
        // The "time" extra holds epoch seconds and must be present and numeric; "1500" becomes
        // 1500000 milliseconds before formatting.
        time.setText(AndroidUtils.getFormattedTimeOnlyWithAmPm(Long.parseLong(time1) * 1000));
        System.out.println("the time is is " + time1);
        expected_fuel.setText(pp_fuelshare);
        // A missing "role" extra defaults to 1, ride taker. Roles 0 and any value besides 0 and 1
        // show the fuel-share row only when the country_code preference is not "91" and none of
        // the three flags is set; a ride taker always hides it.
        if (role == 0) {
            if (!LocalPreferenceManager.INSTANCE.getString("country_code", "").equalsIgnoreCase("91") && !LocalPreferenceManager.INSTANCE.getBoolean("isGE", false) && !LocalPreferenceManager.INSTANCE.getBoolean("isAMAT", false) && !LocalPreferenceManager.INSTANCE.getBoolean("isCONTRACTORAMAT", false)) {
                fuelshare_lay.setVisibility(View.VISIBLE);
            } else {
                fuelshare_lay.setVisibility(View.GONE);
            }
            expected_fuel.setText("Rs." + pp_fuelshare);
            trip_role.setText("Ride Giver");
            if (vehivletype == 0) {
                Drawable img = getResources().getDrawable(R.drawable.ic_carowner_black);
                // setCompoundDrawables draws a drawable at its current bounds, so without
                // setBounds to the intrinsic size the icon would have zero size.
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                trip_role.setCompoundDrawables(img, null, null, null);
            } else {
                Drawable img = getResources().getDrawable(R.drawable.ic_motorcycle_black_24dp);
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                trip_role.setCompoundDrawables(img, null, null, null);
            }
        } else if (role == 1) {
            fuelshare_lay.setVisibility(View.GONE);
            trip_role.setText("Ride Taker");

            Drawable img = getResources().getDrawable(R.drawable.ic_passenger_black);
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            trip_role.setCompoundDrawables(img, null, null, null);
        } else {
            if (!LocalPreferenceManager.INSTANCE.getString("country_code", "").equalsIgnoreCase("91") && !LocalPreferenceManager.INSTANCE.getBoolean("isGE", false) && !LocalPreferenceManager.INSTANCE.getBoolean("isAMAT", false) && !LocalPreferenceManager.INSTANCE.getBoolean("isCONTRACTORAMAT", false)) {
                fuelshare_lay.setVisibility(View.VISIBLE);
            } else {
                fuelshare_lay.setVisibility(View.GONE);
            }
            expected_fuel.setText("Rs." + pp_fuelshare);
            trip_role.setText("Flexible");
            Drawable img = getResources().getDrawable(R.drawable.ic_carowner_black);
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            trip_role.setCompoundDrawables(img, null, null, null);

        }

        // The corp row stays visible even for an empty email, since only null and "null" hide it
        // and clear the corp flag.
        if (profileObj.getCorpemail() != null && !profileObj.getCorpemail().trim().equalsIgnoreCase("null")) {
            corpadd.setText("Verified Corp Email: " + profileObj.getCorpemail());
        } else {
            corpadd.setVisibility(View.GONE);
            Log.d("", "the corporate email match else" + profileObj.getCorpemail());
            corp = false;
        }

        // The photo row stays only when a photo id exists and its status is 2. Id types 1 to 3 set
        // the matching text, and any other type keeps the row with its existing text and leaves
        // the photo flag true.
        if (profileObj.getPhotoid() != null) {
            if (profileObj.getIdStatus() == 2) {
                if (profileObj.getIdtype() == 1) {
                    photoid.setText("Has a Verified Driving Licence");
                } else if (profileObj.getIdtype() == 2) {
                    photoid.setText("Has a Verified Voter ID");
                } else if (profileObj.getIdtype() == 3) {
                    photoid.setText("Has a Verified Aadhar Card");
                }
            } else {
                photoid.setVisibility(View.GONE);
                photo = false;
            }
        } else {
            photoid.setVisibility(View.GONE);
            photo = false;
        }

        // Repeats the all-flags check because this handler may run after both count events.
        if (li == false && fb == false && corp == false && photo == false)
            social_layout.setVisibility(View.GONE);

        // The score string must parse as a number, because getRatings uses Double.parseDouble,
        // which throws on any other text.
        if (profileObj.getTrustscore() != null && !profileObj.getTrustscore().equalsIgnoreCase("null")) {
            trustscore.setText(profileObj.getTrustscore());
            System.out.println("trustscore " + profileObj.getTrustscore());
            int rating = getRatings(profileObj.getTrustscore());
            rb.setRating(rating);
        }

        // profile_phone is never bound to a view in this layout
        if (profile_phone != null && profileObj.getMobile() != null && !profileObj.getMobile().equalsIgnoreCase("null")) {
            profile_phone.setText(profileObj.getMobile());
            if (profileObj.getCountrycode() != null && !profileObj.getCountrycode().equalsIgnoreCase("null")) {
                profile_phone.setText(profileObj.getCountrycode() + " " + profileObj.getMobile());
            }
        }


        // Car text appears only when a model is present; a registration number is appended in
        // parentheses when it also exists, for example "ModelX(AB12)".
        if (profileObj.getCarModel() != null && !profileObj.getCarModel().equalsIgnoreCase("null") && !profileObj.getCarModel().equalsIgnoreCase("")) {
            if (profileObj.getCar_number() != null && !profileObj.getCar_number().equalsIgnoreCase("null") && !profileObj.getCar_number().equalsIgnoreCase("")) {
                car_name.setText(profileObj.getCarModel() + "(" + profileObj.getCar_number() + ")");
            } else {
                car_name.setText(profileObj.getCarModel());
            }
        }

        // The name is trimmed only for the "null" test, and the displayed text keeps the original
        // spacing.
        if (profileObj.getTechparkname() != null && !profileObj.getTechparkname().trim().equalsIgnoreCase("null")) {
            corporate_text.setVisibility(View.VISIBLE);
            corporate_text.setText("Works at " + profileObj.getTechparkname() + " Tech Park");
            Log.d("", profileObj.getTechparkname());

        } else {
            corporate_text.setVisibility(View.GONE);
        }

        // The peer rating line uses the total-stars value as the score and the avg-stars value as
        // the count received, so values 4.5 and 3 give "Peer Rating: 4.5 /5.0 (3 Received)".
        if (profileObj.getAvgStars() > 0) {
            no_of_rating.setVisibility(View.VISIBLE);
            no_of_rating.setText("Peer Rating: " + profileObj.getTotalStars() + " /5.0 (" + profileObj.getAvgStars() + " Received)");
        }
    }

    /**
     * Maps a trust score onto 0 to 5 stars by ranges: below 20, including negatives and NaN, gives
     * 0; 20 up to 50 gives 1; 50 up to 100 gives 2; 100 up to 250 gives 3; 250 up to 1000 gives 4;
     * 1000 or more gives 5. For example "120.5" gives 3.
     */
    private int getRatings(String trust_score) {
        int rating = 0;
        double value = Double.parseDouble(trust_score);
        if (value >= 20 && value < 50)
            rating = 1;
        else if (value >= 50 && value < 100)
            rating = 2;
        else if (value >= 100 && value < 250)
            rating = 3;
        else if (value >= 250 && value < 1000)
            rating = 4;
        else if (value >= 1000)
            rating = 5;
        return rating;
    }

    /**
     * Logs an interaction with code 0 against this user, then opens the chat keyed by pcid under
     * the name from the intent extra rather than the fetched name.
     */
    private void message() {
        String topcid = pcid;
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), topcid, 0, null));
        Intent new_intent = new Intent(this, NewChatActivity.class);
        new_intent.putExtra("topcid", pcid);
        new_intent.putExtra("name", prof_name);
        startActivity(new_intent);
    }

    /**
     * Does nothing, not even the logging job, when the "mobile_no" extra is null or empty.
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    public void call() {
        String topcid = pcid;
        if (profile_mob == null || profile_mob.equalsIgnoreCase(""))
            return;
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), topcid, 5, null));
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + profile_mob));
        startActivity(callIntent);
    }

    /**
     * Finishes the activity explicitly before the default back handling runs.
     */
    public void onBackPressed(){
        finish();
        super.onBackPressed();
    }
}
