package com.lanrovik.starchef.bean;

import java.util.List;

/**
 * One menu group of a set meal: its title and its dishes.
 */
public class ComboMenuBean
{
    private String name;
    private List<ComboMenuInfoBean> menuInfo;

    public final String getName()
    {
        return name;
    }

    public final List<ComboMenuInfoBean> getMenuInfo()
    {
        return menuInfo;
    }
}
