/*
 * Shows the same name search as the chat search screen, but a tapped result opens a payment dialog
 * instead of a chat. The isPay flag, read from the fragment's arguments, chooses between sending
 * money (PayUserDialogRide) and requesting it (RequestPayUserDialogRide). Typing at least three
 * characters and pressing the search button or keyboard search action queues a background
 * RatingsJob, whose results arrive as a SearchEvent on the main thread. That event replaces the
 * result list and rebinds the ListView, and taps read it by position to fill the dialog arguments.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.adapters.RatingSearchResultsAdapter;
import com.dorvero.event.SearchEvent;
import com.dorvero.job.RatingsJob;
import com.dorvero.object.People;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SearchUserPayFragment extends Fragment {
    ListView result_list;
    TextView search;
    InviteFBList rating;
    EditText input;
    /**
     * Static, so the last tapped position is shared across all instances of this fragment.
     */
    static int item_clicked = 0;
    Context mContext;
    RatingSearchResultsAdapter result_adapter;
    /**
     * The list from the latest SearchEvent, also backing the adapter, so a tap position maps to
     * the visible row.
     */
    public ArrayList<People> result;
    private TextView no_matces;
    Tracker t;
    /**
     * Stays false unless the arguments say otherwise, and false leads to the request-payment
     * dialog.
     */
    boolean isPay = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read when the view is created. A missing bundle, or one without "isPay",
        // leaves the flag false, since getBoolean defaults to false.
        Bundle bundle = this.getArguments();
        if(bundle != null)
            isPay = bundle.getBoolean("isPay");
        View rootView = inflater.inflate(R.layout.search_user, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the subscription lasts the whole fragment lifetime.
        EventBus.getDefault().register(this);
        // Obtain the shared Tracker instance.
        DorveRoApplication application = (DorveRoApplication) getActivity().getApplication();
        t = application.getTracker(DorveRoApplication.TrackerName.APP_TRACKER);
        // Set once here; onResume sends a view hit each time the screen resumes.
        t.setScreenName("Rate user fragment");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Raing", "On resume");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Stored before the listeners are made because the tap handler casts it to a
        // FragmentActivity to reach the fragment manager.
        mContext = getActivity();
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
        search = (TextView) getView().findViewById(R.id.search);
        input = (EditText) getView().findViewById(R.id.input);
        no_matces = (TextView) getView().findViewById(R.id.no_matces);
        result_list = (ListView) getView().findViewById(R.id.result_list);
        ((ListView) result_list).setItemsCanFocus(false);
        result_list.setTextFilterEnabled(true);
        // An empty starting list means no rows, and so no taps, before the first SearchEvent.
        result_adapter = new RatingSearchResultsAdapter(getActivity(), new ArrayList<People>());
        result_list.setAdapter(result_adapter);
        result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                item_clicked = position;
                result.get(position).getPcid();
           // true shows the send-payment dialog, false the request-payment dialog. Both get the
           // same three arguments from the tapped person.
           if(isPay) {
               PayUserDialogRide newFragment = new PayUserDialogRide();
               Bundle args = new Bundle();
               args.putString("fname", result.get(position).getName());
               args.putString("pcid", result.get(position).getPcid());
               // The "mobile" argument is filled from the person's getEmail() value.
               args.putString("mobile",result.get(position).getEmail());
               newFragment.setArguments(args);
               // The host activity must be a FragmentActivity for this cast. Both branches use the
               // tag "PayUser".
               newFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "PayUser");
               newFragment.setRetainInstance(false);
           }else
           {
               RequestPayUserDialogRide newFragment = new RequestPayUserDialogRide();
               Bundle args = new Bundle();
               args.putString("fname", result.get(position).getName());
               args.putString("pcid", result.get(position).getPcid());
               args.putString("mobile",result.get(position).getEmail());
               newFragment.setArguments(args);
               newFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "PayUser");
               newFragment.setRetainInstance(false);
           }
            }
        });
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Only length decides: "ab" gets the toast, "abc" queues
                                          // the job. The null and empty tests are implied by
                                          // length > 2.
                                          if (input.getText().toString() != null && !input.getText().toString().equalsIgnoreCase("") && input.getText().toString().length() > 2) {
                                              JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                                              // Queued in the background; the list updates only
                                              // when the matching SearchEvent comes back.
                                              jobManager.addJobInBackground(new RatingsJob(2, input.getText().toString(), ""));
                                          } else {
                                              Toast.makeText(getActivity(), "Please enter atleast three characters", Toast.LENGTH_SHORT).show();
                                          }
                                      }
                                  }
        );
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Consumes only the search action, returning true even after the too-short toast;
                // any other action returns false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (input.getText().toString() != null && !input.getText().toString().equalsIgnoreCase("") && input.getText().toString().length() > 2) {
                        JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
                        jobManager.addJobInBackground(new RatingsJob(2, input.getText().toString(), ""));
                    } else {
                        Toast.makeText(getActivity(), "Please enter atleast three characters", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Runs on the main thread. A null or empty list shows the no-match label and empties the list,
     * which the tap reads by position.
     */
    public void onEventMainThread(SearchEvent event) {
        Log.d("", "Reached profile event thread ");
        // Replaced even with null or an empty list, so taps never read a stale list.
        result = event.getResultlist();
        if (result != null && result.size() > 0) {
            Log.d("", "Result");
            no_matces.setVisibility(View.GONE);
            populateNewResult(result);
        } else {
            Log.d("", "No result");
            no_matces.setVisibility(View.VISIBLE);
            populateNewResult(result);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflator) {
        // Hides the host's main menu group through a static menu reference; no menu is inflated
        // here.
        HomeActivity.menuV.setGroupVisible(R.id.main_menu_group, false);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Search User");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up replaces the container with a fresh ChatFragment tagged "chat", and adds no
                // back stack entry.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new ChatFragment(), "chat").commit();
                flag = true;
                break;
            default:

                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    public void populateNewResult(ArrayList<People> result) {
        // A new adapter is built per result instead of updating the old one.
        result_adapter = new RatingSearchResultsAdapter(mContext, result);
        result_list.setAdapter(result_adapter);
        result_adapter.notifyDataSetChanged();
    }

}
