/*
 * Carries a seller's profile, live-session fields and a list of that seller's products as a
 * mutable bean. All scalar fields, counts and times included, are strings that their accessors
 * store and return unchanged. Products are instances of the inner SellerProductBean, each tied to
 * an enclosing SellerBean and collected in items.
 */
package com.ellaza.xyj.app.bean;

import java.util.ArrayList;
import java.util.List;

public class SellerBean {
	
	private String attenSta;
	private String fansNum;
	private String nationaFlag;
	private String nationality;
	private String liveId;
	
	private String sellerId;
	private String lnkSellerUrl;
	private String sellerBrand;
	private String logoUrl;
	private String liveTitle;
	
	private String sellerName;
	/**
	 * The time fields are plain strings with no parsing here, so their format and any ordering
	 * between systemTime, liveTime and keepTime are up to whoever sets them.
	 */
	private String systemTime;
	private String sellerAddr;
	private String liveTime;
	private String keepTime;
	
	/**
	 * Starts as an empty list, so getItems returns a non-null list unless setItems is given null.
	 */
	private List<SellerProductBean> items = new ArrayList<SellerProductBean>();

	public String getAttenSta() {
		return attenSta;
	}

	public void setAttenSta(String attenSta) {
		this.attenSta = attenSta;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getNationaFlag() {
		return nationaFlag;
	}

	public void setNationaFlag(String nationaFlag) {
		this.nationaFlag = nationaFlag;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getLnkSellerUrl() {
		return lnkSellerUrl;
	}

	public void setLnkSellerUrl(String lnkSellerUrl) {
		this.lnkSellerUrl = lnkSellerUrl;
	}

	public String getSellerBrand() {
		return sellerBrand;
	}

	public void setSellerBrand(String sellerBrand) {
		this.sellerBrand = sellerBrand;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getSellerAddr() {
		return sellerAddr;
	}

	public void setSellerAddr(String sellerAddr) {
		this.sellerAddr = sellerAddr;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public String getKeepTime() {
		return keepTime;
	}

	public void setKeepTime(String keepTime) {
		this.keepTime = keepTime;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this bean's items.
	 */
	public List<SellerProductBean> getItems() {
		return items;
	}

	/**
	 * Replaces the list reference, so the bean then shares the caller's list rather than copying
	 * it.
	 */
	public void setItems(List<SellerProductBean> items) {
		this.items = items;
	}

	/**
	 * As a non-static inner class, each instance keeps a reference to an enclosing SellerBean and
	 * must be created through one, for example seller.new SellerProductBean().
	 */
	public class SellerProductBean {

		private String productId;
		private String presPrice;
		private String imgUrl;
		
		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		
		public String getPresPrice() {
			return presPrice;
		}

		public void setPresPrice(String presPrice) {
			this.presPrice = presPrice;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}
		
	}
}
