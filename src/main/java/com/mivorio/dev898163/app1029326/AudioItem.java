/*
 * A Parcelable that carries no state: writeToParcel writes nothing and the CREATOR returns a new
 * instance without reading, so a parcel round trip gives an empty object.
 */
package com.mivorio.dev898163.app1029326;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<AudioItem> CREATOR
            = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so instances are created only from inside this class, such as by the CREATOR.
     */
    private AudioItem() {}
}
