/*
 * Holds the data for one intro page: a drawable resource id, a title, a description and a
 * diffTitle, in a form that can be written to and read from a Parcel.
 */
package com.calrirex.mobile.appintro

import android.os.Parcel
import android.os.Parcelable

class AppIntroModel(val iconRes : Int ,val title: String, val description: String, val diffTitle: String) :
    Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them, an int and then three strings. If a
     * string read back is null, toString() turns it into the text "null".
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readString().toString()


    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iconRes)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(diffTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR rebuilds instances through the Parcel constructor, and newArray returns an array
     * filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<AppIntroModel> {
        override fun createFromParcel(parcel: Parcel): AppIntroModel {
            return AppIntroModel(parcel)
        }

        override fun newArray(size: Int): Array<AppIntroModel?> {
            return arrayOfNulls(size)
        }
    }
}
