/*
 * Application base class holding the shared placeholder image resource used while images load.
 */
package com.ellaza.commonlibs;

import android.app.Application;

public class App extends Application {

	/**
	 * 图片加载中、加载失败时显示的图片，由应用设置
	 */
	public static int imageLoadingRes;
}
