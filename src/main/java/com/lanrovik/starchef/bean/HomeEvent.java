package com.lanrovik.starchef.bean;

/**
 * Event for the home page; type 1 means the service city changed.
 */
public class HomeEvent
{
    private int type;

    public HomeEvent(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
