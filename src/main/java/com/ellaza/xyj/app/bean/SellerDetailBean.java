/*
 * Carries a seller's detail-page data as a mutable bean: sales, live and fan counts, three scores,
 * live timing, identity and image links, plus an inner SellerProductBean for per-product fields.
 * Accessors store and return values unchanged, with no validation. Unlike SellerBean, sellerId and
 * attenSta are ints here, so an unset value reads as 0 and a string id must be parsed before it is
 * passed to setSellerId.
 */
package com.ellaza.xyj.app.bean;

import java.util.List;

public class SellerDetailBean {
	
	/**
	 * Counts and scores are strings, so a score such as "4.8" must be parsed before it is averaged
	 * or compared numerically.
	 */
	private String saleNum;
	private String liveNum;
	private String fansNum;
	private String serviceScore;
	private String speedScore;
	
	private String describeScore;
	/**
	 * An int id tops out at 2147483647, so larger numeric ids cannot be held here.
	 */
	private int sellerId;
	private String liveTitle;
	private String liveTime;
	private String systemTime;
	
	/**
	 * liveStartTime, liveTime and systemTime are separate strings, and nothing here computes one
	 * from another.
	 */
	private String liveStartTime;
	private String sellerName;
	private String sellerBrand;
	private String sellerAddr;
	private int attenSta;
	
	private String logoUrl;
	private String imgAdUrl;
	private String lnkSellerUrl;
	
	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getLiveNum() {
		return liveNum;
	}

	public void setLiveNum(String liveNum) {
		this.liveNum = liveNum;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getServiceScore() {
		return serviceScore;
	}

	public void setServiceScore(String serviceScore) {
		this.serviceScore = serviceScore;
	}

	public String getSpeedScore() {
		return speedScore;
	}

	public void setSpeedScore(String speedScore) {
		this.speedScore = speedScore;
	}

	public String getDescribeScore() {
		return describeScore;
	}

	public void setDescribeScore(String describeScore) {
		this.describeScore = describeScore;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public String getLiveStartTime() {
		return liveStartTime;
	}

	public void setLiveStartTime(String liveStartTime) {
		this.liveStartTime = liveStartTime;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerBrand() {
		return sellerBrand;
	}

	public void setSellerBrand(String sellerBrand) {
		this.sellerBrand = sellerBrand;
	}

	public String getSellerAddr() {
		return sellerAddr;
	}

	public void setSellerAddr(String sellerAddr) {
		this.sellerAddr = sellerAddr;
	}

	public int getAttenSta() {
		return attenSta;
	}

	public void setAttenSta(int attenSta) {
		this.attenSta = attenSta;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getImgAdUrl() {
		return imgAdUrl;
	}

	public void setImgAdUrl(String imgAdUrl) {
		this.imgAdUrl = imgAdUrl;
	}

	public String getLnkSellerUrl() {
		return lnkSellerUrl;
	}

	public void setLnkSellerUrl(String lnkSellerUrl) {
		this.lnkSellerUrl = lnkSellerUrl;
	}

	/**
	 * This is a distinct type from SellerBean.SellerProductBean despite the same simple name, so
	 * an instance of one cannot be used as the other. As a non-static inner class it needs an
	 * enclosing SellerDetailBean, for example detail.new SellerProductBean().
	 */
	public class SellerProductBean {

		private int noReasonDays;
		private String freeShipping;
		private String freeTax;
		
		/**
		 * Stays null until setImages is called, unlike SellerBean.items, which starts empty, so
		 * callers must check for null before iterating. ImageBean has no import, so it resolves to
		 * a type in this same package.
		 */
		private List<ImageBean> images;
		private String title;
		private String content;
		private String presPrice;
		
		private String productId;
		/**
		 * Stored as a string, so a count such as "3" must be parsed before it is compared with a
		 * quantity.
		 */
		private String surpNumber;
		/**
		 * collectSta is an int that defaults to 0, while collectId is a separate string that stays
		 * null until set.
		 */
		private int collectSta;
		private String collectId;
		private String lnkUrl;
		
		public void setNoReasonDays(int noReasonDays) {
			this.noReasonDays = noReasonDays;
		}

		public int getNoReasonDays() {
			return noReasonDays;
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

		public List<ImageBean> getImages() {
			return images;
		}

		/**
		 * Stores the caller's list reference, so later changes to that list show through
		 * getImages.
		 */
		public void setImages(List<ImageBean> images) {
			this.images = images;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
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

		public String getSurpNumber() {
			return surpNumber;
		}

		public void setSurpNumber(String surpNumber) {
			this.surpNumber = surpNumber;
		}

		public int getCollectSta() {
			return collectSta;
		}

		public void setCollectSta(int collectSta) {
			this.collectSta = collectSta;
		}

		public String getCollectId() {
			return collectId;
		}

		public void setCollectId(String collectId) {
			this.collectId = collectId;
		}
		
		public String getLnkUrl() {
			return lnkUrl;
		}

		public void setLnkUrl(String lnkUrl) {
			this.lnkUrl = lnkUrl;
		}
	}
}
