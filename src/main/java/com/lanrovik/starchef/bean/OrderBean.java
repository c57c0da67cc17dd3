/*
 * Gathers the values of one order, including customer, chef, service, schedule date and the
 * separate price parts, into sixteen String fields. The only constructor takes all sixteen in
 * declaration order, so each instance starts fully populated and any later change goes through the
 * setters. Amounts and flags are all strings, so callers must parse them before computing any
 * total.
 */
package com.lanrovik.starchef.bean;

public class OrderBean
{
    private String orderType;
    private String userID;
    private String mobile;
    private String address;
    private String chefID;
    private String chefServiceID;
    private String scheduleDate;
    private String chefPrice;
    /**
     * A String rather than a boolean; this class accepts any text for it and does not check it.
     */
    private String hasMaterial;
    private String materialPrice;
    private String waiterPrice;
    private String dishPrice;
    /**
     * Capitalized, unlike its neighbours, so the setter and constructor assign it by bare name.
     */
    private String OrderWaiter;
    private String dishID;
    private String dishNumber;
    private String hotelID;

    public final String getOrderType()
    {
        return orderType;
    }

    public final void setOrderType(String orderType)
    {
        this.orderType = orderType;
    }

    public final String getUserID()
    {
        return userID;
    }

    public final void setUserID(String userID)
    {
        this.userID = userID;
    }

    public final String getMobile()
    {
        return mobile;
    }

    public final void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public final String getAddress()
    {
        return address;
    }

    public final void setAddress(String address)
    {
        this.address = address;
    }

    public final String getChefID()
    {
        return chefID;
    }

    public final void setChefID(String chefID)
    {
        this.chefID = chefID;
    }

    public final String getChefServiceID()
    {
        return chefServiceID;
    }

    public final void setChefServiceID(String chefServiceID)
    {
        this.chefServiceID = chefServiceID;
    }

    public final String getScheduleDate()
    {
        return scheduleDate;
    }

    public final void setScheduleDate(String scheduleDate)
    {
        this.scheduleDate = scheduleDate;
    }

    public final String getChefPrice()
    {
        return chefPrice;
    }

    public final void setChefPrice(String chefPrice)
    {
        this.chefPrice = chefPrice;
    }

    public final String getHasMaterial()
    {
        return hasMaterial;
    }

    public final void setHasMaterial(String hasMaterial)
    {
        this.hasMaterial = hasMaterial;
    }

    public final String getMaterialPrice()
    {
        return materialPrice;
    }

    public final void setMaterialPrice(String materialPrice)
    {
        this.materialPrice = materialPrice;
    }

    public final String getWaiterPrice()
    {
        return waiterPrice;
    }

    public final void setWaiterPrice(String waiterPrice)
    {
        this.waiterPrice = waiterPrice;
    }

    public final String getDishPrice()
    {
        return dishPrice;
    }

    public final void setDishPrice(String dishPrice)
    {
        this.dishPrice = dishPrice;
    }

    public final String getOrderWaiter()
    {
        return OrderWaiter;
    }

    public final void setOrderWaiter(String orderWaiter)
    {
        OrderWaiter = orderWaiter;
    }

    public final String getDishID()
    {
        return dishID;
    }

    public final void setDishID(String dishID)
    {
        this.dishID = dishID;
    }

    public final String getDishNumber()
    {
        return dishNumber;
    }

    public final void setDishNumber(String dishNumber)
    {
        this.dishNumber = dishNumber;
    }

    public final String getHotelID()
    {
        return hotelID;
    }

    public final void setHotelID(String hotelID)
    {
        this.hotelID = hotelID;
    }

    /**
     * All sixteen parameters are Strings passed by position, so the compiler cannot catch two
     * swapped arguments. Passing chefPrice where materialPrice belongs would compile and silently
     * store each value in the other field. Callers must match this order exactly.
     */
    public OrderBean(String orderType, String userID, String mobile, String address, String chefID,
                     String chefServiceID, String scheduleDate, String chefPrice, String hasMaterial,
                     String materialPrice, String waiterPrice, String dishPrice, String orderWaiter,
                     String dishID, String dishNumber, String hotelID)
    {
        this.orderType = orderType;
        this.userID = userID;
        this.mobile = mobile;
        this.address = address;
        this.chefID = chefID;
        this.chefServiceID = chefServiceID;
        this.scheduleDate = scheduleDate;
        this.chefPrice = chefPrice;
        this.hasMaterial = hasMaterial;
        this.materialPrice = materialPrice;
        this.waiterPrice = waiterPrice;
        this.dishPrice = dishPrice;
        OrderWaiter = orderWaiter;
        this.dishID = dishID;
        this.dishNumber = dishNumber;
        this.hotelID = hotelID;
    }
}
