/*
 * Holds the download address returned by a version check.
 */
package com.ellaza.xyj.app.bean;

/**
 * 版本检查结果，有新版本时带下载地址
 */
public class VersionBean {

	private String downUrl;

	public String getDownUrl() {
		return downUrl;
	}
}
