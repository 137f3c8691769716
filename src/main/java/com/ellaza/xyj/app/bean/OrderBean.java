/*
 * Carries a submitted order's id, total and number between screens as a Serializable value; the
 * total is kept as text.
 */
package com.ellaza.xyj.app.bean;

import java.io.Serializable;

/**
 * 提交后的订单，作为Serializable的extra传给支付页
 */
public class OrderBean implements Serializable {

	/**
	 * Fixed serial version so a serialized instance matches this class definition when read back.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String total;
	private String orderNumber;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
}
