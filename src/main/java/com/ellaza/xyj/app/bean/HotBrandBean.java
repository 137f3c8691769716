/*
 * Read-only pair of image address and title for one brand.
 */
package com.ellaza.xyj.app.bean;

/**
 * 热门品牌
 */
public class HotBrandBean {

	private String imgUrl;
	private String title;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}
}
