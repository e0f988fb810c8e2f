/*
 * Carries one scrip's name, short code and short code description through a Parcel, as in the
 * dialog's arguments list.
 */
package com.calrirex.mobile.coreui.surveillance

import android.os.Parcel
import android.os.Parcelable

data class SurvellianceScripInfo(val scripName: String, val shortCode: String, val shortCodeDescription: String): Parcelable {
    /**
     * createFromParcel reads the three strings in this same order; changing one side alone would
     * swap fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(scripName)
        out.writeString(shortCode)
        out.writeString(shortCodeDescription)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SurvellianceScripInfo> = object : Parcelable.Creator<SurvellianceScripInfo> {
            override fun createFromParcel(parcel: Parcel): SurvellianceScripInfo =
                SurvellianceScripInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<SurvellianceScripInfo?> = arrayOfNulls<SurvellianceScripInfo>(size)
        }
    }
}
