/*
 * A Parcelable pair of an int id and a String name, so it can travel in an Intent or a Bundle.
 */
package com.calvozo.horn.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A meeting room: its id and its name.
 */
public class PickerModel implements Parcelable {

    public static final Creator<PickerModel> CREATOR = new Creator<PickerModel>() {
        @Override
        public PickerModel createFromParcel(Parcel source) {
            // Reads in the order writeToParcel writes, the int id first and then the name;
            // changing one order without the other swaps the fields.
            return new PickerModel(source.readInt(), source.readString());
        }

        @Override
        public PickerModel[] newArray(int size) {
            return new PickerModel[size];
        }
    };

    public int id;
    public String name;

    public PickerModel() {
    }

    public PickerModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
