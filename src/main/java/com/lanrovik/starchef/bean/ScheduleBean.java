/*
 * Holds one day's lunch, dinner and midnight values as Strings. It is Serializable so lists of it,
 * such as the schedule in ChefBean, can be serialized whole. Unlike the booleans in DateWeekBean,
 * these slot values are free text that callers must interpret.
 */
package com.lanrovik.starchef.bean;

import java.io.Serializable;

public class ScheduleBean implements Serializable
{
    private String day;
    private String lunch;
    private String dinner;
    private String midnight;

    public final String getDay()
    {
        return day;
    }

    public final void setDay(String day)
    {
        this.day = day;
    }

    public final String getLunch()
    {
        return lunch;
    }

    public final void setLunch(String lunch)
    {
        this.lunch = lunch;
    }

    public final String getDinner()
    {
        return dinner;
    }

    public final void setDinner(String dinner)
    {
        this.dinner = dinner;
    }

    public final String getMidnight()
    {
        return midnight;
    }

    public final void setMidnight(String midnight)
    {
        this.midnight = midnight;
    }
}
