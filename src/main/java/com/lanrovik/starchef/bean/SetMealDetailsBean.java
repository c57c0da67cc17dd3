/*
 * Carries everything a set meal detail view needs in one object: the list-level meal fields plus a
 * collected flag, the reviews and a single shop. Each field is a plain string or object, read and
 * written through a final getter and setter pair with no checks. The class keeps no rule between
 * fields; for example, nothing ties hotelID to the shop held in hotel, or evaluateCount to the
 * size of the review list.
 */
package com.lanrovik.starchef.bean;

import java.util.List;

/**
 * 套餐详情
 */
public class SetMealDetailsBean {
    /**
     * As in the list bean, the field name starts with a capital letter while the accessors are
     * getId and setId; Cuisine and getCuisine differ the same way, so field-based and
     * accessor-based mapping see different keys.
     */
    private String Id;//套餐ID
    private List<ComboMenuBean> comboMenu;//套餐集合
    private String Cuisine;//菜系（川菜）
    private String name;//套餐名称
    private String images;//套餐图片
    private String totalPrice;//套餐总价
    private String summary;//健康提示
    private String desctext;//菜系描述
    /**
     * Score and count are text, so an average of 4.5 over 12 reviews arrives as the strings "4.5"
     * and "12", and both must be parsed before any sum or comparison.
     */
    private String evaluateScore;//用户评分
    private String evaluateCount;//评价数
    private String illustrate;//评价语
    /**
     * Stored as text, so a test for the collected state has to compare strings, not numbers; a
     * null here, the value before any set, matches neither state.
     */
    private String collected;//是否收藏0未收藏1已经收藏
    /**
     * The review list is kept and handed back as the same reference, so edits made through the
     * returned list change this bean directly.
     */
    private List<EvaluateBean> evaluate; //评论列表
    private String suitType;//适宜人群
    private String hotelID;//商家ID
    private String state;//状态：1在售，0下架
    private String series;//适宜人群描述
    /**
     * A single shop here, while the list-level set meal bean keeps a list of shops, so code that
     * moves data between the two beans must pick or wrap one.
     */
    private HotelBean hotel;
    public final String getId() {
        return Id;
    }

    public final void setId(String id) {
        this.Id = id;
    }

    public final List<ComboMenuBean> getComboMenu() {
        return comboMenu;
    }

    public final void setComboMenu(List<ComboMenuBean> comboMenu) {
        this.comboMenu = comboMenu;
    }

    public final String getCuisine() {
        return Cuisine;
    }

    public final void setCuisine(String Cuisine) {
        this.Cuisine = Cuisine;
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

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getDesctext() {
        return desctext;
    }

    public final void setDesctext(String desctext) {
        this.desctext = desctext;
    }

    public final String getEvaluateScore() {
        return evaluateScore;
    }

    public final void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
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

    public final String getCollected() {
        return collected;
    }

    public final void setCollected(String collected) {
        this.collected = collected;
    }

    public final List<EvaluateBean> getEvaluate() {
        return evaluate;
    }

    public final void setEvaluate(List<EvaluateBean> evaluate) {
        this.evaluate = evaluate;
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

    public final HotelBean getHotel() {
        return hotel;
    }

    public final void setHotel(HotelBean hotel) {
        this.hotel = hotel;
    }
}
