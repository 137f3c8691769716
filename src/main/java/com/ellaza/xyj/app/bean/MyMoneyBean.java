/*
 * Holds one cash record: an int cashSta, plus cashTime and cashMoney as unparsed strings.
 */
package com.ellaza.xyj.app.bean;

public class MyMoneyBean {
	/**
	 * 0 when never set; no meaning is given to any value here.
	 */
	private int cashSta;
	private String cashTime;
	private String cashMoney;

	public int getCashSta() {
		return cashSta;
	}

	public void setCashSta(int cashSta) {
		this.cashSta = cashSta;
	}

	public String getCashTime() {
		return cashTime;
	}

	public void setCashTime(String cashTime) {
		this.cashTime = cashTime;
	}

	public String getCashMoney() {
		return cashMoney;
	}

	public void setCashMoney(String cashMoney) {
		this.cashMoney = cashMoney;
	}
}
