/*
 * Holds one followed seller entry: id, logo and ad image URLs, name, brand, surpNumber, collection
 * and live counts, liveTime and liveSta. Every field except liveSta is a String that starts as
 * null.
 */
package com.ellaza.xyj.app.bean;

public class MyFocusBean {

    private String sellerId;
    private String logoUrl;
    private String sellerName;
    private String sellerBrand;
    private String imgAdUrl;
    private String surpNumber;
    private String collectNum;
    private String liveNum;
    /**
     * Plain text with no parsing.
     */
    private String liveTime;
    /**
     * An int here, while FocusSellerBean keeps it as a String. It is 0 when never set, which a
     * caller cannot tell apart from an explicit 0.
     */
    private int liveSta;

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getImgAdUrl() {
        return imgAdUrl;
    }

    public void setImgAdUrl(String imgAdUrl) {
        this.imgAdUrl = imgAdUrl;
    }

    public String getSellerBrand() {
        return sellerBrand;
    }

    public void setSellerBrand(String sellerBrand) {
        this.sellerBrand = sellerBrand;
    }

    public String getSurpNumber() {
        return surpNumber;
    }

    public void setSurpNumber(String surpNumber) {
        this.surpNumber = surpNumber;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getLiveSta() {
        return liveSta;
    }

    /**
     * Takes an int, so any text value from elsewhere has to be parsed before it is passed in.
     */
    public void setLiveSta(int liveSta) {
        this.liveSta = liveSta;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

}
