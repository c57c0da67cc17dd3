package com.lanrovik.starchef.bean;

/**
 * One dish of a set meal's menu group.
 */
public class ComboMenuInfoBean
{
    private String name;
    private String price;

    public final String getName()
    {
        return name;
    }

    public final String getPrice()
    {
        return price;
    }
}
