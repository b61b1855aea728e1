/*
 * Receives GCM callbacks: it stores and reports new registration ids through GCMActivity, and
 * turns incoming push messages into system notifications that open RouteSearch. A message not
 * claimed by Konotor first clears all of the app's notifications. The prefix of its "rfid" extra
 * before the first ':' then picks one of three cases, "trip", "chat" or "book", compared ignoring
 * case. Each case posts an EventBus event, clears a local preference flag and posts a notification
 * whose expanded text is the "msg" extra. sortByComparator is a standalone helper that orders a
 * map by descending key.
 */
package com.dorvero.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.demach.konotor.Konotor;
import com.google.android.gcm.GCMBaseIntentService;
import com.dorvero.R;
import com.dorvero.event.MessageReceived;
import com.dorvero.event.NotificationReceived;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PCGcmIntentService extends GCMBaseIntentService {

	int i = 0;

	public PCGcmIntentService() {
		// The sender id passed here is the one GCMBaseIntentService accepts messages from.
		super("YOUR_GCM_SENDER_ID");

	}

	@Override
	protected void onError(Context context, String error) {
		Log.d("PCGcmIntentService", "error " + error);
	}

	@Override
    protected void onMessage(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Konotor messages are handed to that library and skip all of the handling below.
        if (Konotor.getInstance(context).isKonotorMessage(intent))
            Konotor.getInstance(context).handleGcmOnMessage(intent);
        else {

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs before the rfid is checked, so even a message with no rfid, or with an unmatched
		// prefix, removes existing notifications.
		nm.cancelAll();

		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			Log.d("GCMBaseIntentService", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
		}

		Log.d("PCGCMIntent", "notification message " + bundle.getString("msg"));

		String msg = bundle.getString("msg");

		Calendar.getInstance();
		getApplicationContext();

        String RIDEID = bundle.getString("rfid");
        String TRIPIDEM = null;

        if (RIDEID != null) {
        // Example: "chat:42" splits into ["chat", "42"], so TRIPIDEM is "chat"; a value without
        // ':' is used whole.
        String[] arr = RIDEID.split(":");
        TRIPIDEM = arr[0];

        System.out.println("rfid is ---" + TRIPIDEM);
        System.out.println("rfid is" + bundle.getString("rfid"));

        if (TRIPIDEM.equalsIgnoreCase("trip")) {
            Log.d("redirect", "inside home redirect from PCGCM");
            EventBus.getDefault().post(new NotificationReceived());
            LocalPreferenceManager.INSTANCE.putBoolean("is_not_seen", false);
            //here we are setting the flags
            Intent notIntenttrip = new Intent(this, RouteSearch.class);
            notIntenttrip.putExtra("fromNotNot", true);
            notIntenttrip.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Using the current time as the request code gives each message its own PendingIntent,
            // so the extras of an earlier one are not reused; the int cast keeps only the low 32
            // bits.
            PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                    notIntenttrip, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification noti = new NotificationCompat.Builder(this).setContentTitle("DorveRo ")
                    .setContentText("Congrats! Carpools found.")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setColor(getResources().getColor(R.color.actionbar_border))
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pIntent).build();
            // Auto-cancel removes the notification once tapped; sound and vibration use the device
            // defaults.
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.defaults |= Notification.DEFAULT_SOUND;
            noti.defaults |= Notification.DEFAULT_VIBRATE;
            // Notification id 0 is shared with the "book" case, so a booking notification replaces
            // a trip one and vice versa; chat uses id 1.
            nm.notify(0, noti);

        } else if (TRIPIDEM.equalsIgnoreCase("chat")) {
            Log.d("redirect", "inside home redirect from PCGCM");
            EventBus.getDefault().post(new MessageReceived());
            LocalPreferenceManager.INSTANCE.putBoolean("is_msg_read", false);

            Intent notIntentmsg = new Intent(this, RouteSearch.class);
            notIntentmsg.putExtra("fromMsgNot", true);
            notIntentmsg.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                    notIntentmsg, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification noti = new NotificationCompat.Builder(this).setContentTitle("DorveRo ")
                    .setContentText("Message Received")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setColor(getResources().getColor(R.color.actionbar_border))
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pIntent).build();
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.defaults |= Notification.DEFAULT_SOUND;
            noti.defaults |= Notification.DEFAULT_VIBRATE;
            nm.notify(1, noti);

        } else if (TRIPIDEM.equalsIgnoreCase("book")) {
            Log.d("redirect", "inside home redirect from PCGCM");
            EventBus.getDefault().post(new NotificationReceived());
            LocalPreferenceManager.INSTANCE.putBoolean("is_not_seen", false);

            Intent notIntent = new Intent(this, RouteSearch.class);
            notIntent.putExtra("fromBOOKNot", true);
            notIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                    notIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification noti = new NotificationCompat.Builder(this).setContentTitle("DorveRo ")
                    .setContentText("Bookings found.")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setColor(getResources().getColor(R.color.actionbar_border))
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pIntent).build();
            noti.flags |= Notification.FLAG_AUTO_CANCEL;
            noti.defaults |= Notification.DEFAULT_SOUND;
            noti.defaults |= Notification.DEFAULT_VIBRATE;
            nm.notify(0, noti);
        }
        }
    }
    }

	private int getNotificationIcon() {
        // From Lollipop on, small icons are drawn as a silhouette, so a separate white icon is
        // chosen there.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notifylogo : R.drawable.logo;
    }

	/**
	 * Copies the entries into a list and sorts it with keys compared in reverse (o2 against o1),
	 * so the largest key comes first. It then refills a LinkedHashMap to keep that order. Example:
	 * keys 1, 3, 2 come out as 3, 2, 1. Keys must be mutually Comparable, or compare throws
	 * ClassCastException.
	 */
	public static Map sortByComparator(Map unsortMap) {

		List list = new LinkedList(unsortMap.entrySet());

		// sort list based on comparator
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Comparable) ((Map.Entry) (o2)).getKey()).compareTo(((Map.Entry) (o1)).getKey());
			}
		});

		// put sorted list into map again
		// LinkedHashMap make sure order in which keys were inserted
		Map sortedMap = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}
		return sortedMap;
	}

	@Override
	protected void onRegistered(Context context, String regid) {
		Log.d("PCGCMIntentService", "regid " + regid);
		// Both calls go through GCMActivity's static activity reference and do nothing when it is
		// null. The server job is queued before the id is saved locally.
		GCMActivity.addNotification(regid);
		GCMActivity.storeRegistrationId(regid);
	}

	@Override
	protected void onUnregistered(Context context, String regid) {
	}
}
