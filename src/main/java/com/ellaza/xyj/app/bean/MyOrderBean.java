/*
 * Holds one order as listed: order and seller ids, seller name, time, image URL, item number,
 * amount paid, three status strings, refund count, commSta, a chat id and a list of OrderItemInfo
 * lines. OrderItemInfo is a non-static inner class, so each line needs an enclosing MyOrderBean,
 * for example order.new OrderItemInfo(). Fields start as null or 0 and are only read back through
 * their accessors.
 */
package com.ellaza.xyj.app.bean;

import java.util.List;

public class MyOrderBean {

	private int orderId;
	private int sellerId;
	private String sellerName;
	private String orderTime;
	private String  imgUrl;
	private int number;
	/**
	 * float is binary, so most decimal amounts are not exact; for example, 0.1f is stored as
	 * roughly 0.100000001. Format the value before showing it.
	 */
	private float payMoney;
	/**
	 * orderSta, orderUserSta and refundSta are free text with no allowed set defined here.
	 */
	private String orderSta;
	private String orderUserSta;
	private String refundSta;
	/**
	 * 0 when never set.
	 */
	private int refundCount;
	private String commSta;

	/**
	 * Writes emchatId, which is declared just below; getChatID reads the same field.
	 */
	public void setChatID(String id) {
		this.emchatId = id;
	}

	private String emchatId;

	/**
	 * Null until setItems is called.
	 */
	private List<OrderItemInfo> items;

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public int getRefundCount() {
		return refundCount;
	}

	public void setCommSta(String commSta) {
		this.commSta = commSta;
	}

	public String getCommSta() {
		return commSta;
	}

	public String getChatID() {
		return emchatId;
	}

	public void setItems(List<OrderItemInfo> list) {
		this.items = list;
	}


	/**
	 * Returns the stored list itself, so changing it changes this bean.
	 */
	public List<OrderItemInfo> getItems() {
		return items;
	}

	/**
	 * Needs an outer MyOrderBean instance to be created.
	 */
	public class OrderItemInfo {

		/**
		 * productId is an int, but proNumber and payable are Strings.
		 */
		private int productId;
		private String proNumber;
		private String payable;
		private String imgUrl;
		private String title;
		private String presPrice;

		public void setProductId(int id) {
			this.productId = id;
		}

		public int getProductId() {
			return productId;
		}

		public String getProNumber() {
			return proNumber;
		}

		public void setProNumber(String proNumber) {
			this.proNumber = proNumber;
		}

		public String getPayable() {
			return payable;
		}

		public void setPayable(String payable) {
			this.payable = payable;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String url) {
			this.imgUrl = url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPresPrice() {
			return presPrice;
		}

		public void setPresPrice(String presPrice) {
			this.presPrice = presPrice;
		}

	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * See the payMoney field for how float rounding applies.
	 */
	public float getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}

	public String getOrderSta() {
		return orderSta;
	}

	public void setOrderSta(String orderSta) {
		this.orderSta = orderSta;
	}

	public String getOrderUserSta() {
		return orderUserSta;
	}

	public void setOrderUserSta(String orderUserSta) {
		this.orderUserSta = orderUserSta;
	}

	public String getRefundSta() {
		return refundSta;
	}

	public void setRefundSta(String refundSta) {
		this.refundSta = refundSta;
	}

}
