/*
 * Holds one set meal's data: identifiers, display strings, price and evaluation strings, a nested
 * HotelBean and a list of ComboMenuBean entries. It has only the implicit no-argument constructor,
 * so every field starts null and is filled through the setters. hotelID and hotel are stored
 * separately, and nothing here keeps them consistent with each other.
 */
package com.lanrovik.starchef.bean;

import java.util.List;

public class SetMealBean {
    /**
     * Capitalized, so setId assigns by bare name; the lowercase parameter does not shadow it.
     */
    private String Id;
    private String name;
    private String images;
    /**
     * Kept as text, so callers must parse it before adding or comparing, and must handle null.
     */
    private String totalPrice;
    private String evaluateScore;
    private String summary;
    private String suitType;
    private String hotelID;
    /**
     * Capitalized like Id; setCuisine also assigns it by bare name.
     */
    private String Cuisine;
    private String desctext;
    private String evaluateCount;
    private String illustrate;
    private String state;
    private String series;
    private HotelBean hotel;
    /**
     * Stored and returned by reference, so changes made to the list through getComboMenu change
     * this bean's menu too.
     */
    private List<ComboMenuBean> comboMenu;

    public final String getId()
    {
        return Id;
    }

    public final void setId(String id)
    {
        Id = id;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getImages()
    {
        return images;
    }

    public final void setImages(String images)
    {
        this.images = images;
    }

    public final String getTotalPrice()
    {
        return totalPrice;
    }

    public final void setTotalPrice(String totalPrice)
    {
        this.totalPrice = totalPrice;
    }

    public final String getEvaluateScore()
    {
        return evaluateScore;
    }

    public final void setEvaluateScore(String evaluateScore)
    {
        this.evaluateScore = evaluateScore;
    }

    public final String getSummary()
    {
        return summary;
    }

    public final void setSummary(String summary)
    {
        this.summary = summary;
    }

    public final String getSuitType()
    {
        return suitType;
    }

    public final void setSuitType(String suitType)
    {
        this.suitType = suitType;
    }

    public final String getHotelID()
    {
        return hotelID;
    }

    public final void setHotelID(String hotelID)
    {
        this.hotelID = hotelID;
    }

    public final String getCuisine()
    {
        return Cuisine;
    }

    public final void setCuisine(String cuisine)
    {
        Cuisine = cuisine;
    }

    public final String getDesctext()
    {
        return desctext;
    }

    public final void setDesctext(String desctext)
    {
        this.desctext = desctext;
    }

    public final String getEvaluateCount()
    {
        return evaluateCount;
    }

    public final void setEvaluateCount(String evaluateCount)
    {
        this.evaluateCount = evaluateCount;
    }

    public final String getIllustrate()
    {
        return illustrate;
    }

    public final void setIllustrate(String illustrate)
    {
        this.illustrate = illustrate;
    }

    public final String getState()
    {
        return state;
    }

    public final void setState(String state)
    {
        this.state = state;
    }

    public final String getSeries()
    {
        return series;
    }

    public final void setSeries(String series)
    {
        this.series = series;
    }

    public final HotelBean getHotel()
    {
        return hotel;
    }

    public final void setHotel(HotelBean hotel)
    {
        this.hotel = hotel;
    }

    public final List<ComboMenuBean> getComboMenu()
    {
        return comboMenu;
    }

    public final void setComboMenu(List<ComboMenuBean> comboMenu)
    {
        this.comboMenu = comboMenu;
    }
}
