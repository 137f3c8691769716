/*
 * Data holder for a delivery address with read-only getters; status is the only field that can
 * change after creation.
 */
package com.ellaza.xyj.app.bean;

/**
 * 收货地址；结算时还带总价total
 */
public class AddressBean {

	private String addressId;
	private String consignee;
	private String address;
	private String telephone;
	private int status;
	private String ID;
	private String posPath;
	private String negPath;
	/**
	 * total is a string, not a number, so callers must parse it before doing arithmetic.
	 */
	private String total;

	public String getAddressId() {
		return addressId;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getAddress() {
		return address;
	}

	public String getTelephone() {
		return telephone;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getID() {
		return ID;
	}

	public String getPosPath() {
		return posPath;
	}

	public String getNegPath() {
		return negPath;
	}

	public String getTotal() {
		return total;
	}
}
