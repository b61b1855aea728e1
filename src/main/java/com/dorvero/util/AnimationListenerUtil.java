/*
 * An animation listener that shows a view when its animation starts (SHOW) or removes it from
 * layout when its animation ends (HIDE). Any other value leaves visibility unchanged.
 */
package com.dorvero.util;

import android.view.View;
import android.view.animation.Animation;

public class AnimationListenerUtil implements Animation.AnimationListener {
	
	
    public static final int SHOW = 1;   
    public static final int HIDE = 2;
    
    private final View view_tobe_animated;
    
    // watToDo = {1, 2}
    private final int watToDo;
    
    public AnimationListenerUtil(View view_tobe_animated,
    							 int watToDo) {
    	this.view_tobe_animated = view_tobe_animated;
    	this.watToDo = watToDo;
    }

	@Override
	public void onAnimationEnd(final Animation animation) {
		
		switch (watToDo) {
		
		// Literal 2 equals HIDE; hiding only at the end keeps the view visible while a hide
		// animation plays.
		case 2:
					
			view_tobe_animated.setVisibility(View.GONE);
			break;
			
		default:
			break;
		
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

		//NO CODE REQUIRED
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
		
		switch (watToDo) {

		// Literal 1 equals SHOW; the view becomes visible at the start so the whole show animation
		// is seen.
		case 1:
					
			view_tobe_animated.setVisibility(View.VISIBLE);
			break;
		
		default:
			break;
		
		}
	}	
}
