/*
 * Holds one set meal as a list-level record. It has plain string fields for identity, price,
 * rating and sale state, plus lists of the meal's dishes and of its shops, each read and written
 * through a matching getter and setter pair. No method checks or converts a value, so prices,
 * scores and counts stay text, and any arithmetic on them needs the caller to parse them first.
 */
package com.lanrovik.starchef.bean;

import java.util.List;

public class SetMealBean_taocan {
    private String Id;//套餐ID
    private String name;//套餐名称
    private String images;//套餐图片
    private String totalPrice;//套餐总价

    private String evaluateScore;//用户评分
    private String summary;//健康提示
    private String suitType;//适宜人群
    private String hotelID;//商家ID

    private String Cuisine;//菜系（川菜）
    private String desctext;//菜系描述
    private String evaluateCount;//评价数
    private String illustrate;//评价语
    private String state;//状态：1在售，0下架

    private String series;//适宜人群描述
    /**
     * Both lists are stored and returned by reference, with no copy, so a caller that edits a
     * returned list edits this bean's list as well; either stays null until its setter is called.
     */
    private List<ComboMenuBean> comboMenu;
    /**
     * Unlike the set meal detail bean, which holds one HotelBean, this field holds a list of them.
     */
    private List<HotelBean> hotel;

    /**
     * Only getHotel and setHotel lack the final modifier, so a subclass can override just this
     * pair and none of the other accessors.
     */
    public List<HotelBean> getHotel() {
        return hotel;
    }

    public void setHotel(List<HotelBean> hotel) {
        this.hotel = hotel;
    }

    public final String getId() {
        return Id;
    }

    public final void setId(String id) {
        this.Id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getImages() {
        return images;
    }

    public final void setImages(String images) {
        this.images = images;
    }

    public final String getTotalPrice() {
        return totalPrice;
    }

    public final void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public final String getEvaluateScore() {
        return evaluateScore;
    }

    public final void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getSuitType() {
        return suitType;
    }

    public final void setSuitType(String suitType) {
        this.suitType = suitType;
    }

    public final String getHotelID() {
        return hotelID;
    }

    public final void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public final String getCuisine() {
        return Cuisine;
    }

    public final void setCuisine(String Cuisine) {
        this.Cuisine = Cuisine;
    }

    public final String getDesctext() {
        return desctext;
    }

    public final void setDesctext(String desctext) {
        this.desctext = desctext;
    }

    public final String getEvaluateCount() {
        return evaluateCount;
    }

    public final void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public final String getIllustrate() {
        return illustrate;
    }

    public final void setIllustrate(String illustrate) {
        this.illustrate = illustrate;
    }

    public final String getState() {
        return state;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getSeries() {
        return series;
    }

    public final void setSeries(String series) {
        this.series = series;
    }

    public final List<ComboMenuBean> getComboMenu() {
        return comboMenu;
    }

    public final void setComboMenu(List<ComboMenuBean> comboMenu) {
        this.comboMenu = comboMenu;
    }
}
