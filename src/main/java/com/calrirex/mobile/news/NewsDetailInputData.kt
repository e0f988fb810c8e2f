/*
 * Packs the inputs for a news detail view into a Parcel: scrip name, three float price figures, a
 * date and three text fields. The date goes through Java serialization while everything else uses
 * primitive writes, and the creator reads values back in the same sequence.
 */
package com.calrirex.mobile.news

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class NewsDetailInputData(val scripName: String, val ltp: Float, val change: Float, val changePer : Float,  val date: Date, val newsDescription: String, val seletedTab: String, val newsDescriptionDetail : String) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(scripName)
        out.writeFloat(ltp)
        out.writeFloat(change)
        out.writeFloat(changePer)
        // Date is not a primitive Parcel type, so it is written with writeSerializable and cast
        // back to Date on read.
        out.writeSerializable(date)
        out.writeString(newsDescription)
        out.writeString(seletedTab)
        out.writeString(newsDescriptionDetail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewsDetailInputData> {
        /**
         * Order must match writeToParcel: a string, three floats, the serialized date, then three
         * strings.
         */
        override fun createFromParcel(`in`: Parcel): NewsDetailInputData =
                NewsDetailInputData( `in`.readString()!!,`in`.readFloat(), `in`.readFloat(), `in`.readFloat(),`in`.readSerializable() as Date,
                        `in`.readString()!!,`in`.readString()!!,`in`.readString()!!)

        override fun newArray(size: Int): Array<NewsDetailInputData?> {
            return arrayOfNulls(size)
        }
    }

}
