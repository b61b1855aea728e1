package com.dorvero.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.HomeActivity;
import com.dorvero.NewChatActivity;
import com.dorvero.R;
import com.dorvero.fragment.ChatFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChatTest extends SocialTest {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void unreadChatOpensFromTheListAndGetsAQuickReply() throws Exception {
		String me = user("Asha Rao"), ravi = user("Ravi Kumar");
		call("AddChat", "frompcid", ravi, "topcid", me, "message", "Leaving at 9?");
		HomeActivity home = home(me);
		ListView list = ((ChatFragment) tap(home, R.id.action_message)).getListView();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ravi Kumar", text(row, R.id.textView1));
		assertEquals("Leaving at 9?", text(row, R.id.textView2));
		assertEquals(home.getResources().getColor(R.color.greyd), ((ColorDrawable) row.getBackground()).getColor());

		list.performItemClick(row, 0, 0);
		NewChatActivity chat = (NewChatActivity) next(home, NewChatActivity.class);
		ListView msgs = (ListView) chat.findViewById(R.id.messages_customlayout);
		waitUntil(() -> msgs.getAdapter().getCount() == 1);
		assertEquals("Leaving at 9?", text(msgs.getAdapter().getView(0, null, msgs), R.id.message_textview_a));

		chat.findViewById(R.id.toggle_btn).performClick();
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.grid_view);
		grid.getAdapter().getView(1, null, grid).performClick();
		chat.findViewById(R.id.sendmessage_btns).performClick();
		assertEquals(2, msgs.getAdapter().getCount());
		assertEquals("Sure, I would like to join this carpool",
				text(msgs.getAdapter().getView(1, null, msgs), R.id.message_textview));

		waitUntil(() -> array("GetChats", "frompcid", ravi, "topcid", me).length() == 2);
		JSONArray held = array("GetChats", "frompcid", ravi, "topcid", me);
		assertEquals(1, held.getJSONObject(0).getInt("sentstatus"));
		assertEquals("Sure, I would like to join this carpool", held.getJSONObject(1).getString("text"));
	}
}
