/*
 * Shows another user's trip and profile, opened from a map pin with the trip described in Intent
 * extras, and lets the viewer message, dial or request to book that trip. onCreate reads the
 * extras, fills the route, time, schedule and role views, and registers with EventBus. Each
 * onResume queues background jobs for match details, Facebook/LinkedIn counts and the profile
 * image, and their results come back through the onEventMainThread overloads. Booking runs
 * book_values to build the dialog, then book_date to build the picker's start time, and the
 * dialog's button calls booktrip, whose outcome arrives as a BookTripsEvent.
 */
package com.dorvero;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.event.BookTripsEvent;
import com.dorvero.event.FBCountEvent;
import com.dorvero.event.FetchedMatchDetails;
import com.dorvero.event.ImageEvent;
import com.dorvero.event.IsAPayTmevent;
import com.dorvero.helper.DateTimeHelperDialog;
import com.dorvero.job.BookTripJob;
import com.dorvero.job.FetchMatchDetails;
import com.dorvero.job.GetFBorLICount;
import com.dorvero.job.ImageDownloadJob;
import com.dorvero.job.PaymentPayTmJob;
import com.dorvero.job.UserSmsorCallJob;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// Its activity class for user profile,when user click on map pin and here you can book trip or contact with users.
public class ProfileForMap extends AppCompatActivity {
    private TextView profile_name, corpadd, fbcount, licount, trustscore, car_name,
            emptyText, no_of_rating,from,to,time,day,lastactive,message,corpcout,
            corporate_text,trip_role,photoid,profile_phone,fuel_share;
    ProgressBar progProf;
    Toolbar toolbar;
    /**
     * pcid is the shown user's id from the extras; it is the target of every report and fetch job
     * and part of the cached image file name.
     */
    String pcid, toname = "",mob_number;
    private RatingBar rb;
    ImageView profile_pic;
    private ImageView call;
    LinearLayout fuelshare_lay;
    /**
     * These defaults are replaced by extras in onCreate, so trip_type, category and time must be
     * present there, because they are compared or parsed without null checks.
     */
    String trip_type = "",source="",dest="",category="1",daysofsch="",timestring="",fuelshare="";
    private TextView bookride;
    TextView expected_fuel,expected_fuel_txt;
    View monday, tuesday, wednesday, thursday, friday, saturday,sunday,daysOfWeeklay, fuel_and_car_lay;
    DateTimeHelperDialog dateTimeHelper;
    Dialog dialogtime;
    /**
     * book_role is the role picked in the booking dialog (0 or 1) and goes into the booking
     * request; vehicletype 0 picks the car icon, any other value the motorcycle icon.
     */
    int book_role=0,vehicletype;
    String tripid="",lat="",lng="";
    private Profile profileObj;
    private Context mContext;
    /**
     * Set only by the IsAPayTmevent handler, so it stays false until that reply arrives, and also
     * when the check is never queued.
     */
    boolean paytm=false;
    /**
     * These preference flags are read once, when the activity object is constructed, and default
     * to true when the key is absent.
     */
    boolean mindtree= LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE", true);
    boolean iscorporate=LocalPreferenceManager.INSTANCE.getBoolean("iscorporate",true);
    boolean genpact=LocalPreferenceManager.INSTANCE.getBoolean("isGENPACT",true);
    boolean tatatsteel=LocalPreferenceManager.INSTANCE.getBoolean("istatasteel",true);
    TextView btn_goforride;
    LinearLayout social_layout;
    private LinearLayout trustlay;
    String mobileno="";
    /**
     * Each flag is cleared by the handler that finds its verification missing; the social layout
     * is hidden only once all four are false, so both handlers repeat the check, whichever event
     * arrives last.
     */
    boolean corp=true,fb=true,li=true,photo=true;
    double balance=0.0;
    boolean tatasteel=LocalPreferenceManager.INSTANCE.getBoolean("istatasteel",true);
    boolean viacom=LocalPreferenceManager.INSTANCE.getBoolean("isviacom",true);

    @Override
    public void onStart() {
        // Sends a screen view each time the activity becomes visible, so returning from chat or
        // the dialer counts again.
        super.onStart();

        // Get tracker.
        Tracker t = ((DorveRoApplication) getApplication()).getTracker(
                DorveRoApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Popup Profile");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_for_map);
        // getExtras is assumed non-null; the activity must be started with the trip extras filled
        // in.
        Bundle extras = getIntent().getExtras();
        trip_type = extras.getString("trip_type");
        pcid = extras.getString("pcid");
        source = extras.getString("source");
        dest = extras.getString("dest");
        timestring = extras.getString("time");
        tripid = extras.getString("tripid");
        category=extras.getString("category");
        daysofsch=extras.getString("daysofschedule");
        fuelshare=extras.getString("pp_fuelshare");
        tripid=extras.getString("tripid");
        lat=extras.getString("lat");
        lng=extras.getString("lng");
        vehicletype=extras.getInt("vehicletype");
        social_layout=(LinearLayout)findViewById(R.id.social_layout);
        profile_name = (TextView) findViewById(R.id.personal_name);
        car_name=(TextView) findViewById(R.id.car_mod);
        corpadd = (TextView) findViewById(R.id.corp_emailid);
        licount = (TextView) findViewById(R.id.link_count);
        fbcount = (TextView) findViewById(R.id.face_count);
        trustscore = (TextView) findViewById(R.id.date_time);
        car_name=(TextView) findViewById(R.id.car_mod);
        rb = (RatingBar) findViewById(R.id.ratingBar1);
        daysOfWeeklay=(View)findViewById(R.id.daysOfWeek);
        no_of_rating=(TextView)findViewById(R.id.no_of_rating);
        fuelshare_lay=(LinearLayout)findViewById(R.id.fuelshare_lay);
        expected_fuel_txt=(TextView)findViewById(R.id.expected_fuel_txt);
        expected_fuel=(TextView)findViewById(R.id.expected_fuel);
        profile_pic = (ImageView) findViewById(R.id.customer_image);
        call=(ImageView)findViewById(R.id.call);
        message=(TextView)findViewById(R.id.message);
        bookride=(TextView)findViewById(R.id.bookfrommap);
        from=(TextView)findViewById(R.id.loc_from);
        trip_role=(TextView)findViewById(R.id.trip_role);
        to=(TextView)findViewById(R.id.loc_to);
        time=(TextView)findViewById(R.id.time);
        day=(TextView)findViewById(R.id.day);
        lastactive= (TextView)findViewById(R.id.lastactive);
        corporate_text=(TextView)findViewById(R.id.corporate_text);
        progProf = (ProgressBar) findViewById(R.id.progProf);
        photoid= (TextView)findViewById(R.id.photo_id);
        trustlay=(LinearLayout)findViewById(R.id.trust_layout);
        from.setText(source);
        to.setText(dest);
        // The payment-account check is queued only when the mindtree flag is false; the booking
        // gate also requires that flag to be false, so paytm matters only then.
        if(!mindtree){
            isPaytmUser();
        }

        // Corporate users do not see the trust score row at all.
        if(iscorporate){
            trustlay.setVisibility(View.GONE);
            trustscore.setVisibility(View.GONE);
        }
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             call();
            }
        });
        bookride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link prompt appears only when all three flags are false; if any one is true
                // the booking dialog opens instead. book_values must run first, because book_date
                // passes the dialog it creates to DateTimeHelperDialog.
                if((!paytm) && (!mindtree) && (!genpact)){
                    new AlertDialog.Builder(ProfileForMap.this)
                            .setMessage("Link your PayTM Account to Book Ride. Its Simple and Cashless. Get awesome cashback")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })

                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                else{
                            book_values();
                            book_date();
                }
            }
        });
        sunday = findViewById(R.id.sunday);
        monday = findViewById(R.id.monday);
        tuesday = findViewById(R.id.tuesday);
        wednesday = findViewById(R.id.wednesday);
        thursday = findViewById(R.id.thursday);
        friday = findViewById(R.id.friday);
        saturday = findViewById(R.id.saturday);
        // timestring holds epoch milliseconds; a non-numeric value throws NumberFormatException
        // here.
        time.setText(AndroidUtils.getFormattedTimeOnlyWithAmPm(Long.parseLong(timestring)));
        // trip_type "0" shows a ride giver, "1" a ride taker, and any other value is treated as
        // flexible. The fuel-share row is shown only when the country code is not "91" and none of
        // the three preference keys is set.
        if (trip_type.equalsIgnoreCase("0")) {

            //Check For Country Code
            if (!LocalPreferenceManager.INSTANCE.getString("country_code", "").equalsIgnoreCase("91") && !LocalPreferenceManager.INSTANCE.getBoolean("isGE", false)
                    &&  !LocalPreferenceManager.INSTANCE.getBoolean("isAMAT", false) && !LocalPreferenceManager.INSTANCE.getBoolean("isCONTRACTORAMAT", false)) {
                fuelshare_lay.setVisibility(View.VISIBLE);
            }else{
                fuelshare_lay.setVisibility(View.GONE);
            }

            expected_fuel.setText("Rs." + fuelshare);
            trip_role.setText("Ride Giver");
            if(vehicletype==0){
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its intrinsic size first, or the icon would not show.
                Drawable img=getResources().getDrawable(R.drawable.ic_carowner_black);
                int h = img.getIntrinsicHeight();
                int w = img.getIntrinsicWidth();
                img.setBounds(0, 0, w, h);
                trip_role.setCompoundDrawables(img, null, null, null);
            }
            else{
                Drawable img=getResources().getDrawable(R.drawable.ic_motorcycle_black_24dp);
                int h = img.getIntrinsicHeight();
                int w = img.getIntrinsicWidth();
                img.setBounds(0, 0, w, h);
                trip_role.setCompoundDrawables(img, null, null, null);
            }
        } else if (trip_type.equalsIgnoreCase("1")) {
            fuelshare_lay.setVisibility(View.GONE);
            trip_role.setText("Ride Taker");
            Drawable img=getResources().getDrawable(R.drawable.ic_passenger_black);
            int h = img.getIntrinsicHeight();
            int w = img.getIntrinsicWidth();
            img.setBounds(0, 0, w, h);
            trip_role.setCompoundDrawables(img, null, null, null);
        }else{

            //Check For Country Code
            if (!LocalPreferenceManager.INSTANCE.getString("country_code", "").equalsIgnoreCase("91") && !LocalPreferenceManager.INSTANCE.getBoolean("isGE", false)
                     &&  !LocalPreferenceManager.INSTANCE.getBoolean("isAMAT", false) && !LocalPreferenceManager.INSTANCE.getBoolean("isCONTRACTORAMAT", false)) {
                fuelshare_lay.setVisibility(View.VISIBLE);
            }else{
                fuelshare_lay.setVisibility(View.GONE);
            }
            expected_fuel.setText("Rs." + fuelshare);
            trip_role.setText("Flexible");
            Drawable img=getResources().getDrawable(R.drawable.ic_carowner_black);
            int h = img.getIntrinsicHeight();
            int w = img.getIntrinsicWidth();
            img.setBounds(0, 0, w, h);
            trip_role.setCompoundDrawables(img, null, null, null);
        }
        // Category "0" is a weekly schedule shown as day circles; "1" or "2" is a single date,
        // shown after the time with a comma. Any other category leaves both views as the layout
        // sets them.
        if(category.equalsIgnoreCase("0")){
            day.setVisibility(View.GONE);
            daysOfWeeklay.setVisibility(View.VISIBLE);
            populateDaysOfSchedule(daysofsch);
        }
        else if(category.equalsIgnoreCase("1")||category.equalsIgnoreCase("2")){

            time.setText(AndroidUtils.getFormattedTimeOnlyWithAmPm(Long.parseLong(timestring))+", ");
            daysOfWeeklay.setVisibility(View.GONE);
            day.setVisibility(View.VISIBLE);
            day.setText(AndroidUtils.getFormattedDayOnly(Long.parseLong(timestring)));

        }

        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.user_details);
        // setStatusBarColor exists only from API 21, so older devices get just the recoloured
        // toolbar.
        if(viacom) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkviacom));
            }
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryviacom));
        }
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        // Reports this profile view for the shown user with action code 3.
        jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(),pcid,3,null));

        // Registered at the end of onCreate and unregistered in onDestroy, so events still arrive
        // while the activity is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity; other items go to the default handling.
        boolean super_response=false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                super_response= true;
                break;
            default:
                super_response= super.onOptionsItemSelected(item);
        }

        return super_response;
    }

    @Override
    protected void onStop() {
        Log.d("NewTripActivity","HomeButton");
        // Reports action code 7 with an empty target each time the activity stops.
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(),"",7,null));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true when the top activity of the most recent task belongs to another package; an
     * empty task list gives false.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Details are fetched on every resume, so returning from chat or the dialer refreshes the
        // profile.
        addFetchProfileInfoJob();
    }
    public void addFetchFbLICountJob(){

        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        // urltype 0 asks for the Facebook count and 1 for the LinkedIn count; both replies come
        // back as FBCountEvent with mode "count".
        jobManager.addJobInBackground(new GetFBorLICount(0,"count",pcid));
        jobManager.addJobInBackground(new GetFBorLICount(1,"count",pcid));
    }

    private void addFetchProfileInfoJob(){
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new FetchMatchDetails(pcid));
        addFetchFbLICountJob();
        downloadImages();
    }


    private void downloadImages(){

        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        // The image is cached on external storage under the app's data folder, named by pcid; the
        // folder is created first so the job can write the file. If pcid is null, the path
        // contains "null" but no download is queued.
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getPackageName() + "/UserImage" + pcid + ".jpg");
        f.getParentFile().mkdirs();
        if(pcid!=null) {
            jobManager.addJobInBackground(new ImageDownloadJob(f.getAbsolutePath(), "http://www.rideshare.example/v2/application/DownloadImage?" + URLConstants.formUserImageDownloadParams("profile", pcid), "profile", 0, 400, 400));
        }

    }

    /**
     * The progress bar is hidden and the picture shown whether or not the download worked; only a
     * successful "profile" event of type "download" replaces the image.
     */
    public void onEventMainThread(final ImageEvent instance) {
        Log.d("profiel for map image","called");
        progProf.setVisibility(View.GONE);
        profile_pic.setVisibility(View.VISIBLE);
        if(instance == null || !instance.isSuccess()){
                Log.d("Profile", "Failed download:Images");
        }else if(instance.isSuccess()){
            if(instance.getCatogery().equals("profile") && instance.getType().equals("download")){
                if(profile_pic != null) {
                    // The sampled 400x400 decode acts as a check that the file holds a readable
                    // image; the view is then given a fresh decode of the same file.
                    Bitmap bitmap = AndroidUtils.decodeSampledBitmapFromResource(instance.getFileName(), 400, 400);

                    if (bitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                        byte[] imageInByte = stream.toByteArray();
                        long lengthbmp = imageInByte.length;
                        profile_pic.setImageBitmap(BitmapFactory.decodeFile(instance.getFileName()));
                    }
                }
            }
        }


    }
    /**
     * A count of "0" or a blank count hides that line and clears its flag. A non-zero LinkedIn
     * count only sets the text, leaving visibility as the layout has it.
     */
    public void onEventMainThread(FBCountEvent instance) {
        Log.d("", "FBCountEvent in profilematch");

        if (instance.mode.equalsIgnoreCase("count")) {
            if(instance.urltype==0){
                if ((!instance.getFBCount().equalsIgnoreCase("0"))&&(!instance.getFBCount().trim().equalsIgnoreCase(""))) {
                    fbcount.setText(instance.getFBCount() + " Facebook Friends");
                    fbcount.setVisibility(View.VISIBLE);
                } else {
                    fbcount.setVisibility(View.GONE);
                    fb=false;
                }
            }else if(instance.urltype==1){
                if ((!instance.getLICount().equalsIgnoreCase("0"))&&(!instance.getLICount().trim().equalsIgnoreCase(""))) {
                    licount.setText(instance.getLICount() + " LinkedIn Connections");
                } else {
                    licount.setVisibility(View.GONE);
                    li=false;
                }
            }

        }
        if(!li && !fb && !corp && !photo){
            social_layout.setVisibility(View.GONE);
        }

    }

    /**
     * The server may send the literal text "null", so fields are checked against that string as
     * well as Java null. toname is kept for the chat screen and the booking dialog even when the
     * gender is neither male nor female, in which case the name view is not filled.
     */
    public void onEventMainThread(FetchedMatchDetails instance) {
        Log.d("", "Reached profile event thread in profilematch");
        profileObj = instance.getProfileObject();

        if(profileObj.getName()!=null && !profileObj.getName().equalsIgnoreCase("null")) {
            toname=profileObj.getName();
            if((profileObj.getGender()!=null) && !profileObj.getGender().equalsIgnoreCase("null")){
                if(profileObj.getGender().equalsIgnoreCase("male")) {
                    profile_name.setText(profileObj.getName() + "(Male)");
                    Log.d("name", profileObj.getName());
                }
                else if(profileObj.getGender().equalsIgnoreCase("female")) {
                    profile_name.setText(profileObj.getName() + "(Female)");
                    Log.d("name", profileObj.getName());
                }
            }
        }

        // A missing corporate email hides its line and clears corp, one of the four flags that
        // decide whether the social layout stays visible.
        if (profileObj.getCorpemail() != null && !profileObj.getCorpemail().trim().equalsIgnoreCase("null")) {
            corpadd.setText("Verified Corp Email: " + profileObj.getCorpemail());
        } else {
            corpadd.setVisibility(View.GONE);
            Log.d("","the corporate email match else"+profileObj.getCorpemail());
            corp=false;
        }

        // The photo ID line shows only for idStatus 2; idtype 1, 2 or 3 picks the text, and any
        // other type keeps the layout's text with photo still true.
        if(profileObj.getPhotoid() != null){
            if(profileObj.getIdStatus()==2){
                if(profileObj.getIdtype()==1){
                    photoid.setText("Has a Verified Driving Licence");
                }else if(profileObj.getIdtype()==2){
                    photoid.setText("Has a Verified Voter ID");
                }else if(profileObj.getIdtype()==3){
                    photoid.setText("Has a Verified Aadhar Card");
                }
            }else{
                photoid.setVisibility(View.GONE);
                photo=false;
            }

        }else{
            photoid.setVisibility(View.GONE);
            photo=false;
        }

        if(!li && !fb && !corp && !photo){
            social_layout.setVisibility(View.GONE);
        }
        // mobileno feeds call(); a null or empty number makes the call icon do nothing.
        mobileno = profileObj.getMobile();
        // The plate number is appended in brackets only when present, for example a model with
        // plate "AB12" reads "Model(AB12)".
        if(profileObj.getCarModel()!=null && !profileObj.getCarModel().equalsIgnoreCase("null") && !profileObj.getCarModel().equalsIgnoreCase("")){

            if(profileObj.getCar_number()!=null && !profileObj.getCar_number().equalsIgnoreCase("null") && !profileObj.getCar_number().equalsIgnoreCase("")){
                car_name.setText(profileObj.getCarModel()+"("+profileObj.getCar_number()+")");
            }else{
                car_name.setText(profileObj.getCarModel());
            }


        }


        // The trust score text is shown as given and also mapped to stars through getRatings,
        // which throws on a non-numeric score.
        if(profileObj.getTrustscore()!=null && !profileObj.getTrustscore().equalsIgnoreCase("null")) {
            trustscore.setText(profileObj.getTrustscore());
            rb.setRating(getRatings(profileObj.getTrustscore()));
        }
        // Last-active time is preferred; member-since is used only when last-active is 0, and the
        // line is hidden when both are 0.
        if(profileObj.getLastActive()!=0) {
            lastactive.setText("Last Active : "+Html.fromHtml(DateFormat.format("MMM dd yyyy", new Date(profileObj.getLastActive())).toString()));
        }else if(profileObj.getMemberSince()!=0) {
            lastactive.setText("Member Active : " + Html.fromHtml(DateFormat.format("MMM dd yyyy", new Date(profileObj.getMemberSince())).toString()));
        }else{
            lastactive.setVisibility(View.GONE);

        }
        // The text shows getTotalStars as the score out of 5 and getAvgStars as the number
        // received; the line appears only when getAvgStars is above 0.
        if (profileObj.getAvgStars()>0) {
            no_of_rating.setVisibility(View.VISIBLE);
            no_of_rating.setText("Peer Rating: "+profileObj.getTotalStars()+" /5.0 ("+profileObj.getAvgStars()+" Received)");
        }

        // The tech park line shows only when a name is present; otherwise it is hidden.
        if(profileObj.getTechparkname()!=null && !profileObj.getTechparkname().trim().equalsIgnoreCase("null")){
            corporate_text.setVisibility(View.VISIBLE);
            corporate_text.setText("Works at " + profileObj.getTechparkname() + " Tech Park");
            Log.d("",profileObj.getTechparkname());


        }else{
            corporate_text.setVisibility(View.GONE);

        }

    }


    /**
     * Empty input paints every day plain and "-1" paints every day green. Otherwise the text is a
     * comma list of 0 to 6 with 0 as Sunday: "1, 3,5" turns Monday, Wednesday and Friday green,
     * and the other days keep their layout background. A null value throws at trim.
     */
    public void populateDaysOfSchedule(String day) {

        String daysOfWeek = day;

        if(daysOfWeek.trim().equalsIgnoreCase("")) {
            sunday.setBackgroundResource(R.drawable.circle);
            monday.setBackgroundResource(R.drawable.circle);
            tuesday.setBackgroundResource(R.drawable.circle);
            wednesday.setBackgroundResource(R.drawable.circle);
            thursday.setBackgroundResource(R.drawable.circle);
            friday.setBackgroundResource(R.drawable.circle);
            saturday.setBackgroundResource(R.drawable.circle);
        }else if(daysOfWeek.equalsIgnoreCase("-1")){
            sunday.setBackgroundResource(R.drawable.green_circle);
            monday.setBackgroundResource(R.drawable.green_circle);
            tuesday.setBackgroundResource(R.drawable.green_circle);
            wednesday.setBackgroundResource(R.drawable.green_circle);
            thursday.setBackgroundResource(R.drawable.green_circle);
            friday.setBackgroundResource(R.drawable.green_circle);
            saturday.setBackgroundResource(R.drawable.green_circle);
        }else if (!daysOfWeek.equalsIgnoreCase("")){
            String [] sch = daysOfWeek.split(",");
            for( int i = 0 ;i < sch.length ; i++){
                if(sch[i].trim().equalsIgnoreCase("0")){
                    sunday.setBackgroundResource(R.drawable.green_circle);
                }
                if(sch[i].trim().equalsIgnoreCase("1")){
                    monday.setBackgroundResource(R.drawable.green_circle);
                }
                if(sch[i].trim().equalsIgnoreCase("2")){
                    tuesday.setBackgroundResource(R.drawable.green_circle);
                }
                if(sch[i].trim().equalsIgnoreCase("3")){
                    wednesday.setBackgroundResource(R.drawable.green_circle);
                }
                if(sch[i].trim().equalsIgnoreCase("4")){
                    thursday.setBackgroundResource(R.drawable.green_circle);
                }
                if(sch[i].trim().equalsIgnoreCase("5")){
                    friday.setBackgroundResource(R.drawable.green_circle);
                }
                if(sch[i].trim().equalsIgnoreCase("6")){
                    saturday.setBackgroundResource(R.drawable.green_circle);
                }
            }
        }
    }

    /**
     * Maps the trust score onto 0 to 5 stars by fixed ranges, each with an inclusive lower bound:
     * 75 gives 2, 250 gives 4, 1000 or more gives 5, and anything below 20, including negatives,
     * gives 0. A non-numeric score throws NumberFormatException.
     */
    private int getRatings(String trust_score){
        double rating = Double.parseDouble(trust_score);
        if(rating >= 20.0 && rating <50.0){
            return 1;
        }else if(rating >= 50.0 && rating <100.0){
            return 2;
        }else if(rating >= 100.0 && rating <250.0){
            return 3;
        }else if(rating >= 250.0 && rating <1000.0){
            return 4;
        }else if(rating >= 1000.0){
            return 5;
        }else{
            return 0;
        }
    }

    /**
     * Reports action code 0, then opens the chat with pcid and toname; toname is still "" if the
     * match details have not arrived yet.
     */
    private void message() {
        String topcid = pcid;
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(),topcid,0,null));
        Intent new_intent=new Intent(this,NewChatActivity.class);
        new_intent.putExtra("topcid",pcid);
        new_intent.putExtra("name",toname);
        startActivity(new_intent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; action code 5 is reported first.
     */
    private void call(){
        String topcid = pcid;
        if(mobileno != null && !mobileno.equalsIgnoreCase("")) {
            JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
            jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), topcid, 5, null));
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + mobileno));
            startActivity(callIntent);
        }
    }

    /**
     * Builds the initial date and time for the booking picker. It keeps the trip's hour and minute
     * and picks today or tomorrow by comparing the trip hour with the current hour.
     * AM/PM is set last from the trip's formatted marker.
     */
    private void book_date(){
        // Example: a trip at 18:30 viewed at 20:xx gives Hour 18, which is below 20, so the date
        // moves to tomorrow; HOUR is then 6, MINUTE 30 and the marker sets PM, giving 18:30
        // tomorrow. Seconds and milliseconds stay those of now.
        Long time = Long.parseLong(timestring);
        int nowtime=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat hour = new SimpleDateFormat("HH");
        String act = hour.format(time);
        int Hour = Integer.parseInt(act);
        SimpleDateFormat minute = new SimpleDateFormat("mm");
        String actm = minute.format(time);
        int Minute = Integer.parseInt(actm);
        SimpleDateFormat am = new SimpleDateFormat("a");
        String actam = am.format(time);
        Calendar rout = Calendar.getInstance();
        // Calendar.HOUR takes 0 to 11, so the hour is reduced mod 12 and the half of the day comes
        // from AM_PM set below.
        rout.set(Calendar.HOUR,Hour % 12);
        rout.set(Calendar.MINUTE, Minute);
        // If the trip hour is earlier than now, it moves to the next day. When the trip hour is
        // not earlier than now, the date stays today.
        if (Hour < nowtime) {
            rout.set(Calendar.DAY_OF_YEAR, rout.get(Calendar.DAY_OF_YEAR)+1);
        }
        // The marker is matched as "am" or "a.m." ignoring case; any other text is taken as PM.
        if(actam.trim().equalsIgnoreCase("am")||actam.trim().equalsIgnoreCase("a.m.")) {
            rout.set(Calendar.AM_PM, Calendar.AM);
        } else {
            rout.set(Calendar.AM_PM, Calendar.PM);
        }

        dateTimeHelper=new DateTimeHelperDialog(ProfileForMap.this,dialogtime,4,rout);
    }

    /**
     * Builds the booking dialog and stores it in dialogtime, which book_date and the booking-event
     * handler use afterwards. It also reports action code 9 with detail "6".
     */
    private void book_values() {
        dialogtime=new Dialog(this);
        dialogtime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogtime.setContentView(R.layout.book_ride);
        TextView name=(TextView)dialogtime.findViewById(R.id.name);
        TextView rideconform=(TextView)dialogtime.findViewById(R.id.rideconform);
        final RadioButton btn_offering = (RadioButton)dialogtime.findViewById(R.id.offerbutton);
        final RadioButton btn_ridetaking = (RadioButton)dialogtime.findViewById(R.id.lookbutton);
        name.setText(toname);
        rideconform.setText("Ride will be confirmed once "+toname+" accepts");

        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        String topcid = pcid;
        jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(),topcid,9,"6"));
        // The role defaults to the opposite of the trip: a ride-taker trip ("1") preselects
        // offering with book_role 0, and any other trip sets book_role 1 without checking either
        // radio.
        if (trip_type.equalsIgnoreCase("1")) {
            btn_ridetaking.setChecked(false);
            btn_offering.setChecked(true);
            book_role=0;
        } else{
            btn_offering.setChecked(false);
            book_role=1;
        }
        // The two radios are switched by hand, and each tap also sets book_role, the value that
        // booktrip sends.
        btn_offering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    book_role=0;
                    btn_offering.setChecked(true);
                    btn_ridetaking.setChecked(false);
            }
        });
        btn_ridetaking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    book_role=1;
                    btn_offering.setChecked(false);
                    btn_ridetaking.setChecked(true);

            }
        });

        btn_goforride=(TextView)dialogtime.findViewById(R.id.btn_goforride);
        btn_goforride.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button is disabled before the request. bookinactive re-enables it when
                // booktrip rejects the time and after a booking event.
                bookonactive();
                booktrip();
            }
        });
        dialogtime.show();
    }

    private void booktrip() {
        // trip_type must be numeric here, since it is sent as an integer.
        int triptype=Integer.parseInt(trip_type);
        String topcid = pcid;
        String tocategory = category;

        Long.parseLong(timestring);
        Calendar now =Calendar.getInstance();
        // 5259492000 ms is about 60.9 days, the two-month limit stated in the alert below.
        long maxtime=now.getTimeInMillis()+5259492000l;
        // The request carries the picked start time in seconds, not milliseconds.
        long datetime = (dateTimeHelper.getStartTime().getTimeInMillis()) / 1000;
        // A start time already past or beyond the limit re-enables the button and shows an alert
        // without queueing any job.
        if (dateTimeHelper.getStartTime().getTimeInMillis()<now.getTimeInMillis()){
            bookinactive();
            new AlertDialog.Builder(ProfileForMap.this)
                    .setMessage("Your time should be greater than the current time")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }else if(dateTimeHelper.getStartTime().getTimeInMillis()>maxtime){
            bookinactive();
            new AlertDialog.Builder(ProfileForMap.this)
                    .setMessage("You can only able to book a ride with in 2 months from now")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }else{
            JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
            // The request combines route, role, target user, trip id, category, trip type and
            // start time; its reply arrives as a BookTripsEvent.
            String params= URLConstants.formbooktripmap(source,dest,"1",book_role,topcid,tripid,tocategory,triptype,datetime);
            jobManager.addJobInBackground(new BookTripJob("3",params));
        }
    }

    /**
     * On "error" the server's message is shown and the button re-enabled if the dialog was built.
     * On "success" the dialog is closed and a confirmation naming the other user is shown; any
     * other status is ignored.
     */
    public void onEventMainThread(BookTripsEvent instance) {
        if(instance.getStatus().equalsIgnoreCase("error")){
                if(btn_goforride!=null){
                    bookinactive();
                }
                new AlertDialog.Builder(ProfileForMap.this)
                        .setMessage(instance.getMessage())
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })

                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
        }else if(instance.getStatus().equalsIgnoreCase("success")){
            bookinactive();
            dialogtime.dismiss();
            String message="Booking sent to "+toname+". You will receive a response, typically 2 hours before the ride.";
            new AlertDialog.Builder(ProfileForMap.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Queues the payment-account check for the current user; the answer comes back as
     * IsAPayTmevent.
     */
    public void isPaytmUser() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        String ispaytmparam =URLConstants.formPcid();
        jobManager.addJobInBackground(new PaymentPayTmJob(ispaytmparam,"3"));
    }
    public void onEventMainThread(IsAPayTmevent instance) {
        // paytm becomes true only for a non-null number that is not blank after trimming; every
        // other reply sets it back to false.
        if((instance.getNumber()!=null) && (!instance.getNumber().equalsIgnoreCase(""))&&(instance.getNumber().trim().length()!=0)){
            paytm=true;
        }else{
            paytm=false;
        }
    }
    /**
     * Disables the dialog's book button and shows progress text while a request is pending;
     * btn_goforride must already exist, so this only runs after book_values.
     */
    public void bookonactive(){
        btn_goforride.setEnabled(false);
        btn_goforride.setText("Booking...");
        btn_goforride.setTextColor(Color.parseColor("#ffffff"));

    }
    /**
     * Re-enables the book button and restores its label, but leaves the text colour set by
     * bookonactive.
     */
    public void bookinactive(){
        btn_goforride.setEnabled(true);
        btn_goforride.setText("Book");

    }

}
