/*
 * Posts one notification from a background thread that opens RouteSearch when tapped.
 * doInBackground builds a PendingIntent and the notification, then hands it to NotificationManager
 * under the fixed id 0, so each run replaces the previous notification instead of adding another.
 * Any exception, including one from a null context, is caught and logged, and the returned string
 * stays null in every case; onPostExecute only logs it.
 */
package com.dorvero.asynktask;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorvero.R;
import com.dorvero.prelogin.RouteSearch;

public class Worker extends AsyncTask<Void, Void, String> {

    /**
     * Must be set before execute(). With a null context the exception is logged below and
     * nothing is posted.
     */
    Context context;

    @Override
    protected String doInBackground(Void... arg0) {


        Log.i("SomeTag", "start do in background at " + System.currentTimeMillis());

        String data = null;


        try {

            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            Intent notifIntent = new Intent(context, RouteSearch.class);
            // The request code is the current time truncated to an int, giving each run its own
            // code; FLAG_UPDATE_CURRENT keeps a matching pending intent and replaces its extras.
            PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notifIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The accent color is read from resources on this worker thread, and setContentIntent
            // makes a tap open RouteSearch.
            Notification noti = new NotificationCompat.Builder(context)
                    .setContentTitle("DorveRo ")
                    .setContentText("Rides in progress...Notifying to stop")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("notifying to stop"))
                    .setColor(context.getResources().getColor(R.color.actionbar_border))
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pIntent).build();

            // Flags and defaults are OR-ed in so any bits set by build() are kept; auto-cancel
            // clears the notification when tapped.
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.defaults |= Notification.DEFAULT_SOUND;
            noti.defaults |= Notification.DEFAULT_VIBRATE;
            // With the fixed id, posting again updates the same entry.
            notificationManager.notify(0, noti);


            Log.i("SomeTag", "doInBackGround done at " + System.currentTimeMillis());


        } catch (Exception e) {
            Log.e("SomeTag", "failed to post notification", e);
        }
        return data;
    }

    private int getNotificationIcon() {
        // From Lollipop on, small icons are drawn from their alpha channel only, so the white
        // notifylogo drawable is chosen there and logo on older versions.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notifylogo : R.drawable.logo;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // result is always null here, so the log line ends with "null".
        Log.i("SomeTag", (System.currentTimeMillis() / 1000) + " post execute \n" + result);

    }




}
