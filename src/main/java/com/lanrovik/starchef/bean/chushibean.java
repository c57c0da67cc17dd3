/*
 * Holds a chef's text fields for identity, qualifications, ratings and service count, plus the
 * chef's shop, and lets the object cross Android component boundaries as a Parcelable.
 * writeToParcel writes twelve strings in a fixed order. CREATOR reads them back in that same order
 * into a new instance built by the no-argument constructor. The two sides must therefore change
 * together: adding, removing or reordering a field on one side only shifts every later value into
 * the wrong field.
 */
package com.lanrovik.starchef.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 厨师(收藏)
 */
public class chushibean implements  Parcelable{
    private String chefID;//厨师ID
    private String name;//厨师姓名
    private String images;//厨师头像
    private String chefAge;//厨师年龄
    private String isRealName;//是否实名注册认证
    private String isHealthy;//是否可以健康开证明
    /**
     * Level and score stay strings, so a level of "5" or a score of "4.7" must be parsed before
     * any numeric comparison or sorting.
     */
    private String chefLevel;//厨师等级（级别1-5）
    private String specialty;//擅长菜系

    private String menuSeries;//菜品系列
    private String evaluateCount;//评价数
    private String evaluateScore;//平均评分（留一位小数）
    private String scheduleCount;//此厨师的服务单

    private HotelBean hotel;

    /**
     * The empty constructor lets CREATOR build a blank instance and then fill its private fields
     * directly, which it can do because its anonymous class is nested inside this class.
     */
    public chushibean() {
    }

    public final String getChefID() {
        return chefID;
    }

    public final void setChefID(String chefID) {
        this.chefID = chefID;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getImages() {
        return images;
    }

    public final void setImages(String images) {
        this.images = images;
    }

    public final String getChefAge() {
        return chefAge;
    }

    public final void setChefAge(String chefAge) {
        this.chefAge = chefAge;
    }

    public final String getIsRealName() {
        return isRealName;
    }

    public final void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public final String getIsHealthy() {
        return isHealthy;
    }

    public final void setIsHealthy(String isHealthy) {
        this.isHealthy = isHealthy;
    }

    public final String getChefLevel() {
        return chefLevel;
    }

    public final void setChefLevel(String chefLevel) {
        this.chefLevel = chefLevel;
    }

    public final String getSpecialty() {
        return specialty;
    }

    public final void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public final String getMenuSeries() {
        return menuSeries;
    }

    public final void setMenuSeries(String menuSeries) {
        this.menuSeries = menuSeries;
    }

    public final String getEvaluateCount() {
        return evaluateCount;
    }

    public final void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public final String getEvaluateScore() {
        return evaluateScore;
    }

    public final void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public final String getScheduleCount() {
        return scheduleCount;
    }

    public final void setScheduleCount(String scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    public final HotelBean getHotel() {
        return hotel;
    }

    public final void setHotel(HotelBean hotel) {
        this.hotel = hotel;
    }

    /**
     * Parcelable requires this public static field named CREATOR; the framework calls
     * createFromParcel to rebuild an instance and newArray to make typed arrays.
     */
    public static final Creator<chushibean> CREATOR = new Creator<chushibean>() {
        @Override
        public chushibean createFromParcel(Parcel in) {
            chushibean chefBean = new chushibean();
            // Reads follow the write order, chefID first and scheduleCount last; readString gives
            // back null where writeString was given null, so fields that were unset stay null
            // after the round trip.
            chefBean.chefID = in.readString();
            chefBean.name = in.readString();
            chefBean.images = in.readString();
            chefBean.chefAge = in.readString();
            chefBean.isRealName = in.readString();
            chefBean.isHealthy = in.readString();
            chefBean.chefLevel = in.readString();
            chefBean.specialty = in.readString();
            chefBean.menuSeries = in.readString();
            chefBean.evaluateCount = in.readString();
            chefBean.evaluateScore = in.readString();
            chefBean.scheduleCount = in.readString();
            return chefBean;
        }

        @Override
        public chushibean[] newArray(int size) {
            // The array has length size and every slot null. The framework fills it.
            return new chushibean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only special content
        // this value reports.
        return 0;
    }

    // 写入顺序须与 CREATOR 读取顺序一致
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The flags argument is not used, and hotel is left out, so it does not survive the
        // round trip.
        parcel.writeString(chefID);
        parcel.writeString(name);
        parcel.writeString(images);
        parcel.writeString(chefAge);
        parcel.writeString(isRealName);
        parcel.writeString(isHealthy);
        parcel.writeString(chefLevel);
        parcel.writeString(specialty);
        parcel.writeString(menuSeries);
        parcel.writeString(evaluateCount);
        parcel.writeString(evaluateScore);
        parcel.writeString(scheduleCount);
    }
}
