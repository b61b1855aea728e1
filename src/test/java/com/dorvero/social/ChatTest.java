/*
 * Chat tests on Home seed users and messages through SocialTest.call, then drive the chat list,
 * the user search and NewChatActivity, checking both the views and what the server holds. Every
 * test makes new users with fixed display names, and the search tests add a random token to a name
 * so only the user made in that test can match. An incoming push is imitated by handing
 * PCGcmIntentService a RECEIVE intent directly.
 */
package com.dorvero.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvero.HomeActivity;
import com.dorvero.NewChatActivity;
import com.dorvero.R;
import com.dorvero.fragment.ChatFragment;
import com.dorvero.fragment.SearchUserFragment;
import com.dorvero.server.PCGcmIntentService;

import java.util.UUID;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ChatTest extends SocialTest {

	/**
	 * Text of one TextView inside a row or bubble; NotificationTest uses it too.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void unreadChatOpensFromTheListAndGetsAQuickReply() throws Exception {
		String me = user("Asha Rao"), ravi = user("Ravi Kumar");
		// The message is seeded before Home opens, so the chat list holds it on its first load.
		call("AddChat", "frompcid", ravi, "topcid", me, "message", "Leaving at 9?");
		HomeActivity home = home(me);
		ListView list = ((ChatFragment) tap(home, R.id.action_message)).getListView();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ravi Kumar", text(row, R.id.textView1));
		assertEquals("Leaving at 9?", text(row, R.id.textView2));
		// An unread conversation row is expected to carry the greyd background.
		assertEquals(home.getResources().getColor(R.color.greyd), ((ColorDrawable) row.getBackground()).getColor());

		list.performItemClick(row, 0, 0);
		NewChatActivity chat = (NewChatActivity) next(home, NewChatActivity.class);
		ListView msgs = (ListView) chat.findViewById(R.id.messages_customlayout);
		waitUntil(() -> msgs.getAdapter().getCount() == 1);
		assertEquals("Leaving at 9?", text(msgs.getAdapter().getView(0, null, msgs), R.id.message_textview_a));

		chat.findViewById(R.id.toggle_btn).performClick();
		// The quick replies sit in a popup window, so the grid is found through the application's
		// latest popup rather than the activity.
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.grid_view);
		// Grid item 1 is the quick reply whose text is asserted below.
		grid.getAdapter().getView(1, null, grid).performClick();
		chat.findViewById(R.id.sendmessage_btns).performClick();
		// Checked right after the click with no wait: the sent reply must appear in the list at
		// once.
		assertEquals(2, msgs.getAdapter().getCount());
		assertEquals("Sure, I would like to join this carpool",
				text(msgs.getAdapter().getView(1, null, msgs), R.id.message_textview));

		// The query for ravi and me is expected to return both the seeded message and the reply,
		// so the count reaches 2 once the reply is saved.
		waitUntil(() -> array("GetChats", "frompcid", ravi, "topcid", me).length() == 2);
		JSONArray held = array("GetChats", "frompcid", ravi, "topcid", me);
		assertEquals(1, held.getJSONObject(0).getInt("sentstatus"));
		assertEquals("Sure, I would like to join this carpool", held.getJSONObject(1).getString("text"));
	}

	/** Chats, then the new-chat button: the user search. */
	static SearchUserFragment search(HomeActivity home) throws Exception {
		ChatFragment chats = (ChatFragment) tap(home, R.id.action_message);
		// Waiting for the "No Messages available" text makes sure the empty list has loaded before
		// the new-chat button is pressed.
		waitUntil(() -> ((TextView) chats.getView().findViewById(android.R.id.empty)).getText().toString()
				.equals("No Messages available"));
		chats.getView().findViewById(R.id.fabbutton).performClick();
		waitUntil(() -> true);
		return (SearchUserFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * Types text into the search box and presses search; the result list fills later, so callers
	 * wait on its count.
	 */
	static ListView find(SearchUserFragment search, String text) {
		((EditText) search.getView().findViewById(R.id.input)).setText(text);
		search.getView().findViewById(R.id.search).performClick();
		return (ListView) search.getView().findViewById(R.id.result_list);
	}

	@Test
	public void searchFindsAUserToChatWith() throws Exception {
		// "Zq" plus the first 8 characters of a random UUID, such as "Zq3f9a1c2b", gives a name
		// only this test's user carries.
		String token = "Zq" + UUID.randomUUID().toString().substring(0, 8);
		String me = user("Asha Rao"), meera = user("Meera " + token);
		HomeActivity home = home(me);
		// The lowercased token must still find "Meera Zq…", so the search is expected to ignore
		// case.
		ListView results = find(search(home), token.toLowerCase());
		waitUntil(() -> results.getAdapter().getCount() == 1);
		View row = results.getAdapter().getView(0, null, results);
		assertEquals("Meera " + token, text(row, R.id.result_name));

		results.performItemClick(row, 0, 0);
		NewChatActivity chat = (NewChatActivity) next(home, NewChatActivity.class);
		assertEquals("Chat with Meera " + token, chat.getSupportActionBar().getTitle());
		((EditText) chat.findViewById(R.id.editmessage_edittext)).setText("Hello Meera");
		chat.findViewById(R.id.sendmessage_btns).performClick();
		// The conversation is queried from Meera's side, and the only message in it must name me
		// as sender.
		waitUntil(() -> array("GetChats", "frompcid", meera, "topcid", me).length() == 1);
		assertEquals(me, array("GetChats", "frompcid", meera, "topcid", me).getJSONObject(0).getString("senderid"));
	}

	@Test
	public void aSearchWithoutMatchesClearsTheEarlierResults() throws Exception {
		String token = "Zq" + UUID.randomUUID().toString().substring(0, 8);
		String me = user("Asha Rao");
		user("Meera " + token);
		SearchUserFragment search = search(home(me));
		ListView results = find(search, token);
		waitUntil(() -> results.getAdapter().getCount() == 1);
		// Adding "x" makes a query nothing matches; the list must empty rather than keep the
		// earlier row.
		find(search, token + "x");
		waitUntil(() -> results.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, search.getView().findViewById(R.id.no_matces).getVisibility());
	}

	@Test
	public void messageFromAnotherUserArrivesInTheOpenConversationAndTheList() throws Exception {
		String me = user("Asha Rao"), ravi = user("Ravi Kumar");
		call("AddChat", "frompcid", ravi, "topcid", me, "message", "Hi");
		HomeActivity home = home(me);
		ListView list = ((ChatFragment) tap(home, R.id.action_message)).getListView();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		NewChatActivity chat = (NewChatActivity) next(home, NewChatActivity.class);
		ListView msgs = (ListView) chat.findViewById(R.id.messages_customlayout);
		waitUntil(() -> msgs.getAdapter().getCount() == 1);

		call("AddChat", "frompcid", ravi, "topcid", me, "message", "Where are you?");
		// The new message is already on the server, so the push only has to make the open
		// conversation reload; rfid "chat" marks it as a chat push.
		Robolectric.buildIntentService(PCGcmIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("rfid", "chat").putExtra("msg", "Ravi Kumar: Where are you?")).create().handleIntent();
		waitUntil(() -> msgs.getAdapter().getCount() == 2);
		assertEquals("Where are you?", text(msgs.getAdapter().getView(1, null, msgs), R.id.message_textview_a));
		// The chat list behind the conversation must also show the new last message.
		waitUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.textView2).equals("Where are you?"));
	}

	@Test
	public void messageToAUserWithoutTheAppIsMarkedAsSentBySms() throws Exception {
		String me = user("Asha Rao"), ravi = user("Ravi Kumar"), meera = user("Meera Iyer");
		// Only Meera gets a notification registration; Ravi has none.
		call("AddToNotification", "uuid", UUID.randomUUID().toString(), "regid", "r1", "pcid", meera);
		call("AddChat", "frompcid", me, "topcid", meera, "message", "Hi Meera");
		call("AddChat", "frompcid", me, "topcid", ravi, "message", "Hi Ravi");
		HomeActivity home = home(me);
		ListView list = ((ChatFragment) tap(home, R.id.action_message)).getListView();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		NewChatActivity chat = (NewChatActivity) next(home, NewChatActivity.class);
		ListView msgs = (ListView) chat.findViewById(R.id.messages_customlayout);
		waitUntil(() -> msgs.getAdapter().getCount() == 1);
		View row = msgs.getAdapter().getView(0, null, msgs);
		// The unsent marker shows on the message before it is tapped.
		assertEquals(View.VISIBLE, row.findViewById(R.id.not_sent).getVisibility());
		// Tapping the row brings up the dialog explaining the SMS fallback, which names Ravi.
		row.performClick();
		waitUntil(() -> true);
		assertEquals("Ravi Kumar is using DorveRo on web and not the mobile app. Your message will be sent as a SMS.",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// The message to Meera is read back from the server with sentstatus 0.
		assertEquals(0, array("GetChats", "frompcid", me, "topcid", meera).getJSONObject(0).getInt("sentstatus"));
	}
}
