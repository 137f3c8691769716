/*
 * Carries one product's display data: id, title, content text, discount, image URL, nationality
 * and two prices. All eight fields are Strings with plain getters and setters and no checks, so
 * numbers arrive as text.
 */
package com.ellaza.xyj.app.bean;

public class LikeProductBean {
	private String productId;
	private String likeContent;
	private String likeTitle;
	/**
	 * Stored as given; it is not computed from likePresPrice and likeOrigPrice.
	 */
	private String likeDiscount;
	private String likeImgUrl;
	private String likePresPrice;
	/**
	 * Kept apart from likePresPrice; nothing here compares the two.
	 */
	private String likeOrigPrice;
	private String likeNationality;

	public String getLikeNationality() {
		return likeNationality;
	}

	public void setLikeNationality(String likeNationality) {
		this.likeNationality = likeNationality;
	}

	public String getLikePresPrice() {
		return likePresPrice;
	}

	public void setLikePresPrice(String likePresPrice) {
		this.likePresPrice = likePresPrice;
	}

	public String getLikeOrigPrice() {
		return likeOrigPrice;
	}

	public void setLikeOrigPrice(String likeOrigPrice) {
		this.likeOrigPrice = likeOrigPrice;
	}

	public String getLikeContent() {
		return likeContent;
	}

	public void setLikeContent(String likeContent) {
		this.likeContent = likeContent;
	}

	public String getLikeTitle() {
		return likeTitle;
	}

	public void setLikeTitle(String likeTitle) {
		this.likeTitle = likeTitle;
	}

	public String getLikeDiscount() {
		return likeDiscount;
	}

	public void setLikeDiscount(String likeDiscount) {
		this.likeDiscount = likeDiscount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getLikeImgUrl() {
		return likeImgUrl;
	}

	public void setLikeImgUrl(String likeImgUrl) {
		this.likeImgUrl = likeImgUrl;
	}
}
