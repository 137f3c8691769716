/*
 * Holds one past live session: address, brand, title, time string, seller id and a list of
 * ImageInfo entries. The accessors leave out the fields' old prefix; for example, setLiveTime
 * writes oldLiveTimeStr and setSellerID writes oldSellerId.
 */
package com.ellaza.xyj.app.bean;

import java.util.List;

public class OldCastBean {

	private String oldLiveAddr;
	private String oldLiveBrand;
	private String oldLiveTimeStr;
	private String oldLiveTitle;
	private int oldSellerId;
	/**
	 * Null until setImages is called; getImages returns this same list.
	 */
	private List<ImageInfo> images;

	public void setImages(List<ImageInfo> list) {
		this.images = list;
	}

	public List<ImageInfo> getImages() {
		return images;
	}

	public void setLiveAddr(String addr) {
		this.oldLiveAddr = addr;
	}

	public String getLiveAddr() {
		return oldLiveAddr;
	}

	public void setLiveBrand(String brand) {
		this.oldLiveBrand = brand;
	}

	public String getLiveBrand() {
		return oldLiveBrand;
	}

	public void setLiveTitle(String ti) {
		this.oldLiveTitle = ti;
	}

	public String getLiveTitle() {
		return oldLiveTitle;
	}

	public void setLiveTime(String tim) {
		this.oldLiveTimeStr = tim;
	}

	public String getLiveTime() {
		return oldLiveTimeStr;
	}

	public void setSellerID(int id) {
		this.oldSellerId = id;
	}

	public int getSellerID() {
		return oldSellerId;
	}

	/**
	 * A non-static inner class, so it needs an outer OldCastBean instance. getImgUrl and setImgUrl
	 * use smallImgUrl, while getPrice and setPrice use dpri.
	 */
	public class ImageInfo {
		private String bigImgUrl;
		private String smallImgUrl;
		private String dpri;

		public void setBigImgUrl(String url) {
			this.bigImgUrl = url;
		}

		public String getBigImgUrl() {
			return bigImgUrl;
		}

		public void setImgUrl(String url) {
			this.smallImgUrl = url;
		}

		public String getImgUrl() {
			return smallImgUrl;
		}

		public void setPrice(String price) {
			this.dpri = price;
		}

		public String getPrice() {
			return dpri;
		}

	}
}
