/*
 * The fragment registers with EventBus in onCreate and unregisters in onDestroy. onCreateView
 * builds the header from stored preferences and picks which row table to show from
 * LocalPreferenceManager flags. setUp supplies the drawer layout and its container view. The trust
 * row's click and onClick both use those, so setUp must run before any tap. Taps pass through
 * onClick to the listener. FetchedProfileEvents later refresh the header views made in
 * onCreateView.
 */
package com.dorvero.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvero.R;
import com.dorvero.event.FetchedProfileEvents;
import com.dorvero.fragment.NavigationDrawerAdapter;
import com.dorvero.fragment.ScoreCodeFragment;
import com.dorvero.object.Profile;
import com.dorvero.util.LocalPreferenceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Navigation drawer of HomeActivity: a header with the user's name and trust score over the
 * rows. The rows follow HomeActivity.displayView's tables for the kind of user, checked in its
 * order, and a tap reports the row's position there. Logout is always the last row and reports
 * LOGOUT, past every table, since without paymenttab the feedback entry fills positions 3 to 6.
 */
public class FragmentDrawer extends Fragment implements View.OnClickListener {

	public interface FragmentDrawerListener {
		void onDrawerItemSelected(View view, int position);
	}

	/**
	 * This is the position reported for the last row, whatever table is shown. With SHORT_ROWS,
	 * five rows are shown: a tap on position 4 reports 7, while position 3 (feedback) reports 3.
	 */
	private static final int LOGOUT = 7;
	// Indices into the titles and icons of onCreateView, the full table of displayView.
	private static final int[] SHORT_ROWS = { 0, 1, 2, 6, 7 };
	/**
	 * This table drops only index 3, payments.
	 */
	private static final int[] APARTMENT_ROWS = { 0, 1, 2, 4, 5, 6, 7 };
	/**
	 * This table holds all eight entries in order, so every position equals its index.
	 */
	private static final int[] FULL_ROWS = { 0, 1, 2, 3, 4, 5, 6, 7 };

	/**
	 * This field stays null until setUp builds the toggle.
	 */
	public ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private View containerView;
	private RecyclerView recyclerView;
	/**
	 * This field holds the length of the chosen table. onClick uses it to recognise the last row.
	 */
	private int rowCount;
	/**
	 * When this is null, a tap only closes the drawer.
	 */
	private FragmentDrawerListener drawerListener;
	private TextView name, trustPoints;
	private RatingBar trustRating;

	public void setDrawerListener(FragmentDrawerListener listener) {
		drawerListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// greenrobot EventBus calls onEventMainThread on the main thread for each
		// FetchedProfileEvents posted while the fragment is registered.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		name = (TextView) layout.findViewById(R.id.profile_name);
		trustPoints = (TextView) layout.findViewById(R.id.trust_score_nav);
		trustRating = (RatingBar) layout.findViewById(R.id.trust_rating);
		name.setText(LocalPreferenceManager.INSTANCE.getString("name", ""));
		// When nothing is stored, the default "0" parses to zero stars.
		setTrustScore(LocalPreferenceManager.INSTANCE.getString("trust_score", "0"));
		View trustRow = layout.findViewById(R.id.trust_score_layout);
		// ismINDTREE hides the trust row entirely. isGE keeps it visible but not tappable.
		// Otherwise a tap closes the drawer and opens ScoreCodeFragment.
		if (LocalPreferenceManager.INSTANCE.getBoolean("ismINDTREE", false)) {
			trustRow.setVisibility(View.GONE);
		} else if (!LocalPreferenceManager.INSTANCE.getBoolean("isGE", false)) {
			trustRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDrawerLayout.closeDrawer(containerView);
					ScoreCodeFragment.newInstance().show(getFragmentManager(), "scoredialog");
				}
			});
		}

		// titles and icons must stay parallel, each in the full order of displayView, because the
		// row tables index both.
		String[] titles = { getString(R.string.title_section1), getString(R.string.title_section10),
				getString(R.string.title_section6), getString(R.string.payments),
				getString(R.string.title_section11), getString(R.string.title_section5),
				getString(R.string.title_section7), getString(R.string.title_section9) };
		int[] icons = { R.drawable.ic_directions_car_white_24dp,
				R.drawable.ic_access_time_white_24dp, R.drawable.ic_search_white_24dp,
				R.drawable.ic_payment_white_24dp, R.drawable.ic_share_white_24dp,
				R.drawable.ic_person_white_24dp, R.drawable.ic_chat_white_24dp,
				R.drawable.ic_power_settings_new_white_24dp };
		LocalPreferenceManager prefs = LocalPreferenceManager.INSTANCE;
		int[] rows;
		// Company flags are consulted only when "login" is false. Example: isApartment and
		// ismINDTREE both true, with neither isGENPACT nor istatasteel, skips the third clause and
		// gets APARTMENT_ROWS.
		if (!prefs.getBoolean("login", false)) {
			if (prefs.getBoolean("isGENPACT", false) || prefs.getBoolean("istatasteel", false)
					|| (!prefs.getBoolean("isApartment", false) && prefs.getBoolean("ismINDTREE", false))) {
				rows = SHORT_ROWS;
			} else if (prefs.getBoolean("isApartment", false)) {
				rows = APARTMENT_ROWS;
			} else {
				rows = FULL_ROWS;
			}
		} else {
			// When "login" is true, only paymenttab matters, and it defaults to the full table.
			rows = prefs.getBoolean("paymenttab", true) ? FULL_ROWS : SHORT_ROWS;
		}
		rowCount = rows.length;
		String[] rowTitles = new String[rowCount];
		int[] rowIcons = new int[rowCount];
		ArrayList<String> titleList = new ArrayList<String>();
		ArrayList<Integer> iconList = new ArrayList<Integer>();
		// Both the arrays and the lists are filled from the same chosen indices, so the adapter
		// gets matching forms.
		for (int i = 0; i < rowCount; i++) {
			rowTitles[i] = titles[rows[i]];
			rowIcons[i] = icons[rows[i]];
			titleList.add(rowTitles[i]);
			iconList.add(rowIcons[i]);
		}

		recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(new NavigationDrawerAdapter(getActivity(), titleList, iconList,
				rowTitles, rowIcons));
		// The listener is attached to each child as it attaches. A recycled view therefore keeps
		// FragmentDrawer as its click handler.
		recyclerView.addOnChildAttachStateChangeListener(
				new RecyclerView.OnChildAttachStateChangeListener() {
					@Override
					public void onChildViewAttachedToWindow(View view) {
						view.setOnClickListener(FragmentDrawer.this);
					}

					@Override
					public void onChildViewDetachedFromWindow(View view) {
					}
				});
		return layout;
	}

	@Override
	public void onClick(View view) {
		// The position is looked up at tap time, so a rebound view reports its current row.
		int position = recyclerView.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION) {
			// If the view is no longer bound to a row, the tap is ignored and the drawer stays
			// open.
			return;
		}
		mDrawerLayout.closeDrawer(containerView);
		if (drawerListener != null) {
			drawerListener.onDrawerItemSelected(view, position == rowCount - 1 ? LOGOUT : position);
		}
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
		// fragmentId is the view hosting this drawer in the activity. closeDrawer needs that view.
		containerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// displayView moves NavigationDrawerAdapter.selected_item; redraw the highlight.
				recyclerView.getAdapter().notifyDataSetChanged();
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				getActivity().invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// syncState is posted to the layout's queue rather than called now, so it runs after the
		// current setup pass.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
	}

	public void onEventMainThread(FetchedProfileEvents event) {
		Profile profile = event.getProfile();
		// Both a null name and the text "null" leave the header unchanged. A real name is also
		// saved to preferences, but the trust score is only displayed, not saved.
		if (profile.getName() != null && !profile.getName().equalsIgnoreCase("null")) {
			LocalPreferenceManager.INSTANCE.putString("name", profile.getName());
			name.setText(profile.getName());
		}
		if (profile.getTrustscore() != null && !profile.getTrustscore().equalsIgnoreCase("null")) {
			setTrustScore(profile.getTrustscore());
		}
	}

	/**
	 * Stars by score: 20 gives 1, 50 gives 2, 100 gives 3, 250 gives 4 and 1000 gives 5.
	 */
	private void setTrustScore(String trustScore) {
		trustPoints.setText(trustScore);
		// Example: "120" reaches 20, 50 and 100, so it gets 3 stars. "19.5" gets 0 stars and
		// "1000" gets 5. Text that is not a number makes parseDouble throw NumberFormatException.
		double score = Double.parseDouble(trustScore);
		int stars = 0;
		for (double step : new double[] { 20, 50, 100, 250, 1000 }) {
			if (score >= step) {
				stars++;
			}
		}
		trustRating.setRating(stars);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This matches the register call in onCreate, so events stop reaching a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
	}
}
