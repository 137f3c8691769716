/*
 * Application subclass that on startup wires the shared placeholder image, starts the image loader
 * with a disk cache, restores the saved user into static fields and initialises the chat helper.
 * The static uid and user fields are the app-wide login state; clearUser resets and saves them,
 * and logout ends the chat session.
 */
package com.ellaza.xyj.app;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.ellaza.commonlibs.App;
import com.ellaza.xyj.app.bean.UserBean;
import com.ellaza.xyj.app.chat.DemoHXSDKHelper;
import com.ellaza.xyj.app.constants.AppConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 应用：启动图片加载器和环信助手，保存当前登录用户
 */
public class MyApp extends App {

	public static MyApp instance;
	/** 登录用户的id，未登录时为null */
	public static String uid;
	/** 当前用户，不为null；未登录时为空的UserBean */
	public static UserBean user = new UserBean();
	/**
	 * This field hides App.imageLoadingRes; onCreate copies it across so common-library code sees
	 * the app's resource.
	 */
	public static int imageLoadingRes = AppConfig.imageLoadingRes;
	public static String imgCacheFile = AppConfig.imgCacheFile;

	/** 聊天账号 */
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		App.imageLoadingRes = imageLoadingRes;
		// The loader must be initialised before any displayImage call, such as the one in
		// ImageShowPagerAdapter.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, imgCacheFile)))
				.build());
		user = UserBean.readUser(this);
		// uid is taken from the restored user, so both reflect the same saved login.
		uid = user.getUid();
		new DemoHXSDKHelper().onInit(this);
	}

	public static MyApp getInstance() {
		return instance;
	}

	/**
	 * 版本号（清单的versionCode）
	 */
	public String getVersionCode() throws Exception {
		// Throws if the package manager cannot find this app's own package.
		return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
	}

	/**
	 * 清除本地登录信息
	 */
	public void clearUser() {
		uid = null;
		user = new UserBean();
		// Writing the empty bean overwrites the saved user, so the next start restores a
		// logged-out state.
		user.writeUser(this);
	}

	/**
	 * 退出聊天
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		userName = null;
		password = null;
		HXSDKHelper.getInstance().logout(unbindDeviceToken, callback);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
