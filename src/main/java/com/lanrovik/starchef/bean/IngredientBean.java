package com.lanrovik.starchef.bean;

/**
 * An ingredient of a dish, with its amount and unit.
 */
public class IngredientBean
{
    private String name;
    private String number;
    private String unit;
    private String major;

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getNumber()
    {
        return number;
    }

    public final void setNumber(String number)
    {
        this.number = number;
    }

    public final String getUnit()
    {
        return unit;
    }

    public final void setUnit(String unit)
    {
        this.unit = unit;
    }

    public final void setMajor(String major)
    {
        this.major = major;
    }
}
