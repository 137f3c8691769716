/*
 * App-wide constants built on the shared library's AppConfig. They cover a loading image, the
 * config file name, the image cache directory, preference key strings, the fragment classes for
 * the main tabs, and label arrays for sorting, offers, cash states and order states.
 */
package com.ellaza.xyj.app.constants;

import android.support.v4.app.Fragment;

import com.ellaza.xyj.app.R;
import com.ellaza.xyj.app.fragment.CartFragment;
import com.ellaza.xyj.app.fragment.HomeFragment;
import com.ellaza.xyj.app.fragment.SearchFragment;
import com.ellaza.xyj.app.fragment.SpotFragment;
import com.ellaza.xyj.app.fragment.UserFragment;

public class AppConfig extends com.ellaza.commonlibs.constants.AppConfig {

	/**
	 * 加载图片
	 */
	public static final int imageLoadingRes = R.drawable.image_loading;
	/**
	 * 保存配置信息的文件名
	 */
	public static final String configFile = "xyj.cfg";
	/**
	 * 暂存图片的目录
	 */
	public static final String imgCacheFile = "com/ellaza/xyj/cache";

	/**
	 * The array order is the tab order, and it is created as a raw Class array because Java cannot
	 * directly create a generic array of Class<Fragment>.
	 */
	public static final Class<Fragment>[] MAIN_TAB_FRAGMENTS = new Class[] { HomeFragment.class, SpotFragment.class,
			SearchFragment.class, CartFragment.class, UserFragment.class };

	public static final String USER_NAME = "USER_NAME";

	public static final String PASSWORD = "PASSWORD";

	public static final String SEARCH_CONTENT = "SEARCH_CONTENT";

	public static final String NICK_NAME = "NICK_NAME";

	public static final String HEAD_ICON = "HEAD_ICON";

	public static final String[] SELLER_SORTS = { "默认排序", "按销量由高到低", "送餐速度由快到慢" };

	public static final String[] SELLER_FREE = { "全部优惠", "立减优惠", "免配送费", "支持开发票" };

	public static final String TELEPHONE = "TELEPHONE";

	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	public static final String UID = "UID";

	/**
	 * Each inner pair holds a hex colour followed by its label, one pair per cash state.
	 */
	public static final String[][] CASH_STATE = { { "#EB6A43", "审核中" }, { "#33B471", "已完成" },
			{ "#DD1438", "未通过" } };

	public static final String[] ORDER_STATE = { "待付款", "待确认", "待发货", " 待收货", "已完成", "已关闭", "退款", "成功", "已关闭" };
	
	/**
	 * Has the same nine entries as ORDER_STATE, so a single index can select both a state label
	 * and its colour.
	 */
	public static final String[] ORDER_COLOR = { "#eb1b3b", "#EB3846", "#ea682a", "#EB3846", "#EB3846", "#EB3846", "#dca34c", "#657e23", "#EB3846" };

	/**
	 * Not final, unlike the other constants, so this value can be changed at runtime.
	 */
	public static String SHOW_THIRD_LOGIN = "1";
}
