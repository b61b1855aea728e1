/*
 * Shows the message thread between a driver and a rider for one trip, using ids passed as intent
 * extras. On creation the activity registers with EventBus, reads the extras and queues a
 * background MessageJob that fetches the thread. Sending queues another MessageJob and draws the
 * new bubble at once. Replies arrive as MessagesEvent on the main thread, where the "from"
 * (received) and "to" (sent) JSON maps, keyed by timestamps in seconds, are merged into a TreeMap
 * so the bubbles are drawn in time order. A per-contact message count is kept in private shared
 * preferences under the contact's name. The inner AsyncTask posts directly over HTTP, parses the
 * same response shape, and can report a count to a Handler instead of drawing.
 */
package com.dorvero;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.event.ErrorEvents;
import com.dorvero.event.MessagesEvent;
import com.dorvero.job.MessageJob;
import com.dorvero.server.Communicator;
import com.dorvero.util.CustomMessage;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class MessageActivity extends ActionBarActivity {
	/**
	 * Contact display name from the intent; used in the action bar title and as the
	 * shared-preferences key for that contact's message count.
	 */
	private String name = null;
	/**
	 * "0" means this user is the driver writing to the rider, and "1" the reverse. Any other value
	 * leaves the recipient and trip ids empty in sendMessage and getMessages.
	 */
	private String type = null;
	private String drivertripid = null;
	private String ridertripid = null;
	private String driverid = null;
	private String riderid = null;
	/**
	 * Holds the text between the click handlers and sendMessage, which reads this field rather
	 * than taking a parameter.
	 */
	private String messagetosend = null;
	private boolean shownotification = false;
	private Handler handler = null;
	ActionBar actionBar;
	private static int messagereceivedcount = 0;
	private static Executor threadPoolExecutor = null;
	private static MessageActivity activity = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		// Registration happens before setupviews queues the fetch job, so the MessagesEvent for
		// that job already has a subscriber when it is posted.
		EventBus.getDefault().register(this);
		activity = this;
		// Must be set before setupviews, which writes the title through it.
		actionBar = getSupportActionBar();
		setupviews();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it EventBus would keep delivering
		// events to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(MessagesEvent event) {
		// URL type 1 is a get-messages response, anything else a send-message response
		if (event.getUrlType() == 1) {
			// A type 1 event with no JSON body changes nothing on screen.
			if (event.getJsonResponse() != null) {
				try {
					JSONObject c = event.getJsonResponse();
					Log.d("MessageActivity ", event.getJsonResponse().toString());
					TreeMap<Long, CustomMessage> msgMap = new TreeMap();
					JSONObject messagereceivedobj = null;
					JSONObject messagesentobj = null;
					
					// Either side may be absent. A missing key leaves its object null, and that
					// loop is skipped.
					if (c.has("from")) {
						messagereceivedobj = c.getJSONObject("from");
					}
					if (c.has("to")) {
						messagesentobj = c.getJSONObject("to");
					}
					
					Log.d("MessageActivity", "keys stopped here ");
					if(messagereceivedobj != null) {
						Iterator<String> keys = messagereceivedobj.keys();
						Log.d("MessageActivity", "messagereceivedobj " + messagereceivedobj.toString());
						while (keys.hasNext()) {
							String key = keys.next();
							// Values are cast to String and cut at the first colon: "17:Hi there"
							// has index 2 and shows "Hi there". A value with no colon gives index
							// -1 and is shown whole. Non-string values or non-numeric keys throw,
							// which lands in the catch below.
							String message = (String) messagereceivedobj.get(key);
							int index = message.indexOf(":");
							String msgtoshow = message.substring(index + 1);
							CustomMessage msgobj = new CustomMessage(msgtoshow, false);
							msgMap.put(Long.valueOf(key), msgobj);
							Log.d("MessageActivity", "messagereceived  key " + key + "message " + message);
						}
					}
					Log.d("MessageActivity", "keys1 stopped here ");
					if(messagesentobj != null) {
						Iterator<String> keys1 = messagesentobj.keys();
						Log.d("MessageActivity", "messagesentobj " + messagesentobj.toString());
						while (keys1.hasNext()) {
							String key1 = keys1.next();
							String message = (String) messagesentobj.get(key1);
							int index = message.indexOf(":");
							String msgtoshow = message.substring(index + 1);
							CustomMessage msgobj = new CustomMessage(msgtoshow, true);
							// This loop runs after the received loop, so when a sent and a
							// received message share the same second, the sent one replaces it in
							// the map.
							msgMap.put(Long.valueOf(key1), msgobj);
							Log.d("MessageActivity", "messagesent key1 " + key1 + "message " + message);
						}
					}
					// showMessage clears the layout before drawing, so each fetch replaces the
					// whole thread.
					showMessage(msgMap);
				} catch (Exception ex) {
					// On any parse failure only the "Loading done" toast appears, and the bubbles
					// already shown stay.
					hideLoading(true);
					ex.printStackTrace();
				}
			}
		} else {
			// Each send acknowledgement raises the stored count for this contact by one.
			incrementMessageCount();
			Toast.makeText(this, "Message sent", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onEventMainThread(ErrorEvents event) {
		Toast.makeText(this, event.getError(), Toast.LENGTH_SHORT).show();
	}
	
	private void setupviews() {
		// Extras may be absent. type must be present, because getMessages, called below, calls
		// equalsIgnoreCase on it.
		name = getIntent().getStringExtra("name");
		type = getIntent().getStringExtra("type");
		drivertripid = getIntent().getStringExtra("drivertripid");
		ridertripid = getIntent().getStringExtra("ridertripid");
		driverid = getIntent().getStringExtra("driverid");
		riderid = getIntent().getStringExtra("riderid");
		Log.d("Extras in act", "name" + name
		+ " type" + type
		+ " drivertripid" + drivertripid
		+ " ridertripid" + ridertripid
		+ " driverid" + driverid
		+ "riderid" + riderid);
		// With a bounded queue of 80, threads beyond the 60 core ones are only created once the
		// queue is full. Submissions fail once 80 threads run and 80 tasks wait. The keep-alive
		// applies only to threads above the core size.
		int corePoolSize = 60;
		int maximumPoolSize = 80;
		int keepAliveTime = 10;
		BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
		threadPoolExecutor = new ThreadPoolExecutor(
		corePoolSize, // Initial pool size
		maximumPoolSize, // Max pool size
		keepAliveTime,
		TimeUnit.SECONDS,
		workQueue);
		actionBar.setTitle("Messages (" + name + ")");
		// Selection markers for the three canned-reply buttons; all start hidden, and each handler
		// below shows at most one.
		final View lateby5minsel_btn = findViewById(R.id.lateby5minsel_btn);
		final View lateby15minsel_btn = findViewById(R.id.lateby15minsel_btn);
		final View cancellingridesel_btn = findViewById(R.id.cancellingridesel_btn);
		lateby5minsel_btn.setVisibility(View.GONE);
		lateby15minsel_btn.setVisibility(View.GONE);
		cancellingridesel_btn.setVisibility(View.GONE);
		final EditText editmessage_edittext = (EditText) findViewById(R.id.editmessage_edittext);
		// Queued only after the extras are read, since getMessages builds its parameters from type
		// and the ids.
		getMessages();
		View lateby5min_btn = findViewById(R.id.lateby5min_btn);
		lateby5min_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A canned reply only fills the edit box; the send button re-reads the box, so any
				// edits the user makes are what gets sent.
				messagetosend = "Running 5 min late";
				editmessage_edittext.setText(messagetosend);
				lateby5minsel_btn.setVisibility(View.VISIBLE);
				lateby15minsel_btn.setVisibility(View.GONE);
				cancellingridesel_btn.setVisibility(View.GONE);
			}
		});
		View lateby15min_btn = findViewById(R.id.lateby15min_btn);
		lateby15min_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messagetosend = "Running 15 min late";
				editmessage_edittext.setText(messagetosend);
				lateby15minsel_btn.setVisibility(View.VISIBLE);
				lateby5minsel_btn.setVisibility(View.GONE);
				cancellingridesel_btn.setVisibility(View.GONE);
			}
		});
		View cancellingride_btn = findViewById(R.id.cancellingride_btn);
		cancellingride_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messagetosend = "Cancelling ride. Sorry!";
				editmessage_edittext.setText(messagetosend);
				lateby15minsel_btn.setVisibility(View.GONE);
				lateby5minsel_btn.setVisibility(View.GONE);
				cancellingridesel_btn.setVisibility(View.VISIBLE);
			}
		});
		View sendmsgbtn = findViewById(R.id.sendmsgbtn_layout);
		sendmsgbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messagetosend = editmessage_edittext.getText().toString();
				// Empty text is ignored, while whitespace-only text is still sent.
				if(messagetosend != null && !messagetosend.equalsIgnoreCase("")) {
					// The bubble is drawn at once with the device's current time, without waiting
					// for the server; the next fetch redraws the thread from server data.
					sendMessage();
					CustomMessage message = new CustomMessage(messagetosend, true);
					LinearLayout messages_customlayout = (LinearLayout) findViewById(R.id.messages_customlayout);
					showMessageInView(System.currentTimeMillis(), message, messages_customlayout);
					editmessage_edittext.setText("");
					lateby5minsel_btn.setVisibility(View.GONE);
					lateby15minsel_btn.setVisibility(View.GONE);
					cancellingridesel_btn.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Sender id comes from Communicator.getPCID, and recipient and trip ids are picked by type.
	 * The job is queued without blocking, and its result comes back as a MessagesEvent. The 0 here
	 * and the 1 in getMessages tell sending and fetching apart.
	 */
	private void sendMessage() {
		Log.d("MessageActivity", "inside send message method ");
		String from = Communicator.getPCID();
		String tos = "";
		String fromtripid = "";
		String totripid = "";
		if (type.equalsIgnoreCase("0")) {
			tos = riderid;
			fromtripid = drivertripid;
			totripid = ridertripid;
		} else if (type.equalsIgnoreCase("1")) {
			tos = driverid;
			fromtripid = ridertripid;
			totripid = drivertripid;
		}
		String encodedmessage = "";
		try {
			// Encoded as UTF-8 before going into the request parameters; UTF-8 is always available
			// in Java, so the empty fallback is not expected to be used.
			encodedmessage = URLEncoder.encode(messagetosend, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("MessageActivity ", "encodedmessage " + encodedmessage);
		String params = URLConstants.formSendMessageParams(from, tos, fromtripid, totripid, encodedmessage);
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new MessageJob(params, 0));
	}
	
	/**
	 * Picks the same recipient and trip ids as sendMessage, but sends no text, and marks the job
	 * with 1 so the reply is treated as a thread fetch.
	 */
	private void getMessages() {
		Log.d("MessageActivity", "inside get messages method ");
		String from = Communicator.getPCID();
		String tos = "";
		String fromtripid = "";
		String totripid = "";
		if (type.equalsIgnoreCase("0")) {
			tos = riderid;
			fromtripid = drivertripid;
			totripid = ridertripid;
		} else if (type.equalsIgnoreCase("1")) {
			tos = driverid;
			fromtripid = ridertripid;
			totripid = drivertripid;
		}
		String params = URLConstants.formGetMessageParams(from, tos, fromtripid, totripid);
		JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
		jobManager.addJobInBackground(new MessageJob(params, 1));
	}
	
	private void showMessage(TreeMap<Long, CustomMessage> msgMap) {
		// An empty or null map returns before removeAllViews, so the bubbles already shown stay.
		if (msgMap == null || msgMap.size() == 0) {
			return;
		}
		// TreeMap keys come out in ascending order, so the oldest message is drawn first and the
		// newest last.
		Object[] keys = msgMap.keySet().toArray();
		final LinearLayout messages_customlayout = (LinearLayout) findViewById(R.id.messages_customlayout);
		messages_customlayout.removeAllViews();
		android.util.Log.d("MessageActivity", "msgMap " + msgMap);
		for (int i = 0; i < keys.length; i++) {
			// The key is in seconds and is multiplied by 1000 to get milliseconds; for example, a
			// key of 90 becomes 90000 ms.
			Long time = (Long)keys[i];
			CustomMessage message = msgMap.get(keys[i]);
			// keys are in seconds
			showMessageInView(time * 1000, message, messages_customlayout);
		}
	}
	
	/**
	 * Inflates one bubble from the sent layout for every message and changes only its colour and
	 * margins for received ones. The label always reads "Today" plus the clock time, and the date
	 * is not shown.
	 */
	private void showMessageInView(Long time, CustomMessage message, final LinearLayout msgcustomlayout) {
		if (time == null || message == null) {
			return;
		}
		String timestr = convertTimetoStr(time);
		Log.d("MessageActivity", "message timestr " + timestr);
		Log.d("MessageActivity", "message str " + message.getMessage());
		Log.d("MessageActivity", "message timestr " + message.isSent());
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout messagetext_layout = (LinearLayout) li.inflate(R.layout.messagetext_layout_sent, null);
		// The bubble is attached before its children are looked up, so later layout passes include
		// it.
		msgcustomlayout.addView(messagetext_layout);
		final View message_layout = (View) messagetext_layout.findViewById(R.id.messagetext_parentlayout);
		final View messagetext_parentlayout = messagetext_layout.findViewById(R.id.messagetext_parentlayout);
		boolean issent = message.isSent();
		// Received bubbles get the received colour and pixel margins of 5, 10, 80 and 8; the right
		// margin of 80 sets them apart from sent bubbles, which keep the layout's defaults.
		if (!issent) {
			message_layout.setBackgroundColor(getResources().getColor(R.color.messagereceivedcolor));
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) messagetext_layout.getLayoutParams();
			params2.setMargins(5, 10, 80, 8);
			messagetext_parentlayout.setLayoutParams(params2);
			messagetext_parentlayout.invalidate();
		} else {
			message_layout.setBackgroundColor(getResources().getColor(R.color.messagesentcolor));
		}
		message_layout.invalidate();
		TextView time_textview = (TextView) messagetext_layout.findViewById(R.id.time_textview);
		time_textview.setText("Today " + timestr);
		TextView message_textview = (TextView) messagetext_layout.findViewById(R.id.message_textview);
		message_textview.setText(message.getMessage());
		ViewTreeObserver vto = messagetext_layout.getViewTreeObserver(); 
		// The height is only known after measurement, so the scroll is deferred to the first
		// layout pass instead of reading getHeight right after addView.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override 
		    public void onGlobalLayout() { 
		        // Scrolling down by the bubble's own height, once, keeps the newest bubble in view.
		        messagetext_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		        int height = messagetext_layout.getHeight();
				ScrollView scrollview = (ScrollView) findViewById(R.id.messageslist_view);
				scrollview.scrollBy(0, height);
				scrollview.invalidate();
		    } 
		});
		messagetext_layout.invalidate();
	}
	
	/**
	 * A missing key reads as -1, so the first increment stores 0; an existing 4 becomes 5. commit
	 * writes synchronously.
	 */
	private void incrementMessageCount() {
		SharedPreferences settings = getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
        int count = settings.getInt(name, -1);
        count++;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, count);
        editor.commit();
	}
	
	private static String convertStreamToString(InputStream is) {		
		/*
		* Reads only the first line of the InputStream and returns it,
		* or null if there is nothing to read. The stream is closed afterwards.
		*/
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		Log.d("DbUpdateTask ", "do in background instream " + reader.toString());
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				return line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when the stream is empty or reading fails; line is null in both cases.
		return line;
	}
	
	private synchronized void showLoading() {
		Toast.makeText(this, "Loading", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Only shows a short toast; the argument does not change what happens.
	 */
	private void hideLoading(boolean canAnimate) {
		Toast.makeText(this, "Loading done", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the stored "name" preference, or null if it was never saved.
	 */
	private String getProfileName() {
		SharedPreferences settings = getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
		return settings.getString("name", null);
	}
	
	/**
	 * Formats in the device's default time zone, in 12-hour form with zero-padded minutes and no
	 * padding on the hour; for example, 14:07 gives "2:07 PM".
	 */
	public String convertTimetoStr(Long time) {
		if (time == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// AM_PM is 0 for AM and 1 for PM, and that is how the branch below reads it.
		int hours = cal.get(Calendar.AM_PM);
		int minsval = cal.get(Calendar.MINUTE);
		String min = "";
		if (minsval < 10) {
			min = "0" + minsval;
		} else {
			min = "" + minsval;
		}
		String am_pm = "AM";
		if (hours == 1) {
			am_pm = "PM";
		} else {
			am_pm = "AM";
		}
		return cal.get(Calendar.HOUR) + ":" + min + " " + am_pm;
	}
	
	/**
	 * Replaces the stored count with the given total instead of adding to it.
	 */
	private void updateMessageCounttoPrefs(int count) {
		SharedPreferences settings = getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(name, count);
		editor.commit();
		Log.d("MessageActivity", "prefs updated name " + name + "msgs count " + count);
	}
	
	/**
	 * Static so that other screens can reset a contact's count to 0 without holding an instance of
	 * this activity.
	 */
	public static void clearMessagesCount(Activity activity, String name) {
		SharedPreferences settings = activity.getSharedPreferences("DorveRo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(name, 0);
		editor.commit();
	}
	
	private void stop() {
		finish();
	}
	
	/**
	 * Callers set the URL with setUrl before executing; the varargs passed to execute are not
	 * read. The two flags pick the send path or the fetch path, and for a fetch, whether a count
	 * goes to the Handler instead of drawing.
	 */
	public class MessageTask extends AsyncTask<String, String, String> {
		private String result = null;
		private boolean isSendMessageUrl = false;
		private Handler handler = null;
		private boolean shownotification = false;
		private String url = null;
		
		public void setSendMessageUrl() {
			isSendMessageUrl = true;
		}
		
		public void setShowNotification() {
			shownotification = true;
		}
		
		public void setHandler(Handler h) {
			handler = h;
		}
		
		public void setUrl(String urlstr) {
			url = urlstr;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("MessageTask", "onPreExecute");
		}
		
		@Override
		protected String doInBackground(String... urls) {
			InputStream instream = null;
			try {
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
				Log.d("MessageActivity", "Connection params set ");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(url);
				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				// get an input stream from the entity
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					instream = entity.getContent();
					result = convertStreamToString(instream);
					Log.d("MessageActivity", "result " + result);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// hideLoading toasts, which only the main thread may do.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading(true);
					}
				});
			} finally {
				try {
					if (instream != null) {
						instream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String str) {
			if (!isSendMessageUrl) {
				Log.d("MessageActivity", "onPostExecute result " + result);
				if (result == null || result.equalsIgnoreCase("")) {
					return;
				}
				try {
					JSONObject c = new JSONObject(result);
					TreeMap<Long, CustomMessage> msgMap = new TreeMap();
					JSONObject messagereceivedobj = null;
					JSONObject messagesentobj = null;
					try {
						// Both lookups share one try, so if "from" is missing, "to" is never read.
						messagereceivedobj = c.getJSONObject("from");
						messagesentobj = c.getJSONObject("to");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					Iterator<String> keys = messagereceivedobj.keys();
					Iterator<String> keys1 = messagesentobj.keys();
					Log.d("MessageActivity", "messagereceivedobj " + messagereceivedobj.toString());
					Log.d("MessageActivity", "messagesentobj " + messagesentobj.toString());
					Log.d("MessageActivity", "shownotification " + shownotification);
					// In notification mode the total of both sides goes to the Handler only when
					// at least one side has entries. The method then returns without drawing,
					// saving a count or showing the toast. For example, 2 received and 3 sent
					// gives 5.
					if (shownotification) {
						Log.d("MessageActivity", "keys " + keys + " keys1 " + keys1);
						// True only when both iterators are empty.
						boolean result = ((keys == null || !keys.hasNext()) && (keys1 == null || !keys1.hasNext()));
						if (!result) {
							int messagescount = messagereceivedobj.length() + messagesentobj.length();	
							if (handler != null) {
								// The receiver reads the count from the bundle key
								// "messagescount".
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putInt("messagescount", messagescount);
								message.setData(bundle);
								handler.sendMessage(message);
							}
						}
						return;
					}
					while (keys.hasNext()) {
						String key = keys.next();
						String message = (String) messagereceivedobj.get(key);
						int index = message.indexOf(":");
						String msgtoshow = message.substring(index + 1);
						CustomMessage msgobj = new CustomMessage(msgtoshow, false);
						msgMap.put(Long.valueOf(key), msgobj);
						Log.d("MessageActivity", "messagereceived  key " + key + "message " + message);
					}
					// The saved total is the size of both JSON objects, so it does not depend on
					// where it runs relative to the loops.
					updateMessageCounttoPrefs(messagereceivedobj.length() + messagesentobj.length());
					while (keys1.hasNext()) {
						String key1 = keys1.next();
						String message = (String) messagesentobj.get(key1);
						int index = message.indexOf(":");
						String msgtoshow = message.substring(index + 1);
						CustomMessage msgobj = new CustomMessage(msgtoshow, true);
						msgMap.put(Long.valueOf(key1), msgobj);
						Log.d("MessageActivity", "messagesent key1 " + key1 + "message " + message);
					}
					showMessage(msgMap);
				} catch (Exception ex) {
					hideLoading(true);
					ex.printStackTrace();
				}
			} else {
				// The send path does not parse the body; it only raises the stored count.
				incrementMessageCount();
				Log.d("MessageTask", "onPostExecute getMessages url " + result);
			}
			// Reached on both paths, except for the early return on an empty result and the return
			// in notification mode.
			hideLoading(true);
			super.onPostExecute(str);
		}
	}
}
