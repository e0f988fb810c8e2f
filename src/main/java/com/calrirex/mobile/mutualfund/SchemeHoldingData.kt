/*
 * Carries a scheme's SWP form data together with optional client holding and modify data across a
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the three fields in the same
 * order: the form data first through SwpFormDataParcel, then the holding data and the modify data
 * as nullable parcelables.
 */
package com.calrirex.mobile.mutualfund

import android.os.Parcel
import android.os.Parcelable

import com.calrirex.mobile.coredata.model.ClientHoldingData
import com.calrirex.mobile.mutualfunddata.transaction.MFModifyData

import scheme.SwpFormData

import parcelers.SwpFormDataParcel

data class SchemeHoldingData(val schemeData: SwpFormData, val clientHoldingData: ClientHoldingData?, val modifyData: MFModifyData?) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel; swapping any two of these writes
     * would make the reader assign values to the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        SwpFormDataParcel.write(schemeData, dest, flags)
        dest.writeParcelable(clientHoldingData, flags)
        dest.writeParcelable(modifyData, flags)
    }

    companion object CREATOR : Parcelable.Creator<SchemeHoldingData> {
        override fun createFromParcel(parcel: Parcel): SchemeHoldingData {
            val schemeData = SwpFormDataParcel.read(parcel)
            return SchemeHoldingData(
                schemeData,
                parcel.readParcelable(SchemeHoldingData::class.java.classLoader),
                parcel.readParcelable(SchemeHoldingData::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<SchemeHoldingData?> {
            return arrayOfNulls(size)
        }
    }
}
