/*
 * Hosts two money pages in a ViewPager with two tab buttons kept in step with it. preBtnIndex
 * holds the selected tab. Tab clicks, page swipes and successToList each move the selection and
 * update preBtnIndex, so that only one button stays selected. initViews must run before initDatas,
 * which reads KEY_INDEX and switches to the requested page.
 */
package com.ellaza.xyj.app.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellaza.commonlibs.adapter.CommonPageAdapter;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.fragment.money.MoneyFragment;
import com.ellaza.xyj.app.fragment.money.MoneyListFragment;

/**
 * 用户中心-我的财富
 * @ClassNmae：com.ellaza.xyj.app.activity.user.MyMoneyActivity
 */
public class MyMoneyActivity extends FragmentActivity {

	public static final String KEY_INDEX = "KEY_INDEX";
	private ViewPager viewPager;
	private View[] btns = new View[2];
	private int preBtnIndex = 0;
	private Fragment[] mFragments = new Fragment[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_money);
		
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
	
	protected void initDatas() {
		
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        // KEY_INDEX must be 0 or 1; any other value indexes past btns. Moving to page 1 fires
        // onPageSelected, which clears the tab 0 selection made in initViews.
        btns[index].setSelected(true);
        viewPager.setCurrentItem(index);
		preBtnIndex = index;
		
	}

	protected void initViews() {
		btns[0] = findViewById(R.id.Tab_1);
		btns[1] = findViewById(R.id.Tab_2);
		btns[preBtnIndex].setSelected(true);
		for (int i=0; i<btns.length; i++) {
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the tab already shown does nothing; otherwise setCurrentItem also
					// fires onPageSelected, which writes the same selection and index.
					if (index != preBtnIndex) {
						btns[preBtnIndex].setSelected(false);
						btns[index].setSelected(true);
						viewPager.setCurrentItem(index);
						
						preBtnIndex = index;
					}
				}
			});
		}
		
		mFragments[0] = new MoneyFragment();
		mFragments[1] = new MoneyListFragment();
		
		viewPager = (ViewPager) findViewById(R.id.Viewpager);
		CommonPageAdapter adapter = new CommonPageAdapter(mFragments, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				btns[preBtnIndex].setSelected(false);
				btns[pos].setSelected(true);
				preBtnIndex = pos;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Moves to the list page, selects its tab and asks MoneyListFragment to refresh its data; the
	 * cast needs mFragments[1] to remain a MoneyListFragment.
	 */
	public void successToList(){
		btns[0].setSelected(false);
		btns[1].setSelected(true);
		viewPager.setCurrentItem(1);
		preBtnIndex = 1;
		
		((MoneyListFragment)mFragments[1]).updateMoneyData();
	}
}
