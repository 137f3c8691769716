// Stand-in for ShareSDK: no sign-in service; only a test may hand it a signed-in user.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	static PlatformDb signedIn;

	/**
	 * Does nothing here, unlike ShareSDK, which sets itself up at this call.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** 仅测试调用：之后的授权以此用户完成；传 null id 则清除 */
	public static void signedInUser(String id, String name, String icon) {
		signedIn = id == null ? null : new PlatformDb(id, name, icon);
	}
}
