/*
 * Pairs a date string and a weekday label with three separate flags for the lunch, dinner and
 * midnight slots. All flags start false, and setting one never changes another.
 */
package com.lanrovik.starchef.bean;

public class DateWeekBean
{
    /**
     * The fields are capitalized, so the setters assign them by bare name; the lowercase
     * parameters do not shadow them, so no this prefix is needed.
     */
    private String Date;
    private String Week;
    private boolean lunch;
    private boolean dinner;
    private boolean midnight;

    public final String getDate()
    {
        return Date;
    }

    public final void setDate(String date)
    {
        Date = date;
    }

    public final String getWeek()
    {
        return Week;
    }

    public final void setWeek(String week)
    {
        Week = week;
    }

    public final boolean isLunch()
    {
        return lunch;
    }

    public final void setLunch(boolean lunch)
    {
        this.lunch = lunch;
    }

    public final boolean isDinner()
    {
        return dinner;
    }

    public final void setDinner(boolean dinner)
    {
        this.dinner = dinner;
    }

    public final boolean isMidnight()
    {
        return midnight;
    }

    public final void setMidnight(boolean midnight)
    {
        this.midnight = midnight;
    }
}
