// Stand-in for the Google Places SDK: it has no offline client here (its answers come from Google's
// servers). A chosen place; only the fields asked for are filled.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class Place implements Parcelable {

    /**
     * Only four fields, where the SDK's Place.Field lists many more, such as phone number and
     * website.
     */
    public enum Field {
        ID,
        NAME,
        ADDRESS,
        LAT_LNG
    }

    private final String mId;
    private final String mName;
    private final String mAddress;
    private final LatLng mLatLng;

    /**
     * A public constructor here; the SDK's Place is abstract and is built through Place.builder().
     */
    public Place(String id, String name, String address, LatLng latLng) {
        mId = id;
        mName = name;
        mAddress = address;
        mLatLng = latLng;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    @Override
    public String toString() {
        return "Place{id=" + mId + ", name=" + mName + ", address=" + mAddress + ", latLng=" + mLatLng + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeInt(mLatLng != null ? 1 : 0);
        if (mLatLng != null) {
            dest.writeDouble(mLatLng.latitude);
            dest.writeDouble(mLatLng.longitude);
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            String address = in.readString();
            LatLng latLng = in.readInt() == 1 ? new LatLng(in.readDouble(), in.readDouble()) : null;
            return new Place(id, name, address, latLng);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
