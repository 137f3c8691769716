/*
 * Describes one on-site seller on the home page: id, name, brand, logo and nationality image
 * addresses, and a list of that seller's products. Each product, in the nested type, has an id,
 * image, title and price. All fields are read-only from outside.
 */
package com.ellaza.xyj.app.bean;

import java.util.List;

/**
 * 首页现场商家
 */
public class SpotSellerBean {

	private String sellerId;
	private String sellerName;
	private String sellerBrand;
	private String logoUrl;
	private String nationalUrl;
	/**
	 * May be null when no products were supplied.
	 */
	private List<SpotSellerProductBean> items;

	public String getSellerId() {
		return sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public String getSellerBrand() {
		return sellerBrand;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getNationalUrl() {
		return nationalUrl;
	}

	public List<SpotSellerProductBean> getItems() {
		return items;
	}

	/**
	 * 现场商家的商品
	 */
	public static class SpotSellerProductBean {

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
}
