/*
 * Carries the result of one recorded session between screens as a Parcelable: whether GPS was
 * needed, the time, distance, average speed, calories and a location text. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. Adding or moving a field means
 * changing both in step; otherwise every field after it reads the wrong bytes.
 */
package cn.garrotro.brisavan.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The recorded result of one sport session, sent from the recording screens to SportSave under Common.DATA_RECORD.
 */
public class SportData implements Parcelable {
    private boolean needGps;
    private long sportTime; // 秒
    private double distance; // 公里
    private double avSpeed; // 公里/小时
    private float kcal; // 0: not recorded, SportSave computes it
    private String location;

    public SportData() {
    }

    protected SportData(Parcel in) {
        // The boolean travels as one byte written as 1 or 0, and any non-zero byte reads back as
        // true.
        needGps = in.readByte() != 0;
        sportTime = in.readLong();
        distance = in.readDouble();
        avSpeed = in.readDouble();
        kcal = in.readFloat();
        // A location written as null reads back as null.
        location = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (needGps ? 1 : 0));
        dest.writeLong(sportTime);
        dest.writeDouble(distance);
        dest.writeDouble(avSpeed);
        dest.writeFloat(kcal);
        dest.writeString(location);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild a SportData from a Parcel; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<SportData> CREATOR = new Creator<SportData>() {
        @Override
        public SportData createFromParcel(Parcel in) {
            return new SportData(in);
        }

        @Override
        public SportData[] newArray(int size) {
            return new SportData[size];
        }
    };

    public boolean isNeedGps() {
        return needGps;
    }

    public void setNeedGps(boolean needGps) {
        this.needGps = needGps;
    }

    public long getSportTime() {
        return sportTime;
    }

    public void setSportTime(long sportTime) {
        this.sportTime = sportTime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getAvSpeed() {
        return avSpeed;
    }

    public void setAvSpeed(double avSpeed) {
        this.avSpeed = avSpeed;
    }

    public float getKcal() {
        return kcal;
    }

    public void setKcal(float kcal) {
        this.kcal = kcal;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
