/*
 * Pages backed by a list of fragments, with a parallel list of titles that a tab indicator reads
 * through getPageTitle.
 */
package com.ellaza.commonlibs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的fragment页面，标题供TabPageIndicator显示
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;
	private List<String> mTitles;

	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.mFragments = fragments;
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are matched by index, and only the fragments list sets the count, so the titles
		// list needs at least as many entries.
		return mTitles.get(position);
	}
}
