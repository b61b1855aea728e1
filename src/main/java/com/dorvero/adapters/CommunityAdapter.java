/*
 * ids maps each page position to a fragment kind, so the caller sets the page order, and titles
 * must be at least as long as ids. FragmentPagerAdapter calls getItem only when it has no fragment
 * yet for a position, and calls setPrimaryItem each time the pager settles on a page. The adapter
 * remembers the last primary object to detect a change of page.
 */
package com.dorvero.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dorvero.fragment.CommunityViewPager;
import com.dorvero.fragment.InviteFBList;
import com.dorvero.fragment.MyCircleFragment;
import com.dorvero.fragment.RatingsGiven;

/**
 * Community tabs: id 0 invites, 1 ratings, 2 my circle. A page that becomes the selected one,
 * after the first, is told through fragmentBecameVisible so it can refetch.
 */
public class CommunityAdapter extends FragmentPagerAdapter {

	private final int[] ids;
	private final String[] titles;
	private Object current;

	public CommunityAdapter(FragmentManager fm, int[] ids, String[] titles) {
		super(fm);
		this.ids = ids;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		switch (ids[position]) {
		case 0:
			return new InviteFBList();
		case 1:
			return new RatingsGiven();
		default:
			// Any id other than 0 or 1 yields MyCircleFragment.
			return new MyCircleFragment();
		}
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// current is null on the first call, so the page shown first is not notified, and a repeat
		// call with the same object is skipped. Every fragment returned by getItem must implement
		// OnPageSelectedListenerInterface for this cast.
		if (current != null && current != object) {
			((CommunityViewPager.OnPageSelectedListenerInterface) object).fragmentBecameVisible();
		}
		current = object;
	}
}
