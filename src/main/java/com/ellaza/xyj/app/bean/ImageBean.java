/*
 * Pairs two URL strings for one image, imgAhUrl and imgBigUrl, each null until set.
 */
package com.ellaza.xyj.app.bean;

public class ImageBean {
	private String imgAhUrl;
	private String imgBigUrl;

	public String getImgAhUrl() {
		return imgAhUrl;
	}

	public void setImgAhUrl(String imgAhUrl) {
		this.imgAhUrl = imgAhUrl;
	}

	public String getImgBigUrl() {
		return imgBigUrl;
	}

	public void setImgBigUrl(String imgBigUrl) {
		this.imgBigUrl = imgBigUrl;
	}

}
