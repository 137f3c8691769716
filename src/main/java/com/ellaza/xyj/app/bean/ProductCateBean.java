/*
 * Read-only category record (id, title, image address) that is Serializable so it can travel
 * between screens.
 */
package com.ellaza.xyj.app.bean;

import java.io.Serializable;

/**
 * 商品分类，作为Serializable的extra传递
 */
public class ProductCateBean implements Serializable {

	/**
	 * Fixed serial version for stable serialization.
	 */
	private static final long serialVersionUID = 1L;

	private String prodCateId;
	private String title;
	private String imgUrl;

	public String getProdCateId() {
		return prodCateId;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
