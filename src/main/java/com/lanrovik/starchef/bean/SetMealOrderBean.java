/*
 * Packs the fields of one order request into a single object: the constructor sets all ten values
 * at once, and each value can later be read or replaced through its final getter and setter. Every
 * value, including quantity and prices, is a string, so nothing here checks that they are numeric
 * or agree with each other.
 */
package com.lanrovik.starchef.bean;

/**
 * 订餐请求传的bean
 */
public class SetMealOrderBean {
    private String orderType;//订单类型（1、微厨上门，2、预约微厨，3、预约门店，4、预约套餐）
    private String userID;//下单用户ID
    private String mobile;//用户手机号
    private String address;//用户地址
    private String scheduleDate;//预多少时间到店
    private String dishID;//订单号
    private String dishNumber;//数量
    private String dishPrice;//菜品单价
    private String hotelID;//门店ID
    /**
     * The capitalized field name differs from the constructor parameter price only by case, and
     * that difference is how the constructor tells them apart.
     */
    private String Price;//优惠价格

    public final String getOrderType() {
        return orderType;
    }

    public final void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public final String getUserID() {
        return userID;
    }

    public final void setUserID(String userID) {
        this.userID = userID;
    }

    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getScheduleDate() {
        return scheduleDate;
    }

    public final void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public final String getDishID() {
        return dishID;
    }

    public final void setDishID(String dishID) {
        this.dishID = dishID;
    }

    public final String getDishNumber() {
        return dishNumber;
    }

    public final void setDishNumber(String dishNumber) {
        this.dishNumber = dishNumber;
    }

    public final String getDishPrice() {
        return dishPrice;
    }

    public final void setDishPrice(String dishPrice) {
        this.dishPrice = dishPrice;
    }

    public final String getHotelID() {
        return hotelID;
    }

    public final void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public final String getPrice() {
        return Price;
    }

    public final void setPrice(String Price) {
        this.Price = Price;
    }

    /**
     * This is the only constructor, so Java adds no no-argument one: code that builds the bean
     * must supply all ten values in this order, and swapping two string arguments still compiles
     * without any error.
     */
    public SetMealOrderBean(String orderType, String userID, String mobile, String address, String scheduleDate, String dishID, String dishNumber, String dishPrice, String hotelID, String price) {
        this.orderType = orderType;
        this.userID = userID;
        this.mobile = mobile;
        this.address = address;
        this.scheduleDate = scheduleDate;
        this.dishID = dishID;
        this.dishNumber = dishNumber;
        this.dishPrice = dishPrice;
        this.hotelID = hotelID;
        // The bare name here is the field, because the parameter is the lowercase price; writing
        // price = price would assign the parameter to itself and leave the field null.
        Price = price;
    }
}
