/*
 * Holds one message entry: productId, the text messageCon, and a seller's logo URL and name, all
 * as strings.
 */
package com.ellaza.xyj.app.bean;

public class MyMessageBean {
	private String productId;
	private String messageCon;
	private String logoUrl;
	private String sellerName;

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Returned exactly as stored, or null if never set.
	 */
	public String getMessageCon() {
		return messageCon;
	}

	public void setMessageCon(String messageCon) {
		this.messageCon = messageCon;
	}
}
