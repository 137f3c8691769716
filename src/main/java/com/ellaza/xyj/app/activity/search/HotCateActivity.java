/*
 * Shows one tab per product category passed in the intent, and opens on the tab whose id matches
 * KEY_CATE_ID. Each tab is a HotCateItemFragment given that category's id. The navigation bar only
 * finishes the activity. initViews must run before initDatas, because initDatas wires the adapter
 * and indicator into the views that initViews looks up.
 */
package com.ellaza.xyj.app.activity.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ellaza.commonlibs.adapter.TabPagerAdapter;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.bean.ProductCateBean;
import com.ellaza.xyj.app.fragment.HotCateItemFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HotCateActivity extends FragmentActivity {
	public static final String KEY_CATS = "KEY_CATS";
	public static final String KEY_CATE_ID = "KEY_CATE_ID";
	private List<ProductCateBean> mTabCates;
	private String cateId;
	private TabPagerAdapter mAdapter;
	private List<Fragment> mFragments;
	private List<String> mTitles;
	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_cate);

		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			@Override
			public void navClick(int which) {
				finish();
			}
		});

		initViews();
		initDatas();
	}

	@SuppressWarnings("unchecked")
	protected void initDatas() {
		mFragments = new ArrayList<Fragment>();
		// KEY_CATS must hold a serializable list of ProductCateBean and KEY_CATE_ID a non-null
		// string, since both are used without null checks.
		mTabCates = (List<ProductCateBean>) getIntent().getSerializableExtra(KEY_CATS);
		cateId = getIntent().getStringExtra(KEY_CATE_ID);
		mTitles = new ArrayList<String>();
		int index = -1;
		for (int i = 0; i < mTabCates.size(); i++) {
			mTitles.add(mTabCates.get(i).getTitle());

			Fragment fragment = new HotCateItemFragment();
			Bundle args = new Bundle();
			// Each fragment receives its own category id under the same key name this activity
			// reads from its intent.
			args.putString("KEY_CATE_ID", mTabCates.get(i).getProdCateId());
			fragment.setArguments(args);
			mFragments.add(fragment);

			// If several categories share the id, the last one is selected. With no match, index
			// stays -1 and the indicator keeps its first tab.
			if (cateId.equals(mTabCates.get(i).getProdCateId())) {
				index = i;
			}
		}

		mAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
		mViewPager.setAdapter(mAdapter);

		mIndicator.setViewPager(mViewPager);
		if (index != -1) {
			mIndicator.setCurrentItem(index);
		}
	}

	protected void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.Viewpager);
		mIndicator = (TabPageIndicator) findViewById(R.id.Indicator);
	}

}
