/*
 * Models one product message with its author, text, time and avatar address, plus a list of
 * replies in the nested type. Each reply carries the same name, text and time fields but no
 * avatar. All fields are read-only from outside.
 */
package com.ellaza.xyj.app.bean;

import java.util.List;

/**
 * 商品留言及回复
 */
public class MessageBean {

	private String name;
	private String messContent;
	private String time;
	private String imglogoUrl;
	private List<MessFeedBackInfo> replyItems;

	public String getName() {
		return name;
	}

	public String getMessContent() {
		return messContent;
	}

	public String getTime() {
		return time;
	}

	public String getImglogoUrl() {
		return imglogoUrl;
	}

	public List<MessFeedBackInfo> getReplyItems() {
		return replyItems;
	}

	/**
	 * 留言回复
	 */
	public static class MessFeedBackInfo {

		private String name;
		private String messContent;
		private String time;

		public String getName() {
			return name;
		}

		public String getMessContent() {
			return messContent;
		}

		public String getTime() {
			return time;
		}
	}
}
