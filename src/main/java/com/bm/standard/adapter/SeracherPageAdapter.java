/*
 * Adds nothing to ViewPagerAdapter. The order of the search screen's fragment list is the page
 * order.
 */
package com.bm.standard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The two pages of the search screen (articles, votes).
 */
public class SeracherPageAdapter extends ViewPagerAdapter {

	public SeracherPageAdapter(FragmentManager fm, List<Fragment> mList) {
		super(fm, mList);
	}
}
