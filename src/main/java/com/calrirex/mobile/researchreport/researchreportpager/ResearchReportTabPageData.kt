/*
 * Carries the page to open and the list of filter tabs to the research report pager as one
 * Parcelable. The parcel holds the selected page string, then the tab count, then each tab written
 * in turn. The creator reads them back in that same order, so any change to one side must be
 * mirrored on the other.
 */
package com.calrirex.mobile.researchreport.researchreportpager

import android.os.Parcel
import android.os.Parcelable

class ResearchReportTabPageData(
    val selectedPage: String,
    val filter: List<ResearchReportFilterTab>,
) : Parcelable {

    override fun toString(): String {
        return "$selectedPage,${filter.toString()}"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(selectedPage)
        out.writeInt(filter.size)
        filter.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResearchReportTabPageData> = TabPageDataCreator()
    }

    class TabPageDataCreator : Parcelable.Creator<ResearchReportTabPageData> {
        override fun createFromParcel(parcel: Parcel): ResearchReportTabPageData {
            val deeplinkValue = parcel.readString()
            val filterTabsSize = parcel.readInt()
            // The count read first sizes the list and bounds the loop. A count of 0 yields an
            // empty filter list, and a count of 2 reads exactly two tabs.
            val filterTabs: ArrayList<ResearchReportFilterTab> = ArrayList(filterTabsSize)
            for (i in 0 until filterTabsSize) {
                val researchReportFilterTab = ResearchReportFilterTab.CREATOR.createFromParcel(parcel)
                filterTabs.add(researchReportFilterTab)
            }
            return ResearchReportTabPageData(deeplinkValue!!, filterTabs)
        }

        override fun newArray(size: Int): Array<out ResearchReportTabPageData?> = arrayOfNulls(size)
    }
}
