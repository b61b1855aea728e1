/*
 * Inflates the my_map_fragment layout into its container, and when there is no container it
 * returns null so no view is shown.
 */
package com.dorvero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvero.R;

public class MyMapFragment extends Fragment {
		
	
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			// Without a container there is nowhere to show the view.
			return null;
		}

		// Passing false keeps the inflated layout detached, since the fragment manager adds it to
		// the container itself.
		view = (FrameLayout)inflater.inflate(R.layout.my_map_fragment, container, false);
		
		return view;
	}
		
		
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// Nothing beyond the superclass work happens once the activity is created.
			super.onActivityCreated(savedInstanceState);
			
			
			
		}
	
	
	
	

}
