package com.lanrovik.starchef.bean;

/**
 * A kind of waiter a hotel hires out, with the count the user picked (number starts at 0).
 */
public class WaiterBean
{
    private String waiterID;
    private String name;
    private String price;
    private String sex;
    private int number;

    public final String getWaiterID()
    {
        return waiterID;
    }

    public final String getName()
    {
        return name;
    }

    public final String getPrice()
    {
        return price;
    }

    public final String getSex()
    {
        return sex;
    }

    public final int getNumber()
    {
        return number;
    }

    public final void setNumber(int number)
    {
        this.number = number;
    }
}
