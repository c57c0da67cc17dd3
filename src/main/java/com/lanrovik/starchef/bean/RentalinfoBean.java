package com.lanrovik.starchef.bean;

/**
 * The info part of RentaldetailsBean; the app reads none of its values.
 */
public class RentalinfoBean
{
}
