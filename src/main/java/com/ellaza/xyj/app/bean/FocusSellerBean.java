/*
 * Holds one followed seller's data: id, logo and ad image URLs, name, brand, surpNumber, fans,
 * sales, collection and live counts, liveTime and liveSta. All twelve fields are Strings and stay
 * null until set, so counts must be parsed before any arithmetic.
 */
package com.ellaza.xyj.app.bean;

public class FocusSellerBean {

	private String sellerId;
	private String logoUrl;
	private String	sellerName;
	/**
	 * Text such as "12", not a number.
	 */
	private String	fansNum;
	private String	imgAdUrl;
	private String	sellerBrand;
	private String surpNumber;
	private String saleNum;
    private String liveNum;
    private String liveTime;
	/**
	 * A String here, while MyFocusBean keeps liveSta as an int, so copying between the two beans
	 * needs a conversion.
	 */
	private String liveSta;
	private String collectNum;

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}
    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }
    /**
     * Returned exactly as stored, with no date parsing.
     */
    public String getLiveTime() {
        return liveTime;
    }
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerId() {
		return sellerId;
	}
	public void setImgAdUrl(String imgAdUrl) {
		this.imgAdUrl = imgAdUrl;
	}

	public String getImgAdUrl() {
		return imgAdUrl;
	}

	public void setSellerBrand(String sellerBrand) {
		this.sellerBrand = sellerBrand;
	}

	public String getSellerBrand() {
		return sellerBrand;
	}

	public void setSurpNumber(String surpNumber) {
		this.surpNumber = surpNumber;
	}

	public String getSurpNumber() {
		return surpNumber;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLiveSta(String liveSta) {
		this.liveSta = liveSta;
	}

	public String getLiveSta() {
		return liveSta;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setLiveNum(String liveNum) {
		this.liveNum = liveNum;
	}

	public String getLiveNum() {
		return liveNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	/**
	 * Returns null if the value was never set.
	 */
	public String getCollectNum() {
		return collectNum;
	}

}
