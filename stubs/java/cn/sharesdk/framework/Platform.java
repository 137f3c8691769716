// Stand-in for ShareSDK's Platform: authorize fails (platform not on this device) unless a test signed a user in.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	private static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db = new PlatformDb(null, null, null);

	Platform(String name) {
		this.name = name;
	}

	/**
	 * Ignored here; in ShareSDK it turns client SSO sign-in off or on.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void authorize() {
		PlatformDb user = ShareSDK.signedIn;
		if (listener == null) {
			return;
		}
		if (user == null) {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException(name + " is not on this device"));
		} else {
			db = user;
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	public PlatformDb getDb() {
		return db;
	}
}
