/*
 * Holds one chef's profile in plain fields with final getters and setters, and lets Android pass
 * it between components as a Parcelable. writeToParcel writes fourteen string fields in a fixed
 * order. The CREATOR's createFromParcel reads them back in that same order into a new instance
 * made by the no-argument constructor. Fields that writeToParcel does not write (hotelID, city,
 * age, the evaluate and schedule lists, hotel, collected) come back as null or false in a rebuilt
 * copy.
 */
package com.lanrovik.starchef.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChefBean implements Parcelable
{
    private String hotelID;
    private String city;
    /**
     * The list is stored and returned by reference, so changes made through getEvaluate show up in
     * this bean.
     */
    private ArrayList<EvaluateBean> evaluate;
    private String chefID;
    private String name;
    private String images;
    private String sex;
    private String age;
    private String chefAge;
    private String nativePlace;
    private String isRealName;
    private String isHealthy;
    private String chefLevel;
    private String specialty;
    private String menuSeries;
    private String evaluateCount;
    private String evaluateScore;
    private String scheduleCount;
    private HotelBean hotel;
    /**
     * A primitive, so it reads false until setCollected is called, and it stays false in any copy
     * rebuilt from a parcel.
     */
    private boolean collected;
    private ArrayList<ScheduleBean> schedule;

    public final String getHotelID()
    {
        return hotelID;
    }

    public final void setHotelID(String hotelID)
    {
        this.hotelID = hotelID;
    }

    public final String getCity()
    {
        return city;
    }

    public final void setCity(String city)
    {
        this.city = city;
    }

    public final ArrayList<EvaluateBean> getEvaluate()
    {
        return evaluate;
    }

    public final void setEvaluate(ArrayList<EvaluateBean> evaluate)
    {
        this.evaluate = evaluate;
    }

    public final String getChefID()
    {
        return chefID;
    }

    public final void setChefID(String chefID)
    {
        this.chefID = chefID;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getImages()
    {
        return images;
    }

    public final void setImages(String images)
    {
        this.images = images;
    }

    public final String getSex()
    {
        return sex;
    }

    public final void setSex(String sex)
    {
        this.sex = sex;
    }

    public final String getAge()
    {
        return age;
    }

    public final void setAge(String age)
    {
        this.age = age;
    }

    public final String getChefAge()
    {
        return chefAge;
    }

    public final void setChefAge(String chefAge)
    {
        this.chefAge = chefAge;
    }

    public final String getNativePlace()
    {
        return nativePlace;
    }

    public final void setNativePlace(String nativePlace)
    {
        this.nativePlace = nativePlace;
    }

    public final String getIsRealName()
    {
        return isRealName;
    }

    public final void setIsRealName(String isRealName)
    {
        this.isRealName = isRealName;
    }

    public final String getIsHealthy()
    {
        return isHealthy;
    }

    public final void setIsHealthy(String isHealthy)
    {
        this.isHealthy = isHealthy;
    }

    public final String getChefLevel()
    {
        return chefLevel;
    }

    public final void setChefLevel(String chefLevel)
    {
        this.chefLevel = chefLevel;
    }

    public final String getSpecialty()
    {
        return specialty;
    }

    public final void setSpecialty(String specialty)
    {
        this.specialty = specialty;
    }

    public final String getMenuSeries()
    {
        return menuSeries;
    }

    public final void setMenuSeries(String menuSeries)
    {
        this.menuSeries = menuSeries;
    }

    public final String getEvaluateCount()
    {
        return evaluateCount;
    }

    public final void setEvaluateCount(String evaluateCount)
    {
        this.evaluateCount = evaluateCount;
    }

    public final String getEvaluateScore()
    {
        return evaluateScore;
    }

    public final void setEvaluateScore(String evaluateScore)
    {
        this.evaluateScore = evaluateScore;
    }

    public final String getScheduleCount()
    {
        return scheduleCount;
    }

    public final void setScheduleCount(String scheduleCount)
    {
        this.scheduleCount = scheduleCount;
    }

    public final HotelBean getHotel()
    {
        return hotel;
    }

    public final void setHotel(HotelBean hotel)
    {
        this.hotel = hotel;
    }

    /**
     * Uses a get prefix on a boolean, so code that looks for isCollected will not find this
     * accessor.
     */
    public final boolean getCollected()
    {
        return collected;
    }

    public final void setCollected(boolean collected)
    {
        this.collected = collected;
    }

    public final ArrayList<ScheduleBean> getSchedule()
    {
        return schedule;
    }

    public final void setSchedule(ArrayList<ScheduleBean> schedule)
    {
        this.schedule = schedule;
    }

    /**
     * Returns the same static CREATOR instance on every call; it does not build a new one.
     */
    public static final Parcelable.Creator<ChefBean> getCreator()
    {
        return CREATOR;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because only strings are written, with no file descriptors that would need the
        // flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of these writes is the parcel layout. createFromParcel reads strings by
        // position, so adding, removing or reordering a write without the matching change there
        // shifts every later field. For example, dropping the sex write would put chefAge's value
        // into sex.
        dest.writeString(this.chefID);
        dest.writeString(this.name);
        dest.writeString(this.images);
        dest.writeString(this.sex);
        dest.writeString(this.chefAge);
        dest.writeString(this.nativePlace);
        dest.writeString(this.isRealName);
        dest.writeString(this.isHealthy);
        dest.writeString(this.chefLevel);
        dest.writeString(this.specialty);
        dest.writeString(this.menuSeries);
        dest.writeString(this.evaluateCount);
        dest.writeString(this.evaluateScore);
        dest.writeString(this.scheduleCount);
    }

    /**
     * Leaves every reference field null and collected false. createFromParcel needs it to make an
     * empty instance before filling in the fields.
     */
    public ChefBean()
    {
    }

    public static final Parcelable.Creator<ChefBean> CREATOR = new Parcelable.Creator<ChefBean>()
    {
        public ChefBean createFromParcel(Parcel source)
        {
            // Assigns the private fields directly, which the anonymous class can do because it is
            // nested in ChefBean. The setters are skipped.
            ChefBean chefBean = new ChefBean();
            chefBean.chefID = source.readString();
            chefBean.name = source.readString();
            chefBean.images = source.readString();
            chefBean.sex = source.readString();
            chefBean.chefAge = source.readString();
            chefBean.nativePlace = source.readString();
            chefBean.isRealName = source.readString();
            chefBean.isHealthy = source.readString();
            chefBean.chefLevel = source.readString();
            chefBean.specialty = source.readString();
            chefBean.menuSeries = source.readString();
            chefBean.evaluateCount = source.readString();
            chefBean.evaluateScore = source.readString();
            chefBean.scheduleCount = source.readString();
            return chefBean;
        }

        // Returns an array of nulls of the requested size, as the Parcelable framework expects.
        public ChefBean[] newArray(int size)
        {
            return new ChefBean[size];
        }
    };
}
