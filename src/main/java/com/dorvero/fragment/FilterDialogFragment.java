/*
 * Shows a full-screen filter dialog where the user picks an hour range over the next 24 hours, a
 * radius, a last-active period, a corporate-mail option, a photo option and a gender option.
 * setupFilterandRadius restores these from LocalPreferenceManager, and the listeners keep the
 * selection fields in step with the widgets. The filter button writes the fields back to
 * preferences and calls the host's TextClicked.sendText. Whether the gender controls are visible
 * is decided three times, in this order: by the saved gender preference, then by
 * HomeActivity.userGender, then by the server's answer. That answer arrives as a CircleEvent
 * through EventBus after fetchCircleDetails queues a MyCircleJob. The host activity must implement
 * TextClicked.
 */
package com.dorvero.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.event.CircleEvent;
import com.dorvero.job.MyCircleJob;
import com.dorvero.object.Profile;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;
import com.dorvero.views.RangeBar;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class FilterDialogFragment extends DialogFragment {

	private RangeBar rangebar;
	private int mBarColor;
	private int mConnectingLineColor;

	private int mPinColor;
	private int mTickColor;
	private int mTextColor;
	private int mSelectorColor;
	private static final int INDIGO_500 = 0xff3f51b5;
	View close,filter;
	TextView startimelabel,endtimelabel,gender_header,gender_info;
	RadioButton twofive,one,three,one1,twofive1,five1,female,anyone,wophoto,wphoto,wmail,all,month3;
	RadioGroup radius,radius1,photo,corporate,gender1;
	public Profile profile;
	/**
	 * The selection fields below start with defaults that setupFilterandRadius overwrites. The
	 * filter click saves them under start_filter, end_filter, radius_filter, last_active,
	 * corporate_mail, photo_filter and gender_filter.
	 */
	boolean enabled=true;
	Tracker t;
	String pcid;
	Profile profileobj;
	String gender ="",corpemail,filter_gender;
	ProgressDialog progress;
	ProgressDialog prog;
	String mail="3";
	/**
	 * start and end are hour offsets from now, kept in order by setupFilterStartandEnd so that
	 * start <= end.
	 */
	int start=0,end=2;
	String radius_selected="1.86411",last="3";
	boolean isPhoto=false;
	String genderselected="both";

	public static FilterDialogFragment newInstance(){

		FilterDialogFragment frag = new FilterDialogFragment();
		return frag;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("BAR_COLOR", mBarColor);
		outState.putInt("CONNECTING_LINE_COLOR", mConnectingLineColor);
	}
	ProgressDialog prg;
	/**
	 * The title feature is requested on the new dialog's window, before any content is set on it.
	 * prg is built here as a non-cancelable indeterminate dialog and is only dismissed later, by
	 * onEventMainThread, when the server reports a gender.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		prg=new ProgressDialog(getActivity());
		prg.setMessage("Check");
		prg.setIndeterminate(true);
		prg.setCancelable(false);
		return dialog;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// prog is created again in onActivityCreated, and that later instance is the one
		// fetchCircleDetails uses.
		prog=new ProgressDialog(getActivity());
		prog.setMessage("checking");
		View view = inflater.inflate(R.layout.filter_layout, container, false);

		return view;
	}
	/**
	 * The layout is set here because the dialog's window exists by onStart. With MATCH_PARENT in
	 * both directions, the bottom gravity has little visible effect.
	 */
	@Override
	public void onStart() {
		super.onStart();

		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;

		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		window.setAttributes(windowParams);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Registers this fragment for CircleEvent delivery, including the latest sticky event.
		// onDestroyView undoes this.
		EventBus.getDefault().registerSticky(FilterDialogFragment.this);

		super.onActivityCreated(savedInstanceState);
		// fetchCircleDetails calls prog.setMessage, so prog must exist before the call below.
		prog=new ProgressDialog(getActivity());

		startimelabel=(TextView)getView().findViewById(R.id.leftIndexValue);
		endtimelabel=(TextView)getView().findViewById(R.id.rightIndexValue);
		gender_header=(TextView)getView().findViewById(R.id.gender_header);
		gender_info=(TextView)getView().findViewById(R.id.gender_info);

		SimpleDateFormat df2= new SimpleDateFormat("HH:mm");
		radius=(RadioGroup)getView().findViewById(R.id.radius);
		twofive=(RadioButton)getView().findViewById(R.id.twofive);
		one=(RadioButton)getView().findViewById(R.id.one);
		three=(RadioButton)getView().findViewById(R.id.three);

		radius1=(RadioGroup)getView().findViewById(R.id.radius1);
		twofive1=(RadioButton)getView().findViewById(R.id.twofive1);
		one1=(RadioButton)getView().findViewById(R.id.one1);
		month3=(RadioButton)getView().findViewById(R.id.withinthreemonth);
		five1=(RadioButton)getView().findViewById(R.id.five1);

		photo=(RadioGroup)getView().findViewById(R.id.photo);
		wphoto=(RadioButton)getView().findViewById(R.id.wphoto);
		wophoto=(RadioButton)getView().findViewById(R.id.wophoto);

		corporate=(RadioGroup)getView().findViewById(R.id.corporate);
		wmail=(RadioButton)getView().findViewById(R.id.wmail);
		all=(RadioButton)getView().findViewById(R.id.all);

		gender1=(RadioGroup)getView().findViewById(R.id.gender);
		profile = new Profile();
		String name = profile.getGender();
		anyone=(RadioButton)getView().findViewById(R.id.anyone);
		female=(RadioButton)getView().findViewById(R.id.female);
		System.out.println("female photo"+name);
		rangebar = (RangeBar) getView().findViewById(R.id.rangebar1);

		// The job runs in the background, so its answer reaches onEventMainThread after the
		// visibility logic below has run, and its gender result takes precedence.
		fetchCircleDetails();

		// A saved value of "both" hides the gender controls. Any other value, including the empty
		// default, shows them with only anyone checked.
		String dialog = LocalPreferenceManager.INSTANCE.getString("gender_filter", "");
		System.out.println("diaalog is"+dialog);
		if(dialog.equalsIgnoreCase("both")){
			gender_info.setVisibility(View.GONE);
			gender_header.setVisibility(View.GONE);
			female.setVisibility(View.GONE);
			anyone.setVisibility(View.GONE);
		}
		else if(dialog.equalsIgnoreCase("female")){
			gender_info.setVisibility(View.VISIBLE);
			gender_header.setVisibility(View.VISIBLE);
			female.setVisibility(View.VISIBLE);
			anyone.setVisibility(View.VISIBLE);
			anyone.setChecked(true);
			female.setChecked(false);
		}
		else{
			gender_info.setVisibility(View.VISIBLE);
			gender_header.setVisibility(View.VISIBLE);
			female.setVisibility(View.VISIBLE);
			anyone.setVisibility(View.VISIBLE);
			anyone.setChecked(true);
			female.setChecked(false);
		}


		// A non-blank HomeActivity.userGender overrides the saved choice: "female" shows the gender
		// controls and any other value hides them.
		if(HomeActivity.userGender!=null && HomeActivity.userGender.trim().length()!=0){
			if(HomeActivity.userGender.equalsIgnoreCase("female")){
				gender_info.setVisibility(View.VISIBLE);
				gender_header.setVisibility(View.VISIBLE);
				female.setVisibility(View.VISIBLE);
				anyone.setVisibility(View.VISIBLE);
				anyone.setChecked(true);
				female.setChecked(false);

			}
			else{
				gender_info.setVisibility(View.GONE);
				gender_header.setVisibility(View.GONE);
				female.setVisibility(View.GONE);
				anyone.setVisibility(View.GONE);
			}
		}

		rangebar.setPinTextColor(getActivity().getResources().getColor(R.color.white));
		rangebar.setPinColor(getActivity().getResources().getColor(R.color.white));
		// Each thumb move goes through setupFilterStartandEnd, which orders the indices, updates
		// start and end, and rewrites both time labels.
		rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onRangeChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex,
					String leftThumbValue, String rightThumbValue) {
				Log.d(leftThumbIndex + "", rightThumbIndex + "");
				setupFilterStartandEnd(leftThumbIndex, rightThumbIndex);
			}

		});

		close = (View)getView().findViewById(R.id.close);
		// Closing discards any changes, because nothing is written to preferences here.
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getDialog().dismiss();
			}
		});
		filter = (View)getView().findViewById(R.id.filter);
		// Saves only when the range has width (start != end) and a gender button is checked. The
		// preferences are written before the host is notified through sendText with an empty
		// string.
		filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(start!=end){
				if(female.isChecked()||anyone.isChecked()){
				LocalPreferenceManager.INSTANCE.putInt("start_filter", start);
				LocalPreferenceManager.INSTANCE.putInt("end_filter", end);
				LocalPreferenceManager.INSTANCE.putString("radius_filter", radius_selected);
				LocalPreferenceManager.INSTANCE.putString("last_active", last);
				LocalPreferenceManager.INSTANCE.putString("corporate_mail", mail);
				System.out.println("last_active1"+last);
				System.out.println("last_active2"+radius_selected);
				System.out.println("last_active3"+mail);
				System.out.println("last_active4"+mail);
				LocalPreferenceManager.INSTANCE.putString("gender_filter", genderselected);
				System.out.println("gender selected"+genderselected);
				LocalPreferenceManager.INSTANCE.putBoolean("photo_filter", isPhoto);
				System.out.println("photo selected"+isPhoto);
				getDialog().dismiss();
				mCallback.sendText("");
				}
				else{
					Toast.makeText(getActivity(), "Please select atleast one gender", Toast.LENGTH_SHORT).show();
				}
				}
				else{
					Toast.makeText(getActivity(), "Please choose a bigger time range", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// These exact strings are matched again in setupFilterandRadius, so a value changed here
		// must also change there. Unknown ids fall back to the same value as three.
		radius.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.twofive:
					radius_selected="0.155343";
					break;
				case R.id.one:
					radius_selected="0.621371";
					break;
				case R.id.three:
					radius_selected="1.86411";
					break;
				default:
					radius_selected="1.86411";
				}
			}
		});
		// Stores the codes "1" to "4" for last_active. Unknown ids fall back to "3", the same as
		// withinthreemonth.
		radius1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.twofive1:
					last="1";
					break;
				case R.id.one1:
					last="2";
					break;
				case R.id.withinthreemonth:
					last="3";
					break;
				case R.id.five1:
					last="4";
					break;
				default:
					last="3";
				}
			}
		});
		// wmail and all share one rule: only wmail gives "1", only all gives "2", both give "3".
		// If neither is checked, mail keeps its previous value. Example: checking wmail while all
		// is checked gives "3".
		wmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(all.isChecked() && !wmail.isChecked()){
					mail="2";
				}
				else if(wmail.isChecked() && !all.isChecked()){
					mail="1";
				}
				else if(wmail.isChecked() && all.isChecked()){
					mail="3";
				}
			}
		});

		all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(wmail.isChecked() && !all.isChecked()){
					mail="1";
				}
				else  if(all.isChecked() && !wmail.isChecked()){
					mail="2";
				}
				else if(wmail.isChecked() && all.isChecked()){
					mail="3";
				}
			}
		});
		// setChecked from code does not fire these click listeners, so setupFilterandRadius sets
		// isPhoto directly from the preference. These listeners keep the two buttons exclusive
		// when the user taps them.
		wophoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				wphoto.setChecked(false);
				wophoto.setChecked(true);
				isPhoto=false;
			}
		});
		wphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				wophoto.setChecked(false);
				wphoto.setChecked(true);
				isPhoto=true;
			}
		});

		// anyone and female use the same pair rule as the mail buttons, giving "anyone", "female"
		// or "both". When neither is checked, genderselected is left unchanged.
		anyone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(anyone.isChecked() && !female.isChecked()){
					genderselected="anyone";

				}
				else  if(female.isChecked() && !anyone.isChecked()){
					genderselected="female";
				}
				else if(female.isChecked() && anyone.isChecked()){
					genderselected="both";
				}
			}
		});

		female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(female.isChecked() && !anyone.isChecked()){
					genderselected="female";

				}
				else  if(anyone.isChecked() && !female.isChecked()){
					genderselected="anyone";
				}
				else if(female.isChecked() && anyone.isChecked()){
					genderselected="both";
				}
			}
		});
		// Restoring runs last so that the checks it makes fire the listeners registered above.
		// This copies the saved choices into radius_selected, last, mail and genderselected.
		setupFilterandRadius();
	}

	/**
	 * Reads each saved choice and checks the matching widget. Missing keys default to hours 0 to
	 * 24 and corporate "3". For radius, last-active and gender, a missing key falls back to the
	 * field's current value.
	 */
	public void setupFilterandRadius(){
		System.out.println("Fetching details 5");
		int startfilter = LocalPreferenceManager.INSTANCE.getInt("start_filter", 0);
		int endfilter = LocalPreferenceManager.INSTANCE.getInt("end_filter", 24);
		String radius = LocalPreferenceManager.INSTANCE.getString("radius_filter", radius_selected);
		System.out.println("radius issssssssssssssssssssssssssss "+radius_selected+last+mail);
		String last_active=LocalPreferenceManager.INSTANCE.getString("last_active", last);
		String corporate = LocalPreferenceManager.INSTANCE.getString("corporate_mail","3");
		String gender = LocalPreferenceManager.INSTANCE.getString("gender_filter",genderselected);
		isPhoto=LocalPreferenceManager.INSTANCE.getBoolean("photo_filter",false);


		// setupFilterStartandEnd is called explicitly so that the labels and the start and end
		// fields match the restored indices.
		rangebar.setRangePinsByIndices(startfilter,endfilter);
		rangebar.setRangeBarEnabled(true);
		Log.d("start and end", startfilter + " " + endfilter);
		setupFilterStartandEnd(startfilter,endfilter);
		// Unrecognised strings select the same buttons as the defaults, so a stale or malformed
		// preference still leaves one option checked.
		switch(radius){
		case "0.155343" : twofive.setChecked(true);break;
		case "0.621371" : one.setChecked(true);break;
		case "1.86411" : three.setChecked(true);break;
		default: three.setChecked(true);break;
		}
		switch(last_active){
		case "1" : twofive1.setChecked(true);break;
		case "2" : one1.setChecked(true);break;
		case "3" : month3.setChecked(true);break;
		case "4" : five1.setChecked(true);break;
		default: month3.setChecked(true);break;
		}
		// "both" checks only anyone, so the anyone listener then sets genderselected to "anyone".
		switch(gender){
		case "anyone" : anyone.setChecked(true);break;
		case "female" : female.setChecked(true);break;
		case "both" : anyone.setChecked(true);female.setChecked(false);break;
		default: anyone.setChecked(true);female.setChecked(false);break;
		}
		// "2" and "3" both check only all, while "1" checks wmail and clears all. Example: a saved
		// "3" leaves mail at "2" once the listeners fire, unless wmail was already checked.
		switch(corporate){
		case "1" : System.out.println("mail4");wmail.setChecked(true);all.setChecked(false);break;
		case "2" : System.out.println("mail");all.setChecked(true);break;
		case "3" : System.out.println("mail3");all.setChecked(true);break;
		default: System.out.println("mail2");all.setChecked(true);wmail.setChecked(false);break;
		}
		if(isPhoto==true){
			wphoto.setChecked(true);
		}
		else{
			wophoto.setChecked(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tracker is cast from the activity's application, so the host must run under
		// DorveRoApplication. onResume sends a screen view with it.
		setStyle(STYLE_NO_FRAME, getTheme());
		// Analytics 
		t = ((DorveRoApplication) getActivity().getApplication()).getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
		t.setScreenName("FilterDialog fragment");

	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d("On resume ", "called!!!");
		// Analytics 
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(FilterDialogFragment.this);
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented the callback interface. If not, it throws an exception
		try {
			mCallback = (TextClicked) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
		}
	}

	/**
	 * Set in onAttach and used only by the filter click.
	 */
	TextClicked  mCallback;
	public interface TextClicked {
		public void sendText(String textValue);
	}

	/**
	 * Treats the indices as hours from now, swaps them so start <= end, and clamps them to 0 to
	 * 24, persisting any clamped value. Each label shows the current time plus that many hours. At
	 * the range ends (0 or 24) the current minute is kept; at inner steps the minutes are zeroed.
	 * Example: at 14:37 with indices 3 and 10, the labels show 17:00 and the next day's 00:00.
	 */
	public void setupFilterStartandEnd(int leftThumbIndex, int rightThumbIndex){
		if(rightThumbIndex>leftThumbIndex){
			if(leftThumbIndex<0){
				leftThumbIndex=0;
				LocalPreferenceManager.INSTANCE.putInt("start_filter", leftThumbIndex);
			}
			if(rightThumbIndex>24){
				rightThumbIndex=24;
				LocalPreferenceManager.INSTANCE.putInt("end_filter", rightThumbIndex);
			}
			start=leftThumbIndex;
			end=rightThumbIndex;
			Calendar startcal = Calendar.getInstance();
			startcal.set(Calendar.SECOND, 0);
			startcal.add(Calendar.HOUR,leftThumbIndex);
			Calendar endcal = Calendar.getInstance();
			endcal.set(Calendar.SECOND, 0);
			endcal.add(Calendar.HOUR,rightThumbIndex);
			if(leftThumbIndex==0){
				startimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(startcal.getTimeInMillis()));

			}
			else{
				startcal.set(Calendar.MINUTE, 00);
				startimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(startcal.getTimeInMillis()));

			}
			if(rightThumbIndex==24){
				endtimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(endcal.getTimeInMillis()));
			}
			else{
				endcal.set(Calendar.MINUTE, 00);
				endtimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(endcal.getTimeInMillis()));
			}
		}
		else{
			if(rightThumbIndex<0){
				rightThumbIndex=0;
				// After the swap, the right index is the start, so its clamped value belongs under
				// start_filter.
				LocalPreferenceManager.INSTANCE.putInt("start_filter", rightThumbIndex);
			}
			if(leftThumbIndex>24){
				leftThumbIndex=24;
				LocalPreferenceManager.INSTANCE.putInt("end_filter", leftThumbIndex);
			}
			start=rightThumbIndex;
			end=leftThumbIndex;
			Calendar startcal = Calendar.getInstance();
			startcal.add(Calendar.HOUR,rightThumbIndex);
			Calendar endcal = Calendar.getInstance();
			endcal.add(Calendar.HOUR,leftThumbIndex);
			if(rightThumbIndex==0){
				startimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(startcal.getTimeInMillis()));
			}
			else{
				startcal.set(Calendar.MINUTE, 00);
				startimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(startcal.getTimeInMillis()));
			}
			if(leftThumbIndex==24){
				endtimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(endcal.getTimeInMillis()));
			}
			else{
				endcal.set(Calendar.MINUTE, 00);
				endtimelabel.setText(AndroidUtils.getFormattedDateTimeWithTodayTom(endcal.getTimeInMillis()));
			}
		}

	}
	/**
	 * Builds the location URL from Communicator's PCID and queues a MyCircleJob tagged 1.
	 * onEventMainThread accepts only events with that URL type.
	 */
	public void fetchCircleDetails() {
		System.out.println("Fetching details");
		prog.setMessage("Check");
		Toast.makeText(getActivity(), "Fetching details", Toast.LENGTH_SHORT).show();
		String urlString = URLConstants.formGetUserLocation(Communicator.getPCID());
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new MyCircleJob(urlString, 1));
	}
	/**
	 * EventBus calls this on the main thread, so it may change views directly.
	 */
	public void onEventMainThread(CircleEvent event) {
		JSONObject json =null;
		// Events of any other type leave json null; the exception that follows is caught below,
		// and the views stay as they are.
		if (event.getUrlType() == 1) {
			json = event.getJsonResponse();
		}
		try {
			// gender is reset first so that a response without a gender key does not reuse an
			// earlier value.
			gender="";
			if(json.has("gender")) {
				gender = json.getString("gender");
				System.out.println("filter gender is"+gender);
			}

			// This server answer is applied last and overrides what onActivityCreated derived from
			// the saved preference and HomeActivity.userGender.
			if(gender.equalsIgnoreCase("female")){
				prg.dismiss();
				gender_info.setVisibility(View.VISIBLE);
				gender_header.setVisibility(View.VISIBLE);
				female.setVisibility(View.VISIBLE);
				anyone.setVisibility(View.VISIBLE);
			}
			else if(gender.equalsIgnoreCase("male")){
				if(prg.isShowing())
					prg.dismiss();
				System.out.println("Fetching details 2");
				gender_info.setVisibility(View.GONE);
				gender_header.setVisibility(View.GONE);
				female.setVisibility(View.GONE);
				anyone.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
