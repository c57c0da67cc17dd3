/*
 * Gathers the fields of a chef home-visit order: who orders and where, which chef and service,
 * when the service starts, and the separate price parts. Each field is set and read through a
 * final getter and setter pair with no checks. All prices are strings, so nothing here adds them
 * up or keeps the displayed total in line with its parts.
 */
package com.lanrovik.starchef.bean;

/**
 * 上门订餐
 */
public class TheDoorOrderBean {
    private String userID;//用户ID
    private String mobile;//用户手机号
    private String address;//收餐地址
    private String chefID;//厨师ID
    private String chefServiceID;//上门服务ID
    private String scheduleDate;//服务开始时间
    private String chefPrice;//厨师价格
    /**
     * The flag is a string where "0" means ingredients are needed, the reverse of a usual
     * true/false reading, so a caller must compare the text rather than treat it as a boolean.
     */
    private String hasMaterial;//0需要，1不需要
    private String materialPrice;//食材费用
    private String waiterPrice;//服务费用
    private String dishPrice;//普通菜品的费用
    /**
     * With a chef price of 200, ingredients at 50, a service fee of 30 and dishes at 0, a total of
     * 280 must be built by the caller and set here; changing a part later leaves this value
     * unchanged.
     */
    private String OrderWaiter; //APP展示的总价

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

    public final String getChefID() {
        return chefID;
    }

    public final void setChefID(String chefID) {
        this.chefID = chefID;
    }

    public final String getChefServiceID() {
        return chefServiceID;
    }

    public final void setChefServiceID(String chefServiceID) {
        this.chefServiceID = chefServiceID;
    }

    public final String getScheduleDate() {
        return scheduleDate;
    }

    public final void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public final String getChefPrice() {
        return chefPrice;
    }

    public final void setChefPrice(String chefPrice) {
        this.chefPrice = chefPrice;
    }

    public final String getHasMaterial() {
        return hasMaterial;
    }

    public final void setHasMaterial(String hasMaterial) {
        this.hasMaterial = hasMaterial;
    }

    public final String getMaterialPrice() {
        return materialPrice;
    }

    public final void setMaterialPrice(String materialPrice) {
        this.materialPrice = materialPrice;
    }

    public final String getWaiterPrice() {
        return waiterPrice;
    }

    public final void setWaiterPrice(String waiterPrice) {
        this.waiterPrice = waiterPrice;
    }

    public final String getDishPrice() {
        return dishPrice;
    }

    public final void setDishPrice(String dishPrice) {
        this.dishPrice = dishPrice;
    }

    public final String getOrderWaiter() {
        return OrderWaiter;
    }

    public final void setOrderWaiter(String OrderWaiter) {
        this.OrderWaiter = OrderWaiter;
    }
}
