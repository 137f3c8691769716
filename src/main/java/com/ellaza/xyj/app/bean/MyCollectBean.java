/*
 * Read-only record of one favourite. It holds its own collect id, the product, seller and live ids
 * it points to, the seller name, price, title, link and logo, and a list of ImageBean images. The
 * price stays a string, so any arithmetic must parse it first.
 */
package com.ellaza.xyj.app.bean;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectBean {

	private String collectId;
	private String productId;
	private String sellerId;
	private String liveId;
	private String sellerName;
	private String presPrice;
	private String title;
	private String lnkUrl;
	private String logoUrl;
	private List<ImageBean> images;

	public String getCollectId() {
		return collectId;
	}

	public String getProductId() {
		return productId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public String getPresPrice() {
		return presPrice;
	}

	public String getTitle() {
		return title;
	}

	public String getLnkUrl() {
		return lnkUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public List<ImageBean> getImages() {
		return images;
	}
}
