/*
 * Holds one balance value, userAccBalan, as an unparsed string.
 */
package com.ellaza.xyj.app.bean;

public class MoneyBean {
	private String userAccBalan;

	public String getUserAccBalan() {
		return userAccBalan;
	}

	public void setUserAccBalan(String userAccBalan) {
		this.userAccBalan = userAccBalan;
	}
}
