/*
 * Packs the inputs of an SWP request into a Parcelable so they can be passed between Android
 * components. writeToParcel emits the seventeen fields in constructor order, and
 * SWPBundleInputCreator, published as CREATOR, reads them back in that same order to call the
 * constructor. Adding or reordering a field means editing both places together.
 */
package com.calrirex.mobile.mutualfund.transactions

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class SWPBundleInput(
    val arn: String,
    val rmCode: String,
    val subBrokerCode: String,
    val folioNo: String,
    val units: String,
    val amount: Float,
    val endDate: Date,
    val generateToday: Boolean,
    val sipFrequency: String,
    val startDate: Date,
    val startDay: Int,
    val tenure: Int,
    val euinNumber: String,
    val isMFI: Boolean,
    val transactionMode: String,
    val currentValuation: Float,
    val availableUnits: Double
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(arn)
        out.writeString(rmCode)
        out.writeString(subBrokerCode)
        out.writeString(folioNo)
        // units is written as a string, unlike availableUnits, which goes out as a double at the
        // end.
        out.writeString(units)
        out.writeFloat(amount)
        out.writeSerializable(endDate)
        out.writeInt(if(generateToday) 1 else 0)
        out.writeString(sipFrequency)
        out.writeSerializable(startDate)
        out.writeInt(startDay)
        out.writeInt(tenure)
        out.writeString(euinNumber)
        // isMFI uses the same 1/0 int encoding as generateToday.
        out.writeInt(if(isMFI) 1 else 0)
        out.writeString(transactionMode)
        out.writeFloat(currentValuation)
        out.writeDouble(availableUnits)
    }
    class SWPBundleInputCreator: Parcelable.Creator<SWPBundleInput>{
        override fun createFromParcel(parcel: Parcel): SWPBundleInput {
            return SWPBundleInput(parcel.readString()!!,parcel.readString()!!,
                parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,
                parcel.readFloat(),parcel.readSerializable() as Date,
                parcel.readInt() != 0, parcel.readString()!!,
                parcel.readSerializable() as Date, parcel.readInt(),
                parcel.readInt(), parcel.readString()!!,
                parcel.readInt() != 0,parcel.readString()!!, parcel.readFloat(),parcel.readDouble())
        }

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<SWPBundleInput?> {
            return arrayOfNulls(size)
        }

    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<SWPBundleInput> = SWPBundleInputCreator()
    }
}
