/*
 * Holds two int codes: type is set through the constructor, and type1 stays 0 until setType1 is
 * called.
 */
package com.lanrovik.starchef.bean;

public class OrderTpyeBean
{
    private int type;
    private int type1;

    public final int getType()
    {
        return type;
    }

    public final void setType(int type)
    {
        this.type = type;
    }

    public OrderTpyeBean(int type)
    {
        setType(type);
    }

    public int getType1()
    {
        return type1;
    }

    public void setType1(int type1)
    {
        this.type1 = type1;
    }
}
