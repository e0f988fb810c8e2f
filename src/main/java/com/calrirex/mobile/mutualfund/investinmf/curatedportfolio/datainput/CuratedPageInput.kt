/*
 * Carries the amount, horizon and frequency chosen on the curated input screen as a Parcelable,
 * along with amount and horizon option lists that default to empty.
 */
package com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.datainput

import android.os.Parcel
import android.os.Parcelable

data class CuratedPageInput(
    val investmentAmount: Int,
    val amountOptions: List<String> = emptyList(),
    val horizon: String,
    val horizons: List<String> = emptyList(),
    val frequency: String,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; a null list or string in
     * the parcel throws at the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(investmentAmount)
        out.writeStringList(amountOptions)
        out.writeString(horizon)
        out.writeStringList(horizons)
        out.writeString(frequency)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the Android framework can find the Parcelable creator on the class.
     */
    companion object CREATOR : Parcelable.Creator<CuratedPageInput> {
        override fun createFromParcel(parcel: Parcel): CuratedPageInput {
            return CuratedPageInput(parcel)
        }

        override fun newArray(size: Int): Array<CuratedPageInput?> {
            return arrayOfNulls(size)
        }
    }
}
