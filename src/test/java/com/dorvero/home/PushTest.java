package com.dorvero.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dorvero.AppTest;
import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.ChatFragment;
import com.dorvero.prelogin.RouteSearch;
import com.dorvero.server.PCGcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

	@Test
	public void chatPushNotifiesMarksUnreadAndOpensChat() throws Exception {
		String pcid = HomeUser.signIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("rfid", "chat:" + pcid).putExtra("msg", "Asha: see you at 9"));
		waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
		Robolectric.buildService(PCGcmIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Message Received", shadowOf(n).getContentText().toString());
		waitUntil(() -> shadowOf(HomeActivity.menuV.findItem(R.id.action_message).getIcon()).getCreatedFromResId() == R.drawable.header_msg_unread);

		RouteSearch landing = Robolectric.buildActivity(RouteSearch.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		FragmentActivity chatHome = (FragmentActivity) next(landing, HomeActivity.class);
		assertEquals(ChatFragment.class, HomeUser.shown(chatHome).getClass());
	}
}
