/*
 * Serves a fixed array of fragments to a ViewPager, one page per array element, in array order.
 */
package com.ellaza.commonlibs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 每页一个fragment，页面即数组中的fragment本身
 */
public class CommonPageAdapter extends FragmentPagerAdapter {
	/**
	 * The page count is this array's length, so the array must not be null.
	 */
	private Fragment[] mFragments;

	public CommonPageAdapter(Fragment[] fragments, FragmentManager fm) {
		super(fm);
		this.mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments[position];
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}
}
