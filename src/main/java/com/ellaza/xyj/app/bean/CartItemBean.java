/*
 * Groups a cart by seller: each CartItemBean carries seller details and a list of nested
 * CartProductBean entries, all read through getters only.
 */
package com.ellaza.xyj.app.bean;

import java.util.List;

/**
 * 购物车中一个商家及其商品
 */
public class CartItemBean {

	private String sellerId;
	private String sellerName;
	private String logoUrl;
	private List<CartProductBean> itemsPro;

	public String getSellerId() {
		return sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public List<CartProductBean> getItemsPro() {
		return itemsPro;
	}

	/**
	 * 购物车商品
	 */
	public static class CartProductBean {

		private String productId;
		private String title;
		private String nationality;
		/**
		 * Price is kept as a string while quantity is an int, so a line total needs the price
		 * parsed first.
		 */
		private String presPrice;
		private int number;
		private String imgUrl;

		public String getProductId() {
			return productId;
		}

		public String getTitle() {
			return title;
		}

		public String getNationality() {
			return nationality;
		}

		public String getPresPrice() {
			return presPrice;
		}

		public int getNumber() {
			return number;
		}

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
