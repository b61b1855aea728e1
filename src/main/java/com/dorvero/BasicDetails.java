/*
 * Collects a user's name, optional email, gender and profile photo, saves them, and then opens
 * either the home screen or an ID-proof step. On creation it wires the listeners and starts
 * background jobs that fetch the stored profile and a count of female users. Their results come
 * back as EventBus events, handled on the main thread only while the activity is between onResume
 * and onPause. The photo comes from the camera or gallery through onActivityResult, is scaled to
 * 400x400, shown and queued for upload, and the resulting bitmap gates the Done button. Both save
 * paths pick the next screen from the same stored preference flags, and values from the fetched
 * profile replace the defaults for mobile, country, country code and distance unit that the save
 * sends.
 */
package com.dorvero;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.event.FemaleCountEvent;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.event.UpdatedProfileEvent;
import com.dorvero.fragment.IdProofFragment;
import com.dorvero.helper.Validation;
import com.dorvero.job.FetchProfileInfo;
import com.dorvero.job.GetFemaleCount;
import com.dorvero.job.ImageUploadJob;
import com.dorvero.job.MyCircleJob;
import com.dorvero.job.ProfileActionsJob;
import com.dorvero.job.UserSmsorCallJob;
import com.dorvero.object.Profile;
import com.dorvero.object.ResponseObject;
import com.dorvero.retro.UpdateProfileAPI;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class BasicDetails extends Activity {
    Button done;
    EditText firstName,lastName,emailAddress;
    RadioGroup gender_radioGroup,women_only_radioGroup;
    RadioButton show_me_all,show_female_only;
    LinearLayout women_only;
    /**
     * Used as the sent gender when neither gender radio button is checked at the moment Done is
     * pressed.
     */
    String gender = "male";
    RadioButton male,female;
    TextView per_women;
    ImageView profile_image;

    Bitmap b,image;
    LinearLayout complete_profile_lay;

    //progresdialog
    ProgressDialog progress, fetching;
    //progressdialog

    //camera
    protected static final int CAMERA_REQUEST = 0;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result, so
     * the two values must stay distinct.
     */
    protected static final int GALLERY_PICTURE = 1;
    private Uri outputFileUri;
    //camera

    String email = "", currency = "INR",country = "India",profile_mobile = "", country_code="91", distancein = "KM", fuelshare="0.0";
    /**
     * Holds HTML with a strong tag, which is why it is set through Html.fromHtml.
     */
    String per_women_text = "";

    @Override
    public void onStart() {
        super.onStart();
        // Reports one screen view under the fixed screen name on each start, including when the
        // activity returns from the camera or gallery.
        Tracker t = ((DorveRoApplication) getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Complete profile basic");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onStop() {
        Log.d("NewTripActivity", "HomeButton");
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        // Queued on every stop, which also happens when the activity opens the camera or gallery
        // for a photo.
        jobManager.addJobInBackground(new UserSmsorCallJob(Communicator.getPCID(), "", 7, null));
        super.onStop();
    }

    /**
     * Checks only the single most recent task, and returns true when its top activity belongs to
     * another package; an empty task list gives false.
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

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        System.out.println("the profile completed value is in basicdetails "+ LocalPreferenceManager.INSTANCE.getBoolean("profile_completed", false));
        setContentView(R.layout.activity_basic_details);

        firstName = (EditText) findViewById(R.id.firstname);
        lastName = (EditText) findViewById(R.id.lastname);
        emailAddress = (EditText) findViewById(R.id.email_address);
        gender_radioGroup = (RadioGroup) findViewById(R.id.gender_radioGroup);
        male = (RadioButton) findViewById(R.id.radio0);
        female = (RadioButton) findViewById(R.id.radio1);
        show_me_all = (RadioButton) findViewById(R.id.show_me_all);
        show_female_only = (RadioButton) findViewById(R.id.show_female_only);
        women_only_radioGroup = (RadioGroup) findViewById(R.id.women_only_radioGroup);
        women_only = (LinearLayout) findViewById(R.id.women_only);
        per_women =  (TextView) findViewById(R.id.per_women);
        profile_image = (ImageView) findViewById(R.id.profile_image);
        complete_profile_lay =(LinearLayout) findViewById(R.id.complete_profile_lay);

        done = (Button) findViewById(R.id.done);

        // The listener fires only when the checked button changes, so tapping the button that is
        // already checked sends no job.
        gender_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                if (checkedId == R.id.radio0) {//male
                    women_only.setVisibility(View.GONE);
                    // Choosing male hides the women-only options and queues the same circle update
                    // as the show-me-all option below.
                    String params = URLConstants.formUpdateCircles("-1",0,0);
                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                    jobManager.addJobInBackground(new MyCircleJob(params,0));
                } else if (checkedId == R.id.radio1) {//female
                    // Choosing female only reveals the options; no circle job is queued until one
                    // of the women-only buttons is checked.
                    women_only.setVisibility(View.VISIBLE);
                }
            }
        });

        women_only_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                if (checkedId == R.id.show_me_all) {
                    String params = URLConstants.formUpdateCircles("-1",0,0);
                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                    jobManager.addJobInBackground(new MyCircleJob(params,0));
                } else if (checkedId == R.id.show_female_only) {
                    // Of the three circle updates on this screen, only this one passes "3" and a
                    // last argument of 1.
                    String params = URLConstants.formUpdateCircles("3",0,1);
                    JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                    jobManager.addJobInBackground(new MyCircleJob(params,0));
                }
            }
        });

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the camera-or-gallery chooser; the chosen picture arrives later in
                // onActivityResult.
                startDialog();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailaddress = emailAddress.getText().toString();

                // Saving needs a non-empty first name and a bitmap that onActivityResult has
                // loaded; a failed image load resets that bitmap to null, so Done is refused
                // afterwards.
                if(Validation.hasText(firstName)  && bitmap != null) {
                        String firstname = firstName.getText().toString();
                        String lastname = lastName.getText().toString();


                        if (male.isChecked()) {
                            gender = "male";

                        } else if (female.isChecked()) {
                            gender = "female";
                        }

                        // Only an empty string takes this branch; an email of only spaces is not
                        // empty and goes through address validation instead.
                        if (emailaddress.equalsIgnoreCase("") || emailaddress.length() == 0) {

                            // Clears any stored corporate email, so an earlier entry does not
                            // outlive a blank submission.
                            LocalPreferenceManager.INSTANCE.putString("corporate_email", "");
                            registercall(firstname,lastname.trim(),emailaddress,gender,profile_mobile, country, country_code, distancein);

                        } else {
                            // When validation fails, neither branch calls registercall, so nothing
                            // is saved.
                            if (Validation.isEmailAddress(emailAddress, true)) {

                                // Addresses outside the common public mail providers are kept as corporate email
                                if (!emailaddress.endsWith("@gmail.com") && !emailaddress.endsWith("@yahoo.com") && !emailaddress.endsWith("@gmail.co.in") && !emailaddress.endsWith("@yahoo.co.in") && !emailaddress.endsWith("@hotmail.com")) {
                                    LocalPreferenceManager.INSTANCE.putString("corporate_email", emailaddress);
                                }

                                registercall(firstname,lastname.trim(),emailaddress,gender,profile_mobile, country, country_code, distancein);

                            }
                        }

                } else {
                    if(!Validation.hasText(firstName)) {
                        Toast.makeText(BasicDetails.this, "Please enter your first name and last name", Toast.LENGTH_SHORT).show();
                    }
                    else if(b==null){
                        Toast.makeText(BasicDetails.this,"Please Add your Photo", Toast.LENGTH_SHORT).show();
                    }
                }


        }

        });



        // Runs after every view and listener is set, so the fetched profile can fill the form.
        fetchProfile();

    }

    /**
     * Queues the save as a background job instead of an HTTP call; its completion comes back as
     * UpdatedProfileEvent, which dismisses the dialog created here.
     */
    public void registercall1(String firstname,String lastname,String emailaddress,String gender,String profile_mobile,String country,String country_code,String distancein){
        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        LocalPreferenceManager.INSTANCE.getString("mobile_number", "");
        // First and last name go to the server as one name joined by a space.
        String params = URLConstants.formUpdateProfileParams("",firstname + " " + lastname.trim(), emailaddress, gender, profile_mobile, "", "", country,country_code,distancein);
        jobManager.addJobInBackground(new ProfileActionsJob("/v2/application/UpdateProfileDetails", params,4));
        progress = new ProgressDialog(this);
        progress.setMessage("Saving details..");
        progress.show();

    }

    /**
     * Saves the details through a direct Retrofit call, shows a progress dialog, and picks the
     * next screen in the callback.
     */
    public void registercall(String firstname,String lastname,String emailaddress,String gender,String profile_mobile,String country,String country_code,String distancein){
        // The dialog is created before the request starts, and each callback dismisses it first.
        progress = new ProgressDialog(this);
        progress.setMessage("Saving details..");
        progress.show();
        // Builds a new Retrofit instance on each save against a fixed base URL, with Gson for the
        // response body.
        Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl("https://www.rideshare.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UpdateProfileAPI service = retrofit1.create(UpdateProfileAPI.class);


        // Sends first name "A" and last name " B " as "A B"; an empty last name leaves a trailing
        // space, as in "A ".
        Call<ResponseObject> call = service.updateProfile(Communicator.getPCID(), "", firstname + " " + lastname.trim(), emailaddress, gender, profile_mobile, "", "",country, country_code, distancein);
        // The request runs asynchronously, and Retrofit delivers these callbacks on the Android
        // main thread, which the dialog, Toast and fragment calls need.
        call.enqueue(new Callback<ResponseObject>() {
            @Override
            public void onResponse(Response<ResponseObject> response, Retrofit retrofit) {

                // The response body is not read here; an HTTP error status ends the save with a
                // message. The next screen depends only on the stored preference flags.
                try {
                    progress.dismiss();
                    if (!response.isSuccess()) {
                        Toast.makeText(BasicDetails.this, "Could not save details, Please Try again", Toast.LENGTH_LONG).show();
                        return;
                    }

                        // Home is reached when id_proof is true, or when iscorporate and isemail
                        // are both true; with id_proof false, iscorporate true and isemail false
                        // the ID-proof step is shown.
                        if ((LocalPreferenceManager.INSTANCE.getBoolean("id_proof", false))||(LocalPreferenceManager.INSTANCE.getBoolean("iscorporate", false)&& LocalPreferenceManager.INSTANCE.getBoolean("isemail", false))) {
                            LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", true);

                            System.out.println("login entered 3" + LocalPreferenceManager.INSTANCE.getBoolean("id_proof", false));
                            Intent landingPage = new Intent(BasicDetails.this, HomeActivity.class);
                            landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // setFlags replaces what addFlags set, so the intent ends up with
                            // NEW_TASK, CLEAR_TOP and CLEAR_TASK, which start Home in a fresh
                            // task.
                            landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            Log.d("redirect", "inside home redirect by BD");
                            startActivity(landingPage);
                        } else {

                            // Hides the form so the ID-proof fragment placed in the container is
                            // the only content.
                            complete_profile_lay.setVisibility(View.GONE);

                            getFragmentManager().beginTransaction().replace(R.id.container,
                                    new IdProofFragment()).commit();
                        }

                } catch (Exception ex) {
                    // Any exception after the dialog is dismissed is only printed, and the user
                    // stays on this screen.
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                System.out.println("the retro regiterprofile responce is failure "+t.getMessage());
                // A network failure dismisses the dialog and leaves the form filled, so the user
                // can press Done again.
                progress.dismiss();
                Toast.makeText(BasicDetails.this,"Could not connect to network, Please Try again", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Shows a two-button chooser: the positive button picks from the gallery and the negative
     * button takes a camera photo.
     */
    private void startDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle("Upload Pictures Option");
        myAlertDialog.setMessage("How do you want to set your picture?");

        myAlertDialog.setPositiveButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        Intent pictureActionIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pictureActionIntent,
                                GALLERY_PICTURE);

                    }
                });

        myAlertDialog.setNegativeButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The camera writes its picture to profile.jpg in the external storage
                        // root, and the CAMERA_REQUEST branch looks for that same file name.
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // Store the file path in SD CARD
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "profile.jpg")));
                        startActivityForResult(intent, CAMERA_REQUEST);


                    }
                });

        myAlertDialog.show();
    }

    String selectedImagePath = null;
    Bitmap bitmap;
    /**
     * Loads the chosen or captured picture into the bitmap field, shows it, and queues its upload;
     * results that are not RESULT_OK change nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();

        if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {

            // Scans the storage root for profile.jpg; if it is not found, f still points at the
            // directory, and the isDirectory test below rejects it.
            File f = new File(Environment.getExternalStorageDirectory().toString());
            for (File temp : f.listFiles()) {
                if (temp.getName().equals("profile.jpg")) {
                    f = temp;
                    break;
                }
            }

            if (!f.exists() || f.isDirectory()) {
                Toast.makeText(this, "Error while capturing image", Toast.LENGTH_LONG).show();
                return;
            }

            try {

                // If decoding fails, decodeFile returns null and the scale call throws, so the
                // catch below resets bitmap and shows the error.
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

                // Scaled before rotating; because the result is square, rotation keeps it at
                // 400x400.
                bitmap = Bitmap.createScaledBitmap(
                        bitmap, 400, 400, true);

                // Only the three EXIF rotation tags change the angle; other values, flips
                // included, and a failed EXIF read all leave rotate at 0.
                int rotate = 0;
                try {
                    ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                bitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                profile_image.setImageBitmap(bitmap);

                Log.d("the path in photoid ","file"+f);
                // Writes the rotated bitmap into MediaStore to get a content Uri, then resolves it
                // to a file path for the upload job.
                Uri tempUri = getImageUri(getApplicationContext(), bitmap);
                File finalFile = new File(getRealPathFromURI(tempUri));
                // addJob inserts the job on the calling thread, unlike the addJobInBackground
                // calls elsewhere in this activity.
                jobManager.addJob(new ImageUploadJob(finalFile.toString(), "profile", 400, 400, AndroidUtils.getOrientation(this, tempUri)));

            } catch (Exception e) {
                e.printStackTrace();
                // Resetting to null makes Done refuse to save until another image loads.
                bitmap = null;
                Toast.makeText(this, "Error while capturing image", Toast.LENGTH_LONG).show();
            }

        }
        else if (resultCode == RESULT_OK && requestCode == GALLERY_PICTURE) {
            try{
            // A null result intent counts as a cancelled pick.
            if (data != null) {

                Uri targetUri = data.getData();
                // The upload job receives this helper-resolved path, while the preview below is
                // decoded from the path read from the MediaStore DATA column.
                String path = AndroidUtils.getImagePathFromURI(targetUri,BasicDetails.this);
                String[] filePath = {MediaStore.Images.Media.DATA};
                // Reads the DATA column of the first row; the finally block closes the cursor even
                // when reading the column throws.
                Cursor c = BasicDetails.this.getContentResolver().query(targetUri, filePath, null, null, null);
                try {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    selectedImagePath = c.getString(columnIndex);
                } finally {
                    c.close();
                }

                if (selectedImagePath != null) {
                }

                bitmap = BitmapFactory.decodeFile(selectedImagePath);

                // Unlike the camera branch, no EXIF rotation is applied to the preview here, and
                // scaling uses no filtering.
                bitmap = Bitmap.createScaledBitmap(
                        bitmap, 400, 400, false);

                profile_image.setImageBitmap(bitmap);
                // Orientation for the upload is read from the picked content Uri.
                jobManager.addJob(new ImageUploadJob(path, "profile", 400, 400, AndroidUtils.getOrientation(this, targetUri)));

            }
            else {
                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
            }
            catch (Exception ex){
                ex.printStackTrace();
                // Any failure while loading, including a null decode that makes the scale call
                // throw, lands here with a message.
                Toast.makeText(getApplicationContext(), "Could not load the selected image", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns a content Uri for the bitmap by inserting it into the device MediaStore under the
     * title "Title"; each call adds a new gallery entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Resolves the Uri to a path through the same helper the gallery branch uses.
     */
    public String getRealPathFromURI(Uri uri) {
        return AndroidUtils.getImagePathFromURI(uri, this);
    }

    /**
     * Shows a blocking dialog and queues two background jobs; FetchedProfileEvents dismisses the
     * dialog, and FemaleCountEvent fills in the percentage text.
     */
    public void fetchProfile() {
        fetching = new ProgressDialog(this);
        fetching.setMessage("Fetching your profile...");
        fetching.show();

        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        // The profile fetch is keyed by the value from Communicator.getPCID.
        jobManager.addJobInBackground(new FetchProfileInfo(Communicator.getPCID(), "1"));

        //femalePercent
        URLConstants.formFemaleCountParams();
        jobManager.addJobInBackground(new GetFemaleCount());
    }

    /**
     * Assumes registercall1 or registercall has already created progress, because it is dismissed
     * here without a null check.
     */
    public void onEventMainThread(UpdatedProfileEvent event) {
        progress.dismiss();

        // Uses the same flag test and the same two outcomes as the Retrofit callback in
        // registercall.
        if ((LocalPreferenceManager.INSTANCE.getBoolean("id_proof", false))||(LocalPreferenceManager.INSTANCE.getBoolean("iscorporate", false)&& LocalPreferenceManager.INSTANCE.getBoolean("isemail", false))) {
            LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", true);

            System.out.println("login entered 3" + LocalPreferenceManager.INSTANCE.getBoolean("id_proof", false));
            Intent landingPage = new Intent(BasicDetails.this, HomeActivity.class);
            landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Log.d("redirect", "inside home redirect by BD");
            startActivity(landingPage);
        } else {

            complete_profile_lay.setVisibility(View.GONE);

            getFragmentManager().beginTransaction().replace(R.id.container,
                    new IdProofFragment()).commit();
        }
    }

    /**
     * Works out the share of female users, shows it, and stores it as the string preference
     * female_percent.
     */
    public void onEventMainThread(FemaleCountEvent event) {
        // Defaults used when the event leaves a count null or blank; with both defaults the result
        // is 90%.
        int total = 500, femalecount = 450;

        if (event.getFemaleusers()  != null && !event.getFemaleusers().trim().equalsIgnoreCase("")) {
            // A non-numeric value makes parseInt throw NumberFormatException, and this handler
            // does not catch it.
            femalecount = Integer.parseInt(event.getFemaleusers());
        }

        if (event.getTotalusers()  != null && !event.getTotalusers().trim().equalsIgnoreCase("")) {
            total = Integer.parseInt(event.getTotalusers());
        }

        // The division is on ints, so 450 * 100 / 500 gives 90, and 333 * 100 / 1000 gives 33
        // before Math.round; a parsed total of 0 makes the division throw ArithmeticException.
        int percentage = Math.round(femalecount * 100 / total);
        Log.d("perc", percentage + " " + (femalecount / total) * 100);
        per_women_text = "(% of Women on DorveRo: <strong>" + percentage + "%</strong>)";
        per_women.setText(Html.fromHtml(per_women_text));

        LocalPreferenceManager.INSTANCE.putString("female_percent", ""+percentage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("called", "onResume");
        // Events posted while the activity is paused are not delivered to it, because it is
        // registered only from here until onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("called", "onPause");
        // Must mirror the register call in onResume, because EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies usable fields from the fetched profile into preferences, the first-name box and the
     * default fields that registercall sends.
     */
    public void onEventMainThread(FetchedProfileEvents event) {

        Log.d("", "Reached profile event thread ");

        // Checked because the fetching dialog may already be gone when the event arrives.
        if (fetching != null && fetching.isShowing()) {
            fetching.dismiss();
        }

        // The profile is read without a null check, so the event must always carry one.
        Profile  profileObj = event.getProfile();

        // The corporate email status is stored only when a corporate email is also present.
        if(profileObj.getCorpemail() != null && !profileObj.getCorpemail().equalsIgnoreCase("")){
            LocalPreferenceManager.INSTANCE.putString("key_corp_email",profileObj.getCorpemail());//store corporate email
            if(profileObj.getCorpmailstatus() != null && !profileObj.getCorpmailstatus().equalsIgnoreCase("")){
                LocalPreferenceManager.INSTANCE.putString("key_corp_email_status",profileObj.getCorpmailstatus());//store corporate email status
            }
        }

        // The full server name fills only the first-name box, and lastName stays empty, so a save
        // sends that name followed by a space.
        if(profileObj.getName() != null && !profileObj.getName().equalsIgnoreCase("") && !profileObj.getName().equalsIgnoreCase("null")){
            firstName.setText(profileObj.getName());
        }
        if(profileObj.getEmail() != null && !profileObj.getEmail().equalsIgnoreCase("") && !profileObj.getEmail().equalsIgnoreCase("null")){
           email = profileObj.getEmail();
        }
        //profile_mobile,country_code,distancein
        if(profileObj.getMobile() != null && !profileObj.getMobile().equalsIgnoreCase("") && !profileObj.getMobile().equalsIgnoreCase("null") && !profileObj.getMobile().equalsIgnoreCase("0")){
            // A literal "null" string, an empty value and "0" all count as no mobile number, so
            // profile_mobile keeps its empty default.
            profile_mobile = profileObj.getMobile();
        }
        if(profileObj.getCountrycode() != null && !profileObj.getCountrycode().equalsIgnoreCase("") && !profileObj.getCountrycode().equalsIgnoreCase("null")){
            country_code = profileObj.getCountrycode();
        }
        // Currency and distance unit have no empty-string test, so an empty server value replaces
        // the default.
        if(profileObj.getCurrency() != null && !profileObj.getCurrency().equalsIgnoreCase("null")){
            currency = profileObj.getCurrency();
        }
        if(profileObj.getCountry() != null && !profileObj.getCountry().equalsIgnoreCase("") && !profileObj.getCountry().equalsIgnoreCase("null")){
            country = profileObj.getCountry();
        }
        if(profileObj.getDistanceunit() != null && !profileObj.getDistanceunit().equalsIgnoreCase("null")){
            distancein = profileObj.getDistanceunit();
        }
    }
}
