/*
 * Offers two choices: send an invitation text through any app that handles plain-text sharing, or
 * skip. Skipping starts HomeActivity in a fresh task that replaces the current one.
 */
package com.dorvero;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvero.util.Log;

public class InviteMoreWomen extends Activity{
	 Button addWomen;
	 TextView skip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_more_women);
		addWomen=(Button)findViewById(R.id.addWomen);
		addWomen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(
						Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "I chose the smartest and greenest way to commute and so should you! Start carpooling at www.commutemate.example";
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						"CommuteMate");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				// The chooser lets the user pick an app each time instead of using a remembered
				// default.
				startActivity(Intent.createChooser(sharingIntent,
						"Invite Friends"));
				
			}
		});
		skip = (TextView) findViewById(R.id.skip);
		// ORing in the flag adds an underline while keeping the paint flags that are already set.
		skip.setPaintFlags(skip.getPaintFlags() |   
			    Paint.UNDERLINE_TEXT_FLAG);
		skip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent landingPage = new Intent(InviteMoreWomen.this,
						HomeActivity.class);
				Log.d("redirect", "inside home redirect by IW");
				landingPage
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// setFlags overwrites the flags that addFlags just set; the final set adds
				// CLEAR_TASK, so HomeActivity becomes the only activity in the new task.
				landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				
				startActivity(landingPage);
				
			}
		});
	}

}
