/*
 * Describes one sport type and carries it between screens as a Parcelable: type number, name, a
 * GPS flag held as an int, the mei_degreasing value, an icon text and a favourite flag. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them. Changing one
 * without the other shifts every later field, so a name would be read where the GPS flag belongs.
 */
package cn.garrotro.brisavan.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sport type from the server's list; travels in intents under "SportWayData".
 */
public class SportWayDetail implements Parcelable {
    private int type_no;
    private String name;
    private int is_gps; // 1: the sport is tracked by GPS
    private double mei_degreasing;
    private String icon;
    private boolean favourites;

    public SportWayDetail() {
    }

    protected SportWayDetail(Parcel in) {
        type_no = in.readInt();
        name = in.readString();
        // Travels as a full int, so any value, not just 0 or 1, comes back unchanged.
        is_gps = in.readInt();
        mei_degreasing = in.readDouble();
        icon = in.readString();
        // Written as 1 or 0; any non-zero byte reads back as true.
        favourites = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type_no);
        dest.writeString(name);
        dest.writeInt(is_gps);
        dest.writeDouble(mei_degreasing);
        dest.writeString(icon);
        dest.writeByte((byte) (favourites ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild a SportWayDetail from a Parcel, for
     * example from the "SportWayData" intent extra.
     */
    public static final Creator<SportWayDetail> CREATOR = new Creator<SportWayDetail>() {
        @Override
        public SportWayDetail createFromParcel(Parcel in) {
            return new SportWayDetail(in);
        }

        @Override
        public SportWayDetail[] newArray(int size) {
            return new SportWayDetail[size];
        }
    };

    public int getType_no() {
        return type_no;
    }

    public void setType_no(int type_no) {
        this.type_no = type_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_gps() {
        return is_gps;
    }

    public void setIs_gps(int is_gps) {
        this.is_gps = is_gps;
    }

    public double getMei_degreasing() {
        return mei_degreasing;
    }

    public void setMei_degreasing(double mei_degreasing) {
        this.mei_degreasing = mei_degreasing;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isFavourites() {
        return favourites;
    }

    public void setFavourites(boolean favourites) {
        this.favourites = favourites;
    }
}
