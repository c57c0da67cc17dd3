package com.lanrovik.starchef.bean;

/**
 * One review: the reviewer's name, the time, the text and the review photos (URLs joined by commas).
 */
public class EvaluateBean
{
    private String name;
    private String time;
    private String content;
    private String images;

    public final String getName()
    {
        return name;
    }

    public final String getTime()
    {
        return time;
    }

    public final String getContent()
    {
        return content;
    }

    public final String getImages()
    {
        return images;
    }
}
