/*
 * Shows another user's profile, identified by the "pcid" intent extra, with options to call or
 * message that user. onCreate binds the views, hides the schedule and fuel sections, wires the
 * call and message buttons and registers with EventBus. Each onResume queues background jobs for
 * the match details, the two social counts and the profile image. Their results come back as
 * events handled on the main thread, which fill in the views. The handlers clear the corp, fb, li
 * and photo flags as they find sections empty, and the social block is hidden once all four are
 * false.
 */
package com.dorvero;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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

public class ProfileBook extends AppCompatActivity {

	private TextView profile_name, call, message, corporate_text, from, to,
    time, day, lastactive;

    String pcid;

    private Context mContext;

    ImageView profile_pic;

    LinearLayout social_layout;

    private TextView car_name, trip_role, photoid, corpadd, corpcout, fbadd, fbcount, linkadd, licount, trustscore, avg_rating, no_of_rating;

    private TextView profile_phone;

    TextView expected_fuel_txt, expected_fuel;

    private RatingBar rb;

    private LinearLayout trustlay;

    String prof_name;

    String toname, mobileno, profile_mob;

    private TextView emptyText;

    ProgressBar progProf;

	Toolbar toolbar;

	LinearLayout fuelshare_lay;

	RelativeLayout time_day_sch_lay;

	View fuel_layout, fuel_and_car_lay;

	View monday, tuesday, wednesday, thursday, friday, saturday, sunday, daysOfWeeklay;

    private Profile profileObj;

    /**
     * All four start true. The detail handler can clear corp and photo, and the count handler can
     * clear fb and li. Both handlers re-check all four, so the social block hides no matter which
     * event arrives last.
     */
    boolean corp = true;
    boolean fb = true;
    boolean li = true;
    boolean photo = true;
	/**
	 * These initializers run when the activity object is constructed, before onCreate, and each
	 * defaults to true when its key was never stored.
	 */
	boolean tatasteel = LocalPreferenceManager.INSTANCE.getBoolean("istatasteel", true);
	boolean iscorporate = LocalPreferenceManager.INSTANCE.getBoolean("iscorporate", true);
	boolean viacom = LocalPreferenceManager.INSTANCE.getBoolean("isviacom", true);

	@Override
	public void onStart() {
		super.onStart();
		// A screen-view hit is sent on every onStart, so returning to this screen counts as
		// another view.
		Tracker t = ((DorveRoApplication) getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Popup Profile");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_details);
        // The launching intent must carry extras; otherwise getExtras() returns null and this line
        // throws.
        pcid = getIntent().getExtras().getString("pcid");
        profile_name = (TextView) findViewById(R.id.personal_name);
        profile_phone = (TextView) findViewById(R.id.profile_phone);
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
        time_day_sch_lay = (RelativeLayout) findViewById(R.id.time_day_sch_lay);
		expected_fuel_txt = (TextView) findViewById(R.id.expected_fuel_txt);
		expected_fuel = (TextView) findViewById(R.id.expected_fuel);
		trip_role = (TextView) findViewById(R.id.trip_role);
		to = (TextView) findViewById(R.id.loc_to);
		time = (TextView) findViewById(R.id.time);
		day = (TextView) findViewById(R.id.day);
		lastactive = (TextView) findViewById(R.id.lastactive);
		corporate_text = (TextView) findViewById(R.id.corporate_text);
		// Both sections start hidden, and nothing in this activity makes them visible again.
		time_day_sch_lay.setVisibility(View.GONE);
		fuelshare_lay.setVisibility(View.GONE);
		photoid = (TextView) findViewById(R.id.photo_id);
		profile_pic = (ImageView) findViewById(R.id.customer_image);

        trustlay = (LinearLayout) findViewById(R.id.trust_layout);
        profile_mob = getIntent().getStringExtra("mobile");
        prof_name = getIntent().getStringExtra("name");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.user_details);
		if (viacom) {
			// setStatusBarColor exists only from API 21, so older devices keep the default status
			// bar and get only the toolbar color.
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				Window window = getWindow();
				window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDarkviacom));
			}
			toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryviacom));
		}
        // "-1" marks a user with no number to dial. The "mobile" extra must be present, because
        // equals on a null string throws.
        if (profile_mob.equals("-1")) {
            call.setVisibility(View.GONE);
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

        // Registration pairs with unregister in onDestroy. EventBus routes each posted event, by
        // its type, to the matching onEventMainThread method below.
        EventBus.getDefault().register(this);
		// Corporate mode, which is also the default, hides both the trust layout and the trust
		// score text.
		if (iscorporate) {
			trustlay.setVisibility(View.GONE);
			trustscore.setVisibility(View.GONE);
		}

    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	@Override
    protected void onStop() {
        Log.d("NewTripActivity", "HomeButton");
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        // Every stop, including leaving for the dialer or the chat screen, queues another job for
        // the current user's PCID with an empty target.
        jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), "", 7, null));

        super.onStop();
    }

    /*
     * Returns true if the top activity of the running task belongs to another package
     */

    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task. On newer platform versions it reports
        // only the caller's own tasks.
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
        // Jobs are queued on every resume, so coming back from chat or the dialer fetches the
        // details, counts and image again.
        addFetchProfileInfoJob();
    }



    /**
     * Adds the jobs that fetch the Facebook and LinkedIn counts
     */
    public void addFetchFbLICountJob() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        // The first argument becomes the event's urltype: the count handler reads 0 as the
        // Facebook count and 1 as the LinkedIn count.
        jobManager.addJobInBackground(new GetFBorLICount(0, "count", pcid));
        jobManager.addJobInBackground(new GetFBorLICount(1, "count", pcid));

    }

    private void addFetchProfileInfoJob() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        jobManager.addJobInBackground(new FetchMatchDetails(pcid));
        addFetchFbLICountJob();
        downloadImages();
    }

    /**
     * Downloads the user's profile image into the local path
     */
    private void downloadImages() {
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        // The path is built before the pcid check. When pcid is null, the name contains "null",
        // but no job is queued.
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/"
                + getPackageName() + "/UserImage" + pcid + ".jpg");
        if (pcid != null) {
            // The 400 by 400 size matches the size used when decoding the downloaded file in the
            // UserImageEvent handler.
            jobManager.addJobInBackground(new ImageDownloadJob(f.getAbsolutePath(),
                    "http://www.ridesharing.example/v2/application/DownloadImage?"
                            + URLConstants.formUserImageDownloadParams("profile", pcid), "profile", 4, 400, 400));

        }
    }

    public void onEventMainThread(UserImageEvent event) {
        // The spinner goes and the image view shows whether or not the download worked, so a
        // failure leaves the layout's default image.
        progProf.setVisibility(View.GONE);
        profile_pic.setVisibility(View.VISIBLE);
        if (event == null || !event.isSuccess()) {
            Log.d("Profile", "Failed download:Images");
        } else {
            // The category and type checks skip image events that other download jobs post to the
            // same bus.
            if (event.getCatogery().equals("profile")
                    && event.getType().equals("download") && profile_pic != null) {
                // The sampled decode only confirms the file can be read. The view is then given a
                // full decode of the same file.
                Bitmap bitmap = AndroidUtils.decodeSampledBitmapFromResource(
                        event.getFileName(), 400, 400);
                if (bitmap != null) {
                    profile_pic.setImageBitmap(BitmapFactory
                            .decodeFile(event.getFileName()));
                }

            }

        }
    }

    public void onEventMainThread(FBCountEvent event) {
        Log.d("", "FBCountEvent in profilematch");
        // Events in any other mode skip to the final visibility check below.
        if (event.mode.equalsIgnoreCase("count")) {
            if (event.urltype == 0) {
                // A count of "0" or blank hides the Facebook row and clears the fb flag.
                if (!event.getFBCount().equalsIgnoreCase("0")
                        && !event.getFBCount().trim().equalsIgnoreCase("")) {
                    fbcount.setText(event.getFBCount() + " Facebook Friends");
                    fbcount.setVisibility(View.VISIBLE);
                } else {
                    fbcount.setVisibility(View.GONE);
                    fb = false;
                }
            } else if (event.urltype == 1) {
                // Same rule as the Facebook branch: a count of "0" or blank hides the row and
                // clears li.
                if (!event.getLICount().equalsIgnoreCase("0")
                        && !event.getLICount().trim().equalsIgnoreCase("")) {
                    licount.setText(event.getLICount() + " LinkedIn Connections");
                } else {
                    licount.setVisibility(View.GONE);
                    li = false;
                }
            }

        }
        // Hides the whole social block only when no corp email, social count or photo ID remains
        // to show.
        if (!li && !fb && !corp && !photo) {
            social_layout.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(FetchedMatchDetails event) {
        // Any exception, such as a null profile object or an unparsable number, is caught and
        // printed. Views already filled before it stay as set.
        try {
            Log.d("", "Reached profile event thread in profilematch");
            profileObj = event.getProfileObject();
            Log.d("", "the corporate email address is out "
                    + profileObj.getCorpemail());
            // Both a real null and the literal string "null" count as missing. With no gender, or
            // one other than male or female, the name view is left unchanged.
            if (profileObj.getName() != null
                    && !profileObj.getName().equalsIgnoreCase("null")) {
                if (profileObj.getGender() != null
                        && !profileObj.getGender().equalsIgnoreCase("null")) {
                    if (profileObj.getGender().equalsIgnoreCase("male")) {
                        profile_name.setText(profileObj.getName() + "(Male)");
                        Log.d("name", profileObj.getName());
                    } else if (profileObj.getGender().equalsIgnoreCase("female")) {
                        profile_name.setText(profileObj.getName() + "(Female)");
                        Log.d("name", profileObj.getName());
                    }
                }
            }
            if (profileObj.getCorpemail() != null
                    && !profileObj.getCorpemail().trim().equalsIgnoreCase("null")) {
                profileObj.getCorpemail();
                corpadd.setText("Verified Corp Email: " + profileObj.getCorpemail());
            } else {
                corpadd.setVisibility(View.GONE);
                corp = false;
            }

            System.out.println("the profile book is "
                    + profileObj.getPhotoid() + "," + profileObj.getIdStatus() + "," + profileObj.getIdtype());

            // The ID line shows only when a photo ID exists and its status is 2. Types 1 to 3 pick
            // the text; any other type keeps the layout's text and leaves photo true.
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
            // Last-active time is preferred over member-since. Both are read as epoch
            // milliseconds, formatted as an abbreviated month, two-digit day and four-digit year.
            if (profileObj.getLastActive() != 0) {

                System.out.println("lastactive");
                lastactive.setText("Last Active : " + Html.fromHtml(DateFormat.format("MMM dd yyyy", new Date(profileObj.getLastActive())).toString()));

            } else if (profileObj.getMemberSince() != 0) {
                System.out.println("membersince");
                lastactive.setText("Member Since : " + Html.fromHtml(DateFormat.format("MMM dd yyyy", new Date(profileObj.getMemberSince())).toString()));
            } else {
                lastactive.setVisibility(View.GONE);
            }


            toname = profileObj.getName();
            mobileno = profileObj.getMobile();



            // Route, time and fuel share come from the launching intent, not from the fetched
            // profile.
            String from1 = getIntent().getStringExtra("source");
            String dest = getIntent().getStringExtra("dest");
            String time1 = getIntent().getStringExtra("time");
            String pp_fuelshare = getIntent().getStringExtra("pp_fuelshare");
            int role = getIntent().getIntExtra("role", 1);
            String category = getIntent().getStringExtra("category");

            from.setText(from1);
            to.setText(dest);

            if (time1 != null) {
                // The time extra is in seconds, so it is scaled to milliseconds; "1500" becomes
                // 1500000. A non-numeric value throws into the catch below.
                time.setText(AndroidUtils.getFormattedTimeOnlyWithAmPm(Long.parseLong(time1)*1000));
                System.out.println("the time is is " + time1);
            }


            expected_fuel.setText(pp_fuelshare);
            trip_role.setVisibility(View.GONE);
            time.setVisibility(View.GONE);


            // Repeated here because this event may be the last of the three to arrive.
            if (!li && !fb && !corp && !photo) {
                social_layout.setVisibility(View.GONE);
            }

            if (profileObj.getTrustscore() != null
                    && !profileObj.getTrustscore().equalsIgnoreCase("null")) {
                trustscore.setText(profileObj.getTrustscore());
                System.out.println("trustscore " + profileObj.getTrustscore());
                // getRatings parses the same string, so a non-numeric trust score throws into the
                // catch after the score text is already set.
                rb.setRating(getRatings(profileObj.getTrustscore()));
            }
            if (profileObj.getMobile() != null
                    && !profileObj.getMobile().equalsIgnoreCase("null")) {
                profile_phone.setText(profileObj.getMobile());
                // When a country code exists, it overwrites the plain number with a prefixed one,
                // giving "CC NUMBER".
                if (profileObj.getCountrycode() != null && !profileObj.getCountrycode().equalsIgnoreCase("null")) {
                    profile_phone.setText(profileObj.getCountrycode() + " " + profileObj.getMobile());
                }
            }
            if (profileObj.getCarModel() != null
                    && !profileObj.getCarModel().equalsIgnoreCase("null")
                    && !profileObj.getCarModel().equalsIgnoreCase("")) {
                // A car number is appended in parentheses: model M with number N shows as "M(N)".
                // A missing, "null" or empty number shows the model alone.
                if (profileObj.getCar_number() != null && !profileObj.getCar_number().equalsIgnoreCase("null") && !profileObj.getCar_number().equalsIgnoreCase("")) {
                    car_name.setText(profileObj.getCarModel() + "(" + profileObj.getCar_number() + ")");
                } else {
                    car_name.setText(profileObj.getCarModel());
                }

            }

            if (profileObj.getTechparkname() != null && !profileObj.getTechparkname().trim().equalsIgnoreCase("null")) {
                corporate_text.setVisibility(View.VISIBLE);
                corporate_text.setText("Works at " + profileObj.getTechparkname() + " Tech Park");
                Log.d("", profileObj.getTechparkname());
            } else {
                corporate_text.setVisibility(View.GONE);
            }

            // When no stars were received, the rating line keeps its layout visibility.
            if (profileObj.getAvgStars() > 0) {
                no_of_rating.setVisibility(View.VISIBLE);
                no_of_rating.setText("Peer Rating: " + profileObj.getTotalStars() + " /5.0 (" + profileObj.getAvgStars() + " Received)");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a trust score to a star rating from 0 to 5
     */
    private int getRatings(String trust_score) {
        // Maps ranges to stars: below 20 gives 0, 20 up to 50 gives 1, 50 up to 100 gives 2, 100
        // up to 250 gives 3, 250 up to 1000 gives 4, and 1000 or more gives 5. For example, 75
        // gives 2 and 19.9 gives 0. Negative values and NaN fail every test and give 0, while a
        // non-numeric string throws NumberFormatException.
        double rating = Double.parseDouble(trust_score);

        if (rating >= 20 && rating < 50) {
            return 1;
        } else if (rating >= 50 && rating < 100) {
            return 2;
        } else if (rating >= 100 && rating < 250) {
            return 3;
        } else if (rating >= 250 && rating < 1000) {
            return 4;
        } else if (rating >= 1000) {
            return 5;
        }
        return 0;
    }

    private void message() {

        String topcid = pcid;

        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        // The contact is recorded by a background job before the chat screen opens, so the chat
        // opens even if that job later fails.
        jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), topcid, 0, null));
        Intent new_intent = new Intent(this, NewChatActivity.class);
        new_intent.putExtra("topcid", pcid);
        // The chat title uses the "name" intent extra, not the fetched profile name.
        new_intent.putExtra("name", prof_name);
        startActivity(new_intent);


    }

    public void call() {
        String topcid = pcid;
        // A null or empty number does nothing. The "-1" case never gets here because onCreate
        // hides the button.
        if (profile_mob != null && !profile_mob.equalsIgnoreCase("")) {
            JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
            jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), topcid, 5, null));
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + profile_mob));
            startActivity(callIntent);
        }

    }
}
