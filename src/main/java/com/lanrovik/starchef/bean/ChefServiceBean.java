/*
 * Holds one chef service entry as six String fields with final getters and setters. Because it
 * implements Serializable and all its fields are Strings, a whole instance can be serialized, for
 * example into an Intent extra or Bundle, with no custom code.
 */
package com.lanrovik.starchef.bean;

import java.io.Serializable;

public class ChefServiceBean implements Serializable
{
    private String chefServiceID;
    private String name;
    private String images;
    private String maxItem;
    /**
     * The price is kept as text, so callers must parse it before doing any arithmetic, and must
     * handle a null or non-numeric value.
     */
    private String chefPrice;
    private String hotelID;

    public final String getChefServiceID()
    {
        return chefServiceID;
    }

    public final void setChefServiceID(String chefServiceID)
    {
        this.chefServiceID = chefServiceID;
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

    public final String getMaxItem()
    {
        return maxItem;
    }

    public final void setMaxItem(String maxItem)
    {
        this.maxItem = maxItem;
    }

    public final String getChefPrice()
    {
        return chefPrice;
    }

    public final void setChefPrice(String chefPrice)
    {
        this.chefPrice = chefPrice;
    }

    public final String getHotelID()
    {
        return hotelID;
    }

    public final void setHotelID(String hotelID)
    {
        this.hotelID = hotelID;
    }
}
