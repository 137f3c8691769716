/*
 * Read-only product record shared by several lists: id, image, title, current and original price,
 * nationality and discount, all as strings. Nothing here computes the discount; it is whatever
 * value was supplied.
 */
package com.ellaza.xyj.app.bean;

/**
 * 商品（猜你喜欢、必买、分类和搜索列表）
 */
public class ProductBean {

	private String productId;
	private String imgUrl;
	private String title;
	private String presPrice;
	private String origPrice;
	private String nationality;
	private String discount;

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

	public String getOrigPrice() {
		return origPrice;
	}

	public String getNationality() {
		return nationality;
	}

	public String getDiscount() {
		return discount;
	}
}
