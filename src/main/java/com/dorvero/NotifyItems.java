/*
 * Hosts one fragment under a toolbar titled "Notification" with an up arrow. The fragment is
 * chosen from the stored "isnotifyint" preference: 1 shows the notification fragment, 2 shows the
 * chat fragment, and any other value leaves the container empty. onCreate binds the views and then
 * calls setupviews. The back key and the up arrow both end the activity.
 */
package com.dorvero;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dorvero.fragment.ChatFragment;
import com.dorvero.fragment.NotificationFragment;
import com.dorvero.util.LocalPreferenceManager;

public class NotifyItems extends AppCompatActivity {


    private View mainview = null;

    private boolean isdriverfragment = false;

    /**
     * Static, so the most recently created fragment outlives this activity instance and is shared
     * by every instance.
     */
    private static NotificationFragment notifyfrag = null;

    private static ChatFragment chatfarg = null;

    public static String drivertripid;

    public static boolean isactiverides = false;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewlayout);
        mainview = findViewById(R.id.firstview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above; called
        // earlier it would return null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification");
        setupviews();
    }

    /**
     * Shows the notification or chat fragment, depending on the stored "isnotifyint" preference.
     */
    private void setupviews() {
        // When the layout has no firstview, nothing is placed in the container and the screen
        // stays blank.
        if (mainview != null) {
            Handler.Callback trackcallback = new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    switchContent(6, null);
                    return false;

                }
            };
            Handler trackerhandler = new Handler(trackcallback);
            // The default of 1 means a user with no stored preference sees the notification
            // fragment.
            int currentfragpos = LocalPreferenceManager.INSTANCE.getInt("isnotifyint", 1);
            if (currentfragpos == 1) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                notifyfrag = new NotificationFragment();
                // replace removes whatever fragment the container already holds, so running
                // setupviews again does not stack fragments.
                trans.replace(R.id.driverscreen_container, notifyfrag);
                trans.commit();
            } else if (currentfragpos == 2) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                chatfarg = new ChatFragment();
                trans.replace(R.id.driverscreen_container, chatfarg);
                trans.commit();
            }
        }

    }


    public void switchContent(int fragmentId, View v) {
        if (mainview != null) {
            View filterview = mainview.findViewById(R.id.driverscreen_container);
            isdriverfragment = false;
        }


    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow finishes this screen and returns to whatever launched it, rather than
            // to a fixed parent activity.
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


}
