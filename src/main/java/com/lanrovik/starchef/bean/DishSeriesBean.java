package com.lanrovik.starchef.bean;

/**
 * A cuisine series of the filters.
 */
public class DishSeriesBean
{
    private String id;
    private String name;

    public final String getId()
    {
        return id;
    }

    public final void setId(String id)
    {
        this.id = id;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }
}
