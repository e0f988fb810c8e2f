/*
 * Holds one research report filter tab, made of its deep-link value, label and id, and moves it
 * through Android Parcels. writeToParcel and the creator must keep the same three-string order,
 * because reading takes the strings back in sequence.
 */
package com.calrirex.mobile.researchreport.researchreportpager

import android.os.Parcel
import android.os.Parcelable

data class ResearchReportFilterTab(val deepLinkValue: String, val label: String, val id: String) :
    Parcelable {

    override fun toString(): String = "$deepLinkValue,$label,$id"

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(deepLinkValue)
        out.writeString(label)
        out.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResearchReportFilterTab> = FilterTabCreator()
    }

    /**
     * Each string read is asserted non-null, so a parcel that lacks a field throws instead of
     * yielding a tab with nulls.
     */
    class FilterTabCreator : Parcelable.Creator<ResearchReportFilterTab> {
        override fun createFromParcel(parcel: Parcel): ResearchReportFilterTab = ResearchReportFilterTab(
            deepLinkValue = parcel.readString()!!,
            label = parcel.readString()!!,
            id = parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<out ResearchReportFilterTab?> = arrayOfNulls(size)
    }
}
