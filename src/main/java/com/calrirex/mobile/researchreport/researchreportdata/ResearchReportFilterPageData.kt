/*
 * Wraps a ResearchReportFilterTab so it can be passed as a Parcelable. Writing and reading
 * delegate wholly to that tab, so the parcel holds only the tab's fields.
 */
package com.calrirex.mobile.researchreport.researchreportdata

import android.os.Parcel
import android.os.Parcelable
import com.calrirex.mobile.researchreport.researchreportpager.ResearchReportFilterTab

data class ResearchReportFilterPageData(val researchReportFilterData: ResearchReportFilterTab): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        researchReportFilterData.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ResearchReportFilterPageData> {
        /**
         * Must read exactly what writeToParcel wrote, so both sides go through
         * ResearchReportFilterTab.
         */
        override fun createFromParcel(parcel: Parcel): ResearchReportFilterPageData =
            ResearchReportFilterPageData(ResearchReportFilterTab.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int): Array<ResearchReportFilterPageData?> = arrayOfNulls(size)
    }
}
