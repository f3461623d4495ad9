/*
 * An immutable place record that can travel in an Intent or Bundle as a Parcelable. writeToParcel
 * and CREATOR must keep one field order: name, address, latitude, longitude, world flag.
 */
package com.bravozo.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A found place: name, address, coordinates and whether it came from a worldwide search.
 */
public class PoiBean implements Parcelable {

    private final String name;
    private final String address;
    private final double latitude;
    private final double longitude;
    private final boolean world;

    public PoiBean(String name, String address, double latitude, double longitude, boolean world) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.world = world;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isWorld() {
        return world;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // The boolean is stored as a byte, 1 for true, and read back as nonzero.
        dest.writeByte((byte) (world ? 1 : 0));
    }

    public static final Creator<PoiBean> CREATOR = new Creator<PoiBean>() {
        @Override
        public PoiBean createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads follow the write order.
            // Reordering the constructor parameters or the writes would swap fields silently.
            return new PoiBean(in.readString(), in.readString(), in.readDouble(), in.readDouble(), in.readByte() != 0);
        }

        @Override
        public PoiBean[] newArray(int size) {
            return new PoiBean[size];
        }
    };
}
