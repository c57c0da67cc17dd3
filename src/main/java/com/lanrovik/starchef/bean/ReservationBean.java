/*
 * Holds one dish's data: descriptive strings, price strings, ingredient and accessory lists, and
 * two booleans. The boolean isState is separate from the String state field, and both have a
 * setState overload. So setState(true) and setState("1") change different fields.
 */
package com.lanrovik.starchef.bean;

import java.util.List;

public class ReservationBean
{
    private String series;
    private String isTakeout;
    private String summary;
    private String desc;
    private String illustrate;
    private String evaluateScore;
    private String evaluateCount;
    private String state;
    private String material;
    private String hotel;
    private String collected;
    private String evaluate;
    /**
     * Capitalized list fields, assigned by bare name in the constructor and setters. They are
     * stored by reference, so the caller's later changes to a passed-in list show up here.
     */
    private List<IngredientBean> Ingredients;
    private List<AccessorieBean> Accessories;
    /**
     * No constructor sets this; it stays false until setState(boolean) is called.
     */
    private boolean isState = false;
    private String dishID;
    private String name;
    private String images;
    private String price;
    private String materialPrice;
    private String taste;
    private String efficacity;

    /**
     * Reads the boolean isState; getState() returns the unrelated String state.
     */
    public final boolean isState()
    {
        return isState;
    }

    /**
     * Java picks between this and setState(String) by the argument's compile-time type. Passing
     * null needs a String cast, or the call resolves to the String overload.
     */
    public final void setState(boolean state)
    {
        isState = state;
    }

    public final String getDishID()
    {
        return dishID;
    }

    public final void setDishID(String dishID)
    {
        this.dishID = dishID;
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

    public final String getPrice()
    {
        return price;
    }

    public final void setPrice(String price)
    {
        this.price = price;
    }

    public final String getMaterialPrice()
    {
        return materialPrice;
    }

    public final void setMaterialPrice(String materialPrice)
    {
        this.materialPrice = materialPrice;
    }

    public final String getTaste()
    {
        return taste;
    }

    public final void setTaste(String taste)
    {
        this.taste = taste;
    }

    public final String getEfficacity()
    {
        return efficacity;
    }

    public final void setEfficacity(String efficacity)
    {
        this.efficacity = efficacity;
    }

    public boolean isCanRemove()
    {
        return canRemove;
    }

    public void setCanRemove(boolean canRemove)
    {
        this.canRemove = canRemove;
    }

    /**
     * Declared after the methods, but Java still runs this initializer before any constructor
     * body. So the no-argument constructor gives true, and only the ten-argument constructor or
     * setCanRemove can set false.
     */
    private boolean canRemove = true;
    /**
     * Leaves every String and list null, isState false and canRemove true.
     */
    public ReservationBean()
    {
    }

    /**
     * Sets only these ten fields. hotelID, series, summary, state and the other strings stay null,
     * and isState stays false.
     */
    public ReservationBean(String dishID, String name, String images, String price, String materialPrice,
                           String taste, String efficacity, List<IngredientBean> ingredients, List<AccessorieBean> accessories, boolean canRemove)
    {
        this.dishID = dishID;
        this.name = name;
        this.images = images;
        this.price = price;
        this.materialPrice = materialPrice;
        this.taste = taste;
        this.efficacity = efficacity;
        Ingredients = ingredients;
        Accessories = accessories;
        this.canRemove =  canRemove;
    }



    /**
     * Declared after the constructors but initialized like the other fields, so it is null until
     * setHotelID is called.
     */
    private String hotelID;

    public final String getHotelID()
    {
        return hotelID;
    }

    public final void setHotelID(String hotelID)
    {
        this.hotelID = hotelID;
    }

    public final String getSeries()
    {
        return series;
    }

    public final void setSeries(String series)
    {
        this.series = series;
    }

    public final String getIsTakeout()
    {
        return isTakeout;
    }

    public final void setIsTakeout(String isTakeout)
    {
        this.isTakeout = isTakeout;
    }

    public final String getSummary()
    {
        return summary;
    }

    public final void setSummary(String summary)
    {
        this.summary = summary;
    }

    public final String getDesc()
    {
        return desc;
    }

    public final void setDesc(String desc)
    {
        this.desc = desc;
    }

    public final String getIllustrate()
    {
        return illustrate;
    }

    public final void setIllustrate(String illustrate)
    {
        this.illustrate = illustrate;
    }

    public final String getEvaluateScore()
    {
        return evaluateScore;
    }

    public final void setEvaluateScore(String evaluateScore)
    {
        this.evaluateScore = evaluateScore;
    }

    public final String getEvaluateCount()
    {
        return evaluateCount;
    }

    public final void setEvaluateCount(String evaluateCount)
    {
        this.evaluateCount = evaluateCount;
    }

    public final String getState()
    {
        return state;
    }

    /**
     * Overload that takes a String; it changes only the text field, never isState.
     */
    public final void setState(String state)
    {
        this.state = state;
    }

    public final String getMaterial()
    {
        return material;
    }

    public final void setMaterial(String material)
    {
        this.material = material;
    }

    public final String getHotel()
    {
        return hotel;
    }

    public final void setHotel(String hotel)
    {
        this.hotel = hotel;
    }

    public final String getCollected()
    {
        return collected;
    }

    public final void setCollected(String collected)
    {
        this.collected = collected;
    }

    public final String getEvaluate()
    {
        return evaluate;
    }

    public final void setEvaluate(String evaluate)
    {
        this.evaluate = evaluate;
    }

    public final List<IngredientBean> getIngredients()
    {
        return Ingredients;
    }

    public final void setIngredients(List<IngredientBean> ingredients)
    {
        Ingredients = ingredients;
    }

    public final List<AccessorieBean> getAccessories()
    {
        return Accessories;
    }

    public final void setAccessories(List<AccessorieBean> accessories)
    {
        Accessories = accessories;
    }
}
