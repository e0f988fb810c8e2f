/*
 * Carries a report type and a year string as a Parcelable, so both strings travel in the fragment
 * arguments and are read back in the order they were written.
 */
package com.calrirex.mobile.tradingreportsui.operationalreport.plreport

import android.os.Parcel
import android.os.Parcelable

data class PLPageData (val type:String,val year:String):Parcelable{
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(year)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PLPageData> = PageDataCreator()
    }
    class PageDataCreator : Parcelable.Creator<PLPageData> {
        /**
         * Reads type then year, the same order writeToParcel writes them; a null string throws
         * here.
         */
        override fun createFromParcel(parcel: Parcel) = PLPageData(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<PLPageData>(size)
    }
}
