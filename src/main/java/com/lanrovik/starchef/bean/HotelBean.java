package com.lanrovik.starchef.bean;

/**
 * Hotel record as the server sends it, alone in hotel lists and nested as the hotel of chefs, set
 * meals and dishes.
 */
public class HotelBean
{
    private String hotelID;
    private String name;
    private String distance;
    private String star;
    private String scheduleCount;
    private String menuSeries;
    private String evaluateScore;
    private String address;
    private String images;
    private String serviceArea;

    public final String getHotelID()
    {
        return hotelID;
    }

    public final String getName()
    {
        return name;
    }

    public final String getDistance()
    {
        return distance;
    }

    public final String getStar()
    {
        return star;
    }

    public final String getScheduleCount()
    {
        return scheduleCount;
    }

    public final String getMenuSeries()
    {
        return menuSeries;
    }

    public final String getEvaluateScore()
    {
        return evaluateScore;
    }

    public final String getAddress()
    {
        return address;
    }

    public final String getImages()
    {
        return images;
    }

    public final String getServiceArea()
    {
        return serviceArea;
    }
}
