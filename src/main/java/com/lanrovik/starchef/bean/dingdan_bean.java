package com.lanrovik.starchef.bean;

/**
 * One row of the order list.
 */
public class dingdan_bean
{
    private String orderID;
    private String orderNumber;
    private String orderType;
    private String status;
    private String image;
    private String title;
    private String name;
    private String summary;
    private String scheduleDate;
    private String totalPrice;
    private String idInfo;

    public final String getOrderID()
    {
        return orderID;
    }

    public final String getOrderNumber()
    {
        return orderNumber;
    }

    public final String getOrderType()
    {
        return orderType;
    }

    public final String getStatus()
    {
        return status;
    }

    public final String getImage()
    {
        return image;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getName()
    {
        return name;
    }

    public final String getSummary()
    {
        return summary;
    }

    public final String getScheduleDate()
    {
        return scheduleDate;
    }

    public final String getTotalPrice()
    {
        return totalPrice;
    }

    public final String getIdInfo()
    {
        return idInfo;
    }
}
