/*
 * Holds one product's detail fields as a mutable bean: each private field is read and written only
 * through its own getter and setter pair, with no validation, conversion or derived values between
 * them. Prices, freight and tax are kept as strings, so any arithmetic or formatting happens in
 * the caller.
 */
package com.ellaza.xyj.app.bean;

public class ProductDetailBean {

	/**
	 * Stays 0 until setNoReasonDays is called, since an int field cannot be null; every String
	 * field below starts as null instead.
	 */
	private int noReasonDays;
	private String freeShipping;
	private String freeTax;
	private String freight;
	private String tax;
	
	private String sellerName;
	private String un;
	private String productId;
	private String sellerId;
	private String sellerBrand;
	private String logoUrl;
	
	private String lnkUrl;
	/**
	 * Being an int, an unset collect status reads as 0 rather than null.
	 */
	private int collectSta;
	/**
	 * Both prices are strings, so comparing them means parsing them first; for example, "9.9"
	 * against "10" compared as text puts "9.9" after "10".
	 */
	private String presPrice;
	private String origPrice;
	private String nationality;
	private String title;
	private String imgUrl;
	private String content;
	private String flagUrl;
	
	public void setNoReasonDays(int noReasonDays) {
		this.noReasonDays = noReasonDays;
	}

	public int getNoReasonDays() {
		return noReasonDays;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getTax() {
		return tax;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreeTax(String freeTax) {
		this.freeTax = freeTax;
	}

	public String getFreeTax() {
		return freeTax;
	}

	public void setFreeShipping(String freeShipping) {
		this.freeShipping = freeShipping;
	}

	public String getFreeShipping() {
		return freeShipping;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	/**
	 * JavaBeans introspection derives the property name UN, not un, from getUN and setUN, because
	 * names that begin with two capitals are left as they are.
	 */
	public String getUN() {
		return un;
	}

	public void setUN(String un) {
		this.un = un;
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

	public String getOrigPrice() {
		return origPrice;
	}

	public void setOrigPrice(String origPrice) {
		this.origPrice = origPrice;
	}

	public String getPresPrice() {
		return presPrice;
	}

	public void setPresPrice(String presPrice) {
		this.presPrice = presPrice;
	}

	public int getCollectSta() {
		return collectSta;
	}

	public void setCollectSta(int collectSta) {
		this.collectSta = collectSta;
	}

	public String getLnkUrl() {
		return lnkUrl;
	}

	public void setLnkUrl(String lnkUrl) {
		this.lnkUrl = lnkUrl;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFlagUrl() {
		return flagUrl;
	}

	public void setFlagUrl(String flagUrl) {
		this.flagUrl = flagUrl;
	}
}
