/*
 * Extends the SDK helper with a contact map keyed by user name, which setContactList replaces as a
 * whole.
 */
package com.ellaza.xyj.app.chat;

import java.util.Map;

import com.easemob.applib.controller.HXSDKHelper;
import com.ellaza.xyj.app.chat.domain.User;

/**
 * 应用的环信助手，由MyApp创建，保存联系人列表
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList;

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
