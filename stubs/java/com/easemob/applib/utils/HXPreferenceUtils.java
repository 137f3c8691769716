// Stand-in for the Easemob chat SDK: keeps the current user's nick and avatar.
package com.easemob.applib.utils;

public class HXPreferenceUtils {
	private static HXPreferenceUtils instance = new HXPreferenceUtils();
	private String nick, avatar;

	public static HXPreferenceUtils getInstance() {
		return instance;
	}

	public void setCurrentUserNick(String nick) {
		this.nick = nick;
	}

	public String getCurrentUserNick() {
		return nick;
	}

	public void setCurrentUserAvatar(String avatar) {
		this.avatar = avatar;
	}
}
