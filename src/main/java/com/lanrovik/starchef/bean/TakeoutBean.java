/*
 * Describes one dish in a shop's takeout list: its identity, price, rating, taste and ingredient
 * text, its sale and collection flags, and the owning shop. Every field is set and read through a
 * final getter and setter pair with no checks, so the bean only carries data. Flag fields such as
 * isTakeout, collected and state stay strings and must be compared as text. Unlike the takeout
 * detail bean, material and evaluate are single strings here rather than lists.
 */
package com.lanrovik.starchef.bean;

/**
 * 门店详情里面外卖的菜品列表
 */
public class TakeoutBean {
    private String dishID;//菜品ID
    private String name;//菜品名称
    private String images;//菜品图片
    /**
     * Two prices exist, price for the dish and materialPrice for its ingredients; neither is
     * parsed or added here, so a value such as "18.5" stays the string "18.5" until a caller
     * converts it.
     */
    private String price;//菜品价格
    private String evaluateScore;//用户评分
    private String summary;//菜品简介
    private String illustrate;//评价语
    private String series;//菜品属性（海鲜、酸辣、清淡）
    /**
     * One field carries three meanings, so a caller testing for takeout must compare against "1"
     * rather than read the value as a yes or no flag.
     */
    private String isTakeout;//0、门店，1、外卖，2、新品
    private String taste;//口味
    private String efficacity;//效果
    private String materialPrice;//食材价格
    private String collected;//是否收藏0未收藏1已经收藏
    private String state;//状态：1在售，0下架

    private String evaluateCount;//评价数
    private String desc;//注释说明

    /**
     * The shop is held as an object alongside the separate hotelID string, and nothing keeps the
     * two in step: setting one leaves the other as it was.
     */
    private HotelBean hotel;
    /**
     * In the takeout detail bean the field of the same name is a list of MaterialBean; here it is
     * one string, so code that reads one bean's material cannot be reused for the other.
     */
    private String material;
    /**
     * The field names Ingredients and Accessories start with capitals while their accessors read
     * getIngredients and getAccessories, so mapping by field name and mapping by accessor name
     * yield different keys.
     */
    private String Ingredients; //配料
    private String Accessories;//辅料

    private String hotelID;//商家ID
    /**
     * A single string, whereas the takeout detail bean keeps its reviews as a list of
     * EvaluateBean.
     */
    private String evaluate;//评价

    public final String getDesc() {
        return desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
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

    public final String getCollected() { return collected; }

    public final void setCollected(String collected) { this.collected = collected; }

    public final String getDishID() {
        return dishID;
    }

    public final void setDishID(String dishID) {
        this.dishID = dishID;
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

    public final String getPrice() {
        return price;
    }

    public final void setPrice(String price) {
        this.price = price;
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

    public final String getSeries() {
        return series;
    }

    public final void setSeries(String series) {
        this.series = series;
    }

    public final String getIsTakeout() {
        return isTakeout;
    }

    public final void setIsTakeout(String isTakeout) {
        this.isTakeout = isTakeout;
    }

    public final String getTaste() {
        return taste;
    }

    public final void setTaste(String taste) {
        this.taste = taste;
    }

    public final String getEfficacity() {
        return efficacity;
    }

    public final void setEfficacity(String efficacity) {
        this.efficacity = efficacity;
    }

    public final String getMaterialPrice() {
        return materialPrice;
    }

    public final void setMaterialPrice(String materialPrice) {
        this.materialPrice = materialPrice;
    }

    public final String getState() {
        return state;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getMaterial() {
        return material;
    }

    public final void setMaterial(String material) {
        this.material = material;
    }

    public final String getIngredients() {
        return Ingredients;
    }

    public final void setIngredients(String Ingredients) {
        this.Ingredients = Ingredients;
    }

    public final String getAccessories() {
        return Accessories;
    }

    public final void setAccessories(String Accessories) {
        this.Accessories = Accessories;
    }

    public final String getHotelID() {
        return hotelID;
    }

    public final void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public final String getEvaluate() {
        return evaluate;
    }

    public final void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public final HotelBean getHotel() {
        return hotel;
    }

    public final void setHotel(HotelBean hotel) {
        this.hotel = hotel;
    }
}
