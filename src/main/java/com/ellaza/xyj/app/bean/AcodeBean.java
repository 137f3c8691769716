/*
 * Holds the sdCode field read from an SMS code reply.
 */
package com.ellaza.xyj.app.bean;

/**
 * 发送短信验证码的返回（sdCode在最外层）
 */
public class AcodeBean {

	private String sdCode;

	public String getSdCode() {
		return sdCode;
	}
}
