package com.dorvero.social;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.fragment.NotificationFragment;

import org.junit.Test;

public class NotificationTest extends SocialTest {

	@Test
	public void aChatIsNotifiedNewestFirstAndReadWhenOpened() throws Exception {
		String me = user("Asha Rao"), ravi = user("Ravi Kumar"), meera = user("Meera Iyer");
		call("AddChat", "frompcid", ravi, "topcid", me, "message", "Hi");
		Thread.sleep(5);
		call("AddChat", "frompcid", meera, "topcid", me, "message", "Hello");
		HomeActivity home = home(me);
		ListView list = ((NotificationFragment) tap(home, R.id.action_notifications)).getListView();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("New message from Meera Iyer", ChatTest.text(row, R.id.notification));
		assertEquals("New message from Ravi Kumar", ChatTest.text(list.getAdapter().getView(1, null, list), R.id.notification));
		assertEquals(home.getResources().getColor(R.color.greyd), ((ColorDrawable) row.getBackground()).getColor());

		list.performItemClick(row, 0, 0);
		next(home, HomeActivity.class);
		waitUntil(() -> array("GetUserNotification", "pcid", me).getJSONObject(1).getInt("status") == 1);
		assertEquals(0, array("GetUserNotification", "pcid", me).getJSONObject(0).getInt("status"));
	}
}
