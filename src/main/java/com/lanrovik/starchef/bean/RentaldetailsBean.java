/*
 * Exposes a result string, a message string and a nested RentalinfoBean as public fields with no
 * accessors.
 */
package com.lanrovik.starchef.bean;

public class RentaldetailsBean {
    public String result;
    public String message;
    public RentalinfoBean info;


}
