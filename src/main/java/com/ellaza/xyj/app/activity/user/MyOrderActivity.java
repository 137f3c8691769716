/*
 * Shows the user's orders as six tabbed pages in a ViewPager, each an OrderItemFragment given an
 * order type from orderNav. preBtnIndex tracks the selected tab and is updated by both tab clicks
 * and page swipes. When the screen is opened with KEY_PAY_STATUS true, the back button also
 * returns to the main activity before finishing. The activity registers itself with
 * AppActivityManager and reports page start and end to the Umeng analytics agent in onResume and
 * onPause.
 */
package com.ellaza.xyj.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ellaza.commonlibs.adapter.CommonPageAdapter;
import com.ellaza.commonlibs.manager.AppActivityManager;
import com.ellaza.commonlibs.widget.NavView;
import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.constants.AppIntent;
import com.ellaza.xyj.app.fragment.OrderItemFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户中心-我的订单
 * @ClassNmae：com.ellaza.xyj.app.activity.user.MyOrderActivity
 */
public class MyOrderActivity extends FragmentActivity {

	public static final String KEY_INDEX = "KEY_INDEX";
	public static final String KEY_PAY_STATUS = "KEY_PAY_STATUS";
	/**
	 * Boxed and only set in initDatas; the back handler unboxes it, so initDatas must have run
	 * before the nav button can be used.
	 */
	private Boolean isPayStatus;
	private ViewPager viewPager;
	private View[] btns = new View[6];
	private int preBtnIndex = 0;// 默认显示全部tab
	private Fragment[] mFragments = new Fragment[6];
	private TextView refundNumTxt;
	/**
	 * Maps a tab position to the order type passed to that tab's fragment; for example, the third
	 * tab (index 2) gets type 3.
	 */
	private int[] orderNav = {0,1,3,4,5,7};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		
		NavView navView = (NavView) findViewById(R.id.Nav);
		navView.setOnNavClickListener(new NavView.OnNavClickListener() {
			
			@Override
			public void navClick(int which) {
				if(isPayStatus){//支付后进入的MyOrderActivity，返回时需跳转至MainActivity
					Intent intent = AppIntent.getMainActivity(MyOrderActivity.this);
					intent.putExtra("KEY_TOGGLE_TO", 4);
					// With CLEAR_TOP and SINGLE_TOP, an existing main activity is brought forward
					// and the activities above it are removed, so no new copy is stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				    startActivity(intent);
				}
				finish();
			}
		});
		
		AppActivityManager.getAppActivityManager().addActivity(this);
		initViews();
		initDatas();
	}
	
	protected void initDatas() {
		isPayStatus = getIntent().getBooleanExtra(KEY_PAY_STATUS, false);
        // KEY_INDEX must be 0 to 5 to index btns; for any index other than 0, setCurrentItem
        // triggers onPageSelected, which clears the default first-tab selection.
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        btns[index].setSelected(true);
        viewPager.setCurrentItem(index);
        preBtnIndex = index;
	}

	protected void initViews() {
		
		refundNumTxt = (TextView) findViewById(R.id.Nav_Refund_Quantity);
		
		btns[0] = findViewById(R.id.Tab_1);
		btns[1] = findViewById(R.id.Tab_2);
		btns[2] = findViewById(R.id.Tab_3);
		btns[3] = findViewById(R.id.Tab_4);
		btns[4] = findViewById(R.id.Tab_5);
		btns[5] = findViewById(R.id.Tab_6);
		btns[preBtnIndex].setSelected(true);
		for (int i=0; i<btns.length; i++) {
			final int index = i;
			btns[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a tab click asks the fragment to reload its data; a swipe changes the
					// page without calling updateCurrentData.
					if (index != preBtnIndex) {
						btns[preBtnIndex].setSelected(false);
						btns[index].setSelected(true);
						viewPager.setCurrentItem(index);
						preBtnIndex = index;
						
						((OrderItemFragment)mFragments[index]).updateCurrentData();
					}
				}
			});
		}
		
		for (int i = 0; i < mFragments.length; i++) {
			OrderItemFragment fragment = new OrderItemFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_ORDER_TYPE", orderNav[i]);
			fragment.setArguments(bundle);
			mFragments[i] = fragment;
		}
		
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
	
	public void updateRefundNum(String noticeStr){
		refundNumTxt.setText(noticeStr);
		// A count of "0" hides the badge but keeps its space in the layout.
		if("0".equals(noticeStr)){
			refundNumTxt.setVisibility(View.INVISIBLE);
		}else{
			refundNumTxt.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyOrderActivity");
		MobclickAgent.onResume(this);										
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyOrderActivity");
		MobclickAgent.onPause(this);
	}
}
