package com.ellaza.xyj.app.receiver;

/**
 * 百度推送：本机没有推送服务，Token保持为null，登录请求因此不带token
 */
public class BDPushReceiver {

	/** 百度推送给用户的唯一标识 */
	public static String Token;
}
