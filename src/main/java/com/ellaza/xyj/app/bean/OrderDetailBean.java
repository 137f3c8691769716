/*
 * Holds one order's details: order number, total, consignee, seller name and id, time, address,
 * payment, phone, logo URL, status, item number, remark, freight, tax, totalPro and a list of
 * OrderSellerProductBean lines. Money values are all strings, so no arithmetic or rounding happens
 * here. Nothing checks that total matches its parts.
 */
package com.ellaza.xyj.app.bean;

import java.util.List;

public class OrderDetailBean {

	private String orderNum;
	private String total;
	private String consignee;
	private String sellerName;
	private String orderTime;
	/**
	 * The field is spelled adress, but its accessors are setAddress and getAddress.
	 */
	private String adress;
	private String payMoney;
	private String telephone;
	private String logoImgUrl;
	private int sellerId;
	/**
	 * An int here, while MyOrderBean keeps orderSta as a String.
	 */
	private int orderSta;
	/**
	 * 0 when never set.
	 */
	private int number;
	private String remark;

	private String totalFreight;
	private String totalTax;
	private String  totalPro;
	/**
	 * Null until setItems is called; getItems returns this same list.
	 */
	private List<OrderSellerProductBean> items;

	public String getTotalPro() {
		return totalPro;
	}

	public void setTotalPro(String totalPro) {
		this.totalPro = totalPro;
	}

	public void setTotalFreight(String totalFreight) {
		this.totalFreight = totalFreight;
	}

	public String getTotalFreight() {
		return totalFreight;
	}

	public void setTotalTax(String totalTax) {
		this.totalTax = totalTax;
	}

	public String getTotalTax() {
		return totalTax;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Stored as the given text; it is not computed from totalPro, totalFreight and totalTax.
	 */
	public void setTotal(String t) {
		this.total = t;
	}

	public String getTotal() {
		return total;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setOrderNum(String num) {
		this.orderNum = num;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setSellerName(String sname) {
		this.sellerName = sname;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setOrderTime(String dt) {
		this.orderTime = dt;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setAddress(String adr) {
		this.adress = adr;
	}

	public String getAddress() {
		return adress;
	}

	public void setPayMoney(String pay) {
		this.payMoney = pay;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setTelephone(String tel) {
		this.telephone = tel;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setLogoImgUrl(String url) {
		this.logoImgUrl = url;
	}

	public String getLogoImgUrl() {
		return logoImgUrl;
	}

	public void setSellerId(int id) {
		this.sellerId = id;
	}

	public int getSellerId() {
		return sellerId;
	}

	/**
	 * Takes an int, unlike the String-typed status in MyOrderBean.
	 */
	public void setOrderSta(int state) {
		this.orderSta = state;
	}

	public int getOrderSta() {
		return orderSta;
	}

	public void setNumber(int num) {
		this.number = num;
	}

	public int getNumber() {
		return number;
	}

	public void setItems(List<OrderSellerProductBean> list) {
		this.items = list;
	}

	public List<OrderSellerProductBean> getItems() {
		return items;
	}

	/**
	 * A non-static inner class, so it needs an outer OrderDetailBean. proNumber is an int here but
	 * a String in MyOrderBean.OrderItemInfo.
	 */
	public class OrderSellerProductBean {
		private String imgUrl;
		private String title;
		/**
		 * Price stays as text, like the other money fields in this bean.
		 */
		private String presPrice;
		private int proNumber;
		private int productId;

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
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

		public int getProNumber() {
			return proNumber;
		}

		/**
		 * 0 when never set.
		 */
		public void setProNumber(int proNumber) {
			this.proNumber = proNumber;
		}

		public int getProductId() {
			return productId;
		}

		public void setProductId(int productId) {
			this.productId = productId;
		}
	}

}
