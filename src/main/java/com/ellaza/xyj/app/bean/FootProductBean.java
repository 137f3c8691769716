/*
 * Read-only record of one browsed product: its id, image address, title and current price as a
 * string.
 */
package com.ellaza.xyj.app.bean;

/**
 * 浏览足迹
 */
public class FootProductBean {

	private String productId;
	private String imgUrl;
	private String title;
	private String presPrice;

	public String getProductId() {
		return productId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getPresPrice() {
		return presPrice;
	}
}
