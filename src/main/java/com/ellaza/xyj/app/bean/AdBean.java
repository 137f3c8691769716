/*
 * Data holder for one banner ad with its image and link target, exposed through read-only getters.
 */
package com.ellaza.xyj.app.bean;

/**
 * 首页轮播广告：linkType 1为商品，2为网页
 */
public class AdBean {

	private String imgUrl;
	private int linkType;
	private String productId;
	private String linkUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public int getLinkType() {
		return linkType;
	}

	public String getProductId() {
		return productId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
