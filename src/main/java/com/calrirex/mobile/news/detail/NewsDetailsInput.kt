/*
 * Carries one news item between screens as a Parcelable, writing and reading every field by hand
 * in one fixed order. The nested ScripData is written inline after a presence flag rather than as
 * its own parcelable entry.
 */
package com.calrirex.mobile.news.detail

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class NewsDetailsInput(
    val id: Int,
    val title: String,
    val description: String,
    val dateTime: Date,
    val category: String,
    val scripInfo: ScripData?,
    val companyName: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        // The Date goes through Java serialization, which is why createFromParcel casts it back.
        parcel.writeSerializable(dateTime)
        parcel.writeString(category)
        // A leading 0 marks a missing scrip, 1 a present one
        if (scripInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            scripInfo.writeToParcel(parcel, flags)
        }
        parcel.writeString(companyName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewsDetailsInput> {
        override fun createFromParcel(parcel: Parcel): NewsDetailsInput {
            // Reads fields in exactly the order writeToParcel wrote them, so reordering either
            // side shifts every later read. title, description and category must come back
            // non-null or the !! throws.
            return NewsDetailsInput(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else ScripData.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NewsDetailsInput?> {
            return arrayOfNulls(size)
        }
    }

}
