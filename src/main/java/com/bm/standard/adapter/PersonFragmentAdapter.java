/*
 * Adds nothing to ViewPagerAdapter. The personal centre hands over its own fragment list, and the
 * list's order fixes the page order.
 */
package com.bm.standard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The three pages of the personal centre (my votes, my steps, my history).
 */
public class PersonFragmentAdapter extends ViewPagerAdapter {

	public PersonFragmentAdapter(FragmentManager fm, List<Fragment> mList) {
		super(fm, mList);
	}
}
