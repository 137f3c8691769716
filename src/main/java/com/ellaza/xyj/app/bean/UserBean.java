/*
 * Persists the logged-in user to key-value preferences and rebuilds it from them. writeUser stores
 * all six fields under AppConfig keys, and readUser reads the same six keys into a fresh instance,
 * so the two key lists must stay matched. Only nickname, avatar address and telephone have
 * setters, so profile edits can be made in memory and then saved with writeUser.
 */
package com.ellaza.xyj.app.bean;

import android.content.Context;

import com.ellaza.commonlibs.util.SharedPreferencesUtil;
import com.ellaza.xyj.app.constants.AppConfig;

/**
 * 登录用户；writeUser把用户存入配置文件，登录聊天时从中读回用户名和密码
 */
public class UserBean {

	private String uid;
	private String un;
	/**
	 * The password is kept and persisted alongside the user name.
	 */
	private String pwd;
	private String nickname;
	private String imgUrl;
	private String telephone;

	/**
	 * 保存用户，值为null的项被删除
	 */
	public void writeUser(Context context) {
		SharedPreferencesUtil.write(context, AppConfig.UID, uid);
		SharedPreferencesUtil.write(context, AppConfig.USER_NAME, un);
		SharedPreferencesUtil.write(context, AppConfig.PASSWORD, pwd);
		SharedPreferencesUtil.write(context, AppConfig.NICK_NAME, nickname);
		SharedPreferencesUtil.write(context, AppConfig.HEAD_ICON, imgUrl);
		SharedPreferencesUtil.write(context, AppConfig.TELEPHONE, telephone);
	}

	/**
	 * 读取保存的用户，没有保存时各项为null
	 */
	public static UserBean readUser(Context context) {
		// Fields are assigned directly because the class has no setters for uid, un or pwd.
		UserBean u = new UserBean();
		u.uid = SharedPreferencesUtil.read(context, AppConfig.UID);
		u.un = SharedPreferencesUtil.read(context, AppConfig.USER_NAME);
		u.pwd = SharedPreferencesUtil.read(context, AppConfig.PASSWORD);
		u.nickname = SharedPreferencesUtil.read(context, AppConfig.NICK_NAME);
		u.imgUrl = SharedPreferencesUtil.read(context, AppConfig.HEAD_ICON);
		u.telephone = SharedPreferencesUtil.read(context, AppConfig.TELEPHONE);
		return u;
	}

	public String getUid() {
		return uid;
	}

	public String getUn() {
		return un;
	}

	public String getPwd() {
		return pwd;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
