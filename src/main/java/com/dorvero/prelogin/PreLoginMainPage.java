/*
 * A splash screen that spins the brand view and then routes the user. It reads the saved
 * "key_pcid" once in onCreate. After 2.5 seconds a delayed task either restores that id into
 * Communicator and goes to the car-pool flow, or opens RouteSearch when no id is saved. Tapping
 * the brand plays a rotate animation, hides the view, and opens RouteSearch after one second.
 */
package com.dorvero.prelogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import com.dorvero.HomeActivity;
import com.dorvero.R;
import com.dorvero.UpdateProfile;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;

public class PreLoginMainPage extends ActionBarActivity{
	
	Animation spinAnimation;
	Animation dropAnimation;
	View topCircle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.pre_login_layout);
	    
	    topCircle = findViewById(R.id.name_of_brand);
	    spinAnimation = AnimationUtils.loadAnimation(this, R.anim.spin);
	    // The rotation runs from 0 to 90 degrees around a pivot at the view's bottom edge, half
	    // the view's width to the left of its left edge. So the view swings down and away,
	    // pivoting on a point outside itself.
	    dropAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 1f);
	    topCircle.startAnimation(spinAnimation);
	    
	    // The id is read before posting so the delayed task uses a final value taken at creation
	    // time.
	    final String pcid = LocalPreferenceManager.INSTANCE.getString("key_pcid", null);
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(pcid!=null) {
					// The id must be set on Communicator before the next screen opens, so that
					// screen's server calls use it.
					Communicator.setPcid(pcid);
					goToCarPools();
				}
				else {
					goToRouteSearch();
				}
			}

		}, 2500);
	    
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	  }

	  @Override public void onStop() {
	    super.onStop();
	  }

	    public void goToRouteSearch() {

		    Intent new_intent = new Intent(this,RouteSearch.class);
		    startActivity(new_intent);
		    this.overridePendingTransition(R.anim.slideinleft, R.anim.slideoutleft);

	    }
	    
	    public void goToCarPools() {
	    	
	    	// The "profile_updated" flag picks the target screen. If it is missing, the default
	    	// false sends the user to UpdateProfile.
	    	if(LocalPreferenceManager.INSTANCE.getBoolean("profile_updated", false)) {
	    		//profile is complete
	    		Intent landingPage = new Intent(this,HomeActivity.class);
				landingPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				// setFlags replaces the flags added on the line above. The effective set is
				// NEW_TASK, CLEAR_TOP and CLEAR_TASK, which clears the existing task's back stack
				// before HomeActivity starts.
				landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(landingPage);
	    		
	    	}
	    	
	    	else {
	    		Intent landingPage = new Intent(this,UpdateProfile.class);
				landingPage.putExtra("postlogin", true);
				startActivity(landingPage);
	    	}
	    	
	    }
	    
	    public void onClickBrand(View v) {
	    	dropAnimation.setDuration(1000);
	    	topCircle.startAnimation(dropAnimation);
	    	topCircle.setVisibility(View.GONE);
	    	// The one-second delay matches the animation duration set above, so navigation starts
	    	// once the swing ends.
	    	new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					goToRouteSearch();
				}

			}, 1000);
	    	
	    }
	    
	    
}
