/*
 * Base for the app's fragment pagers: it wraps a fixed fragment list and reports the list's size
 * as the page count.
 */
package com.bm.standard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the fragments the activity built itself: getItem hands back those very instances,
 * so the activity can keep calling methods on its own references.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Held as given, not copied. Changing the list after setAdapter needs notifyDataSetChanged.
	 */
	private List<Fragment> fList;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> fList) {
		super(fm);
		this.fList = fList;
	}

	@Override
	public Fragment getItem(int position) {
		return fList.get(position);
	}

	@Override
	public int getCount() {
		return fList.size();
	}
}
