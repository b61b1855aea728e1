/*
 * Runs a one-to-one chat screen with the user whose id arrives in the intent as topcid. Sending a
 * message queues a background FetchChatJob and appends the message to the list at once. History is
 * requested whenever the screen starts or a MessageReceived event arrives, and a FetchedChatEvents
 * of type 1 replaces the shown list. A popup grid sits over the keyboard area, and the activity is
 * handed to its adapter as the KeyClickListener, so keyClickedIndex fills the edit box with a
 * fixed text for each index. A global layout listener measures the keyboard height, which sizes
 * both the popup and the footer spacer that makes room for it when no keyboard is showing.
 */
package com.dorvero;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.path.android.jobqueue.JobManager;
import com.dorvero.adapters.ConversationAdapter;
import com.dorvero.adapters.EmoticonsGridAdapter;
import com.dorvero.event.FetchedChatEvents;
import com.dorvero.event.MessageReceived;
import com.dorvero.job.FetchChatJob;
import com.dorvero.object.ChatListItemObject;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;

public class NewChatActivity extends AppCompatActivity implements EmoticonsGridAdapter.KeyClickListener{
	ConversationAdapter cAdapter;
	ListView lv;
	View send_msg;
	EditText message_eidt_text;
	ArrayList<ChatListItemObject>list_of_msgs;

	EmoticonsGridAdapter.KeyClickListener mListener;
	String name ="";
	/**
	 * Default text for quick message 0. onCreate replaces it with a trip summary when the screen
	 * is opened from trips.
	 */
	String msg = "Hi, I am going the same way too. Care to carpool?";
	private View popUpView;
	/**
	 * Set by the layout listener: true while the visible frame is more than 100 px shorter than
	 * the root view.
	 */
	private boolean isKeyBoardVisible;
	private PopupWindow popupWindow;
	private LinearLayout parentLayout,emoticonsCover;
	/**
	 * Height used for both the popup and the footer spacer. It starts from the keyboard_height
	 * dimension and is overwritten by each measured keyboard height above 100 px.
	 */
	private int keyboardHeight;
	private Bitmap[] emoticons;

	View toggle_btn;
	TextView toggle_btns;
	
	String topcid,frompcid;
	Bundle extras;
	boolean from_trip;
	Toolbar toolbar;
	 /**
	  * Last measured gap between the root view bottom and the visible frame, compared with the
	  * next measurement to spot the keyboard closing.
	  */
	 int previousHeightDiffrence = 0; 
	 private ArrayList<Spanned>chats;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		// Both checks must pass, so a missing from_trips key takes the plain branch, which reads
		// only the peer id and name. Html.fromHtml returns a Spanned, and string concatenation
		// keeps only its text, so the time appears without markup.
		if(extras.containsKey("from_trips") && extras.getBoolean("from_trips")){
				from_trip = true;
				topcid = extras.getString("topcid");
				name = extras.getString("name");
				msg = "Hey I am " + extras.getString("my_name") +" and I am going from "
				+extras.getString("my_src")+" to "+extras.getString("my_dest")
				+ " at "+ Html.fromHtml(AndroidUtils.getFormattedTimeHtml(extras.getLong("my_time")))+". Care to carpool?";
		} 
		else{
		   topcid = extras.getString("topcid");
		   name = extras.getString("name");
		}
		setContentView(R.layout.new_chat_layout);
		
		parentLayout = (LinearLayout) findViewById(R.id.parent);
		message_eidt_text = (EditText) findViewById(R.id.editmessage_edittext);
		send_msg = findViewById(R.id.sendmessage_btns);
		toggle_btn = findViewById(R.id.toggle_btn);
		toggle_btns = (TextView) findViewById(R.id.toggle_btns);
		popUpView = getLayoutInflater().inflate(R.layout.emoji_layout, null);
		emoticonsCover = (LinearLayout) findViewById(R.id.footer_for_emoticons);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setTitle("Chat with" + name);
		lv = (ListView)findViewById(R.id.messages_customlayout);
		
		 // Touching the message list closes the popup. Returning false lets the list still handle
		 // the touch and scroll.
		 lv.setOnTouchListener(new View.OnTouchListener() {
			 @Override  
	            public boolean onTouch(View v, MotionEvent event) { 
				 if (popupWindow.isShowing()) {
					     popupWindow.dismiss();
					    }
				 return false;
			 }
		 });
		 
		
		 // Seeds keyboardHeight before the keyboard has ever been measured, so a popup opened
		 // before the keyboard has appeared still gets a height. changeKeyboardHeight ignores
		 // values of 100 px or less.
		 float popUpheight = getResources().getDimension(R.dimen.keyboard_height);
		  changeKeyboardHeight((int) popUpheight);
		
		 toggle_btn.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View arg0) {

			  // When opening with the keyboard up, the popup covers the keyboard and the footer
			  // stays hidden. With the keyboard down, the footer is shown at keyboard height so
			  // the layout leaves room for the popup anchored at the bottom. Closing restores the
			  // plus icon, and the dismiss listener hides the footer.
			  if (!popupWindow.isShowing()) {
				  toggle_btns.setBackgroundResource(R.drawable.msg_keyboard);
			   popupWindow.setHeight(keyboardHeight);

			   if (isKeyBoardVisible) {
			    emoticonsCover.setVisibility(View.GONE);
			   } else {
			    emoticonsCover.setVisibility(View.VISIBLE);
			   }
			   popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);

			  } else {
				  toggle_btns.setBackgroundResource(R.drawable.msg_plus);
			    popupWindow.dismiss();
			   
			  }

			 }
			});
		 
		 // Tapping the edit box closes the popup so that it no longer covers the typing area.
		 message_eidt_text.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 if (popupWindow.isShowing()) {
					 popupWindow.dismiss();
				 }
			 }
		 });
		 
		send_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed, so whitespace-only input sends nothing. When offline, a
				// toast is shown and the typed text is kept.
				String message = message_eidt_text.getText().toString().trim();
				if(message!=null && !message.isEmpty()){
				  if(isDeviceOnline()){
					message_eidt_text.setText("");
					// The message is URL-encoded into the add-chat params and sent by a type-2 job
					// on the app's job manager. The message is then added to the list with this
					// user's PCID and the current time, without waiting for the server.
					String params = URLConstants.formAddChatParams(Communicator.getPCID(), topcid, URLEncoder.encode(message));
					JobManager jobManager =DorveRoApplication.getInstance().getJobManager();
					jobManager.addJobInBackground(new FetchChatJob(2,params));
					ChatListItemObject chat = new ChatListItemObject();
					chat.setMessage(message);
					chat.setFromPcid(Communicator.getPCID());
					chat.setTime(System.currentTimeMillis());
					if(list_of_msgs == null)
					list_of_msgs = new ArrayList<ChatListItemObject>();
					list_of_msgs.add(chat);
					cAdapter.notifyDataSetChanged();
					
				  }
				  else{
					  Toast.makeText(NewChatActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
				  }
				}
			}
		});
		
		initAdapters();
		getSupportActionBar().setTitle("Chat with " + name);

		
		// The listeners set above all use popupWindow, which is created here. They can only fire
		// after onCreate returns, by which time the popup exists.
		enablePopUpView();
		checkKeyboardHeight(parentLayout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		  switch (item.getItemId()) {
		     case android.R.id.home: {
		         this.finish();
		         return true;
		     }
		     default:
		         return super.onOptionsItemSelected(item);
		 }
		}
	
	  @Override
	    public void onStart() {
	        super.onStart();
	        // Registered only between onStart and onStop. Events posted while the screen is
	        // stopped are not delivered here, so the chats are fetched once registered.
	        EventBus.getDefault().register(this);
	        getChats();
	    }
	  
	  @Override
	    public void onStop() {
	        super.onStop();
	        Log.d("onStop", "unregister event for new chat ");
	        EventBus.getDefault().unregister(this);
	   }


	private void initAdapters() {
		// The adapter starts with an empty list, so the screen draws before the first fetch.
		// list_of_msgs is assigned in the same expression as the adapter is built.
		cAdapter = new ConversationAdapter(this,list_of_msgs = new ArrayList<ChatListItemObject>(),name);
		lv.setAdapter(cAdapter);
		cAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Every fetched-chat event first queues a type-3 job. Only type 1 is shown: the adapter is
	 * rebuilt around the event's list, which replaces the local list, including messages appended
	 * by sends. All other types are ignored.
	 */
	public void onEventMainThread(FetchedChatEvents event) {
		updateChats();
		Log.d("", "Reached schedule event thread ");
		switch(event.getType()){
		case  1:
			list_of_msgs = new ArrayList<ChatListItemObject>();
		    list_of_msgs = event.getChats();
			cAdapter = new ConversationAdapter(this,list_of_msgs,name);
			lv.setAdapter(cAdapter);
            cAdapter.notifyDataSetChanged();
            break;
		default:
            break; 
			
		}
	}
	
	/**
	 * An incoming message triggers a full refetch rather than adding the event's content to the
	 * list.
	 */
	public void onEventMainThread(MessageReceived event) {
		getChats();
	}
	private void scrollMyListViewToBottom() {
	    lv.post(new Runnable() {
	        @Override
	        public void run() {
	            // Select the last row so it will scroll into view...
	        	lv.setSelection(cAdapter.getCount() - 1);
	        }
	    });
	}
	
	
	/**
	 * Queues a type-3 job with the ids in the order (topcid, own PCID), the reverse of getChats.
	 */
	public void updateChats(){
		JobManager jobManager =DorveRoApplication.getInstance().getJobManager();
		String params = URLConstants.formGetChatParams(topcid,Communicator.getPCID());
		jobManager.addJobInBackground(new FetchChatJob(3,params));
	}
	
	/**
	 * Requests history with params (own PCID, topcid) through a type-1 job. Type 1 is also the
	 * only event type that onEventMainThread renders.
	 */
	public void getChats(){
		JobManager jobManager =DorveRoApplication.getInstance().getJobManager();
		String params = URLConstants.formGetChatParams(Communicator.getPCID(),topcid);
		jobManager.addJobInBackground(new FetchChatJob(1,params));
	}
	
	private void enablePopUpView() {
		  
		  // The grid lives inside the popup's layout. The popup is created non-focusable, so the
		  // edit box keeps focus while the popup is shown.
		  GridView gridview = (GridView)popUpView.findViewById(R.id.grid_view);
	      gridview.setAdapter(new EmoticonsGridAdapter(NewChatActivity.this,NewChatActivity.this));
	      gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	          @Override
	          public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
	          }
	      });
	      popupWindow= new PopupWindow(popUpView,LinearLayout.LayoutParams.MATCH_PARENT,keyboardHeight,false);
	      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
				// However the popup is closed, the footer spacer is hidden again.
				emoticonsCover.setVisibility(View.GONE);
			}
		});
	     }
	
	private void checkKeyboardHeight(final View parentLayout) {
		 parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
		   new ViewTreeObserver.OnGlobalLayoutListener() {

		    @Override
		    public void onGlobalLayout() {

		     // Example: a root height of 1920 and a visible frame bottom of 1100 give a gap of
		     // 820, which is treated as an open keyboard of 820 px. A gap of 100 or less counts as
		     // closed.
		     Rect r = new Rect();

		     parentLayout.getWindowVisibleDisplayFrame(r);

		     int screenHeight = parentLayout.getRootView()
		       .getHeight();
		     int heightDifference = screenHeight - r.bottom;

		     // If the gap shrank by more than 50 px since the last layout, for example from 820 to
		     // 0, the popup is dismissed along with the keyboard.
		     if(previousHeightDiffrence - heightDifference > 50){
		               popupWindow.dismiss();
		     }
		        
		     previousHeightDiffrence = heightDifference;
		     if (heightDifference > 100) {

		      isKeyBoardVisible = true;
		      changeKeyboardHeight(heightDifference);

		     } else {
		      isKeyBoardVisible = false;

		     }

		    }
		   });

		}

	private void changeKeyboardHeight(int height) {

		  // Only heights above 100 px update keyboardHeight and resize the footer spacer. Smaller
		  // values leave both unchanged.
		  if (height > 100) {
		   keyboardHeight = height;
		   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		       LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
		   emoticonsCover.setLayoutParams(params);
		  }

		 }
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // While the popup is shown, any key press only closes it. Returning false without
	        // calling super means back does not also leave the screen.
	        if (popupWindow.isShowing()){
	        	popupWindow.dismiss();
	        	return false;
	        }
		   else
		        return super.onKeyDown(keyCode, event);
	    }

	
	@Override
	public void keyClickedIndex(int index) {
		// Index 0 inserts msg, either the default text or the trip-built greeting. Indices outside
		// 0 to 10 leave the text unchanged.
		switch(index){
		    case  0 : message_eidt_text.setText(msg); break;	
		    case  1 : message_eidt_text.setText("Sure, I would like to join this carpool"); break;
		    case  2 : message_eidt_text.setText("No thank you, Cant join this carpool"); break;
		    case  3 : message_eidt_text.setText("Just reached the pick up point");break;
		    case  4 : message_eidt_text.setText("I am cancelling the carpool that we set up. Apologies"); break;
		    case  5 : message_eidt_text.setText("Where are you?"); break;
		    case  6 : message_eidt_text.setText("I am running 5 minutes late - Apologies");break;
		    case  7 : message_eidt_text.setText("I am running 15 minutes late - Apologies"); break; 
		    case  8 : message_eidt_text.setText("I am running 30 minutes late - Apologies"); break; 
		    case  9 : message_eidt_text.setText("I am at " + LocalPreferenceManager.INSTANCE.getString("key_mylocation", ""));
		              if(LocalPreferenceManager.INSTANCE.getString("key_mylocation", "").equalsIgnoreCase(""))
		            	  Toast.makeText(this, "Please enable location services to retrieve location", Toast.LENGTH_SHORT).show();
		              break;
		    case  10 : message_eidt_text.setText("Thanks for the carpool and for the great time"); break;
		    
		  }
		}
	
	
	private boolean isDeviceOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) DorveRoApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// A connection still being set up counts as online. With no active network, networkInfo is
		// null and the result is false.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();

		}
	
}
