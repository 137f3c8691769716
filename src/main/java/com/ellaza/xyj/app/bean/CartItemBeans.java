/*
 * Holds one seller's group at checkout: seller identity, chat id, freight and tax totals as text,
 * a message and a list of nested product entries. Only message has a setter; everything else can
 * only be read from outside the class.
 */
package com.ellaza.xyj.app.bean;

import java.util.List;

/**
 * 结算时一个商家及其商品
 */
public class CartItemBeans {

	private String sellerId;
	private String sellerName;
	private String emchatId;
	private String totalFreight;
	private String totalTax;
	private String message;
	/**
	 * Products under this seller; null when the source supplied none, since nothing here
	 * initializes it.
	 */
	private List<CartProductBeans> itemsPro;

	public String getSellerId() {
		return sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public String getEmchatId() {
		return emchatId;
	}

	public String getTotalFreight() {
		return totalFreight;
	}

	public String getTotalTax() {
		return totalTax;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<CartProductBeans> getItemsPro() {
		return itemsPro;
	}

	/**
	 * 结算商品
	 */
	public static class CartProductBeans {

		private String totalPro;
		private String title;
		private String nationality;
		private String presPrice;
		/**
		 * Quantity is an int, unlike the prices, which stay strings and must be parsed before any
		 * arithmetic.
		 */
		private int number;
		private String imgUrl;

		public String getTotalPro() {
			return totalPro;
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
