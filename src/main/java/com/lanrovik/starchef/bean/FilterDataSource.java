/*
 * Supplies static label data for filter menus: four numeric filter-type codes with display names,
 * a map from level code strings to level labels, and label arrays for the left and right
 * drop-downs of several screens. Each create method builds a new array on every call, so a caller
 * can change its copy without affecting others.
 */
package com.lanrovik.starchef.bean;

import java.util.HashMap;
import java.util.Map;

public class FilterDataSource
{
    public static final int FILTER_DATA_TYPE_LOCATION = 0X1;
    public static final int FILTER_DATA_TYPE_DISTANCE = 0X2;
    public static final int FILTER_DATA_TYPE_PRICE = 0X3;
    public static final int FILTER_DATA_TYPE_SORT = 0X4;

    /**
     * Keys line up with positions in createNewsLeftFilterItems: key "3" maps to the same label
     * found at index 3 of that array. The map is public, static and mutable, so any put from
     * elsewhere changes it for every user.
     */
    public static Map<String,String> levelNames = new HashMap<String,String>(){
        {
            put("1","五级");
            put("2","四级");
            put("3","三级");
            put("4","二级");
            put("5","一级");
            put("6","特三级");
            put("7","特二级");
            put("8","特一级");
            put("9","技师");
        }
    };

    public static String[] createNewsLeftFilterItems()
    {
        // Index 0 is the header entry, not a level, so a selected position p greater than 0
        // corresponds to levelNames key String.valueOf(p).
        return new String[]{"等级", "五级", "四级", "三级", "二级", "一级", "特三级", "特二级", "特一级", "技师"};
    }

    public static String[] createNewsRightFilterItems()
    {
        return new String[]{"综合排序", "评价最高", "预约最多", "距离最近"};
    }
    public static String[] createRecruitLeftFilterItems()
    {
        return new String[]{"等级", "五星级", "四星级", "三星级"};
    }

    public static String[] createRecruitRightFilterItems()
    {
        return new String[]{"综合排序", "评价最高", "预约最多", "价格最低", "价格最高", "距离最近"};
    }

    public static String[] createMallRightFilterItems()
    {
        return new String[]{"综合排序", "评价最高", "价格最少", "距离最近"};
    }


    public static String getDataTypeName(int type)
    {
        if (FILTER_DATA_TYPE_LOCATION == type)
        {
            return "位置";
        } else if (FILTER_DATA_TYPE_DISTANCE == type)
        {
            return "距离";
        } else if (FILTER_DATA_TYPE_PRICE == type)
        {
            return "价格";
        } else if (FILTER_DATA_TYPE_SORT == type)
        {
            return "排序";
        }
        // Any code other than 1 to 4, including 0 or a negative value, gives an empty string
        // rather than null.
        return "";
    }
}
