/*
 * Read-only sub-category entry: an id, a title and an image address.
 */
package com.ellaza.xyj.app.bean;

/**
 * 热门子分类
 */
public class HotCateBean {

	private String hotCateId;
	private String title;
	private String imgUrl;

	public String getHotCateId() {
		return hotCateId;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
