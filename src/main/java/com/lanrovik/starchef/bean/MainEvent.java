/*
 * Wraps a single int, set by the constructor and readable or replaceable through its accessor
 * pair.
 */
package com.lanrovik.starchef.bean;

public class MainEvent
{
    private int mwidget;

    public MainEvent(int widget)
    {

        setMwidget(widget);
    }

    public int getMwidget()
    {
        return mwidget;
    }

    public void setMwidget(int mwidget)
    {
        this.mwidget = mwidget;
    }
}
