package com.lanrovik.starchef.bean;

/**
 * One picture of the home carousel, opening its news page by id.
 */
public class LookBean
{
    private String id;
    private String title;
    private String image;

    public final String getId()
    {
        return id;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getImage()
    {
        return image;
    }
}
