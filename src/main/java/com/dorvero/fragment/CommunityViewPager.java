/*
 * Hosts a ViewPager of three community pages, Invite, Ratings and MyCircle, which CommunityAdapter
 * supplies once the activity exists.
 */
package com.dorvero.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvero.R;
import com.dorvero.adapters.CommunityAdapter;

public class CommunityViewPager extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The superclass result is discarded; the returned view is the simple_view_pager layout,
		// which holds the pager looked up in onActivityCreated.
		super.onCreateView(inflater, container, savedInstanceState);
		
		View v = inflater.inflate(R.layout.simple_view_pager, container, false);
		 return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);

		// TAB_ID and TAB_TITLE are parallel arrays: index 0 pairs id 0 with Invite, and so on, so
		// both must keep the same length and order.
		final int[] TAB_ID={0,1,2};
		String[] TAB_TITLE = {"Invite", "Ratings", "MyCircle"};
		
        // The pages use this fragment's child manager, not the activity's fragment manager.
        CommunityAdapter mNewTripPagerAdapter=new CommunityAdapter(getChildFragmentManager(), TAB_ID, TAB_TITLE);
		final ViewPager mViewPager = (ViewPager)getView().findViewById(R.id.pager);
		mViewPager.setAdapter(mNewTripPagerAdapter);
	}
	public interface OnPageSelectedListenerInterface
	{
		void fragmentBecameVisible();
	} 
}
