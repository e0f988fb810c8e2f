/*
 * Carries the inputs of an STP request as an immutable Parcelable so it can travel in a Bundle or
 * Intent. writeToParcel flattens the twenty fields in constructor order, and the nested creator,
 * exposed through CREATOR, rebuilds an instance by reading the same sequence back. The two lists
 * must stay in lockstep, since a Parcel holds no field names and a swapped or missing read shifts
 * every later value.
 */
package com.calrirex.mobile.mutualfund.transactions

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class STPBundleInput(
    val amount: Float,
    val arn: String,
    val rmCode: String,
    val subBrokerCode: String,
    val euinNumber: String,
    val folioNo: String,
    val endDate: Date,
    val generateToday: Boolean,
    val sipFrequency: String,
    val startDate: Date,
    val startDay: Int,
    val tenure: Int,
    val transferSchemeCode:String,
    val transferSchemeISIN: String,
    val transferSchemeName:String,
    val transferSchemeNav:Float,
    val transferSchemeChange: Float,
    val transferSchemeChangePer: Float,
    val currentValuation: Float,
    val availableUnits: Double,
):Parcelable{
    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(amount)
        out.writeString(arn)
        out.writeString(rmCode)
        out.writeString(subBrokerCode)
        out.writeString(euinNumber)
        out.writeString(folioNo)
        // Dates go through Java serialization and are read back with a cast to Date.
        out.writeSerializable(endDate)
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero int as true.
        out.writeInt(if(generateToday) 1 else 0)
        out.writeString(sipFrequency)
        out.writeSerializable(startDate)
        out.writeInt(startDay)
        out.writeInt(tenure)
        out.writeString(transferSchemeCode)
        out.writeString(transferSchemeISIN)
        out.writeString(transferSchemeName)
        out.writeFloat(transferSchemeNav)
        out.writeFloat(transferSchemeChange)
        out.writeFloat(transferSchemeChangePer)
        out.writeFloat(currentValuation)
        out.writeDouble(availableUnits)
    }
    class STPBundleInputCreator: Parcelable.Creator<STPBundleInput>{
        override fun createFromParcel(parcel: Parcel): STPBundleInput {
            // Each readString result is forced non-null with !! to match the non-null String
            // fields, so a null at any of these positions throws instead of building an instance.
            return STPBundleInput(parcel.readFloat(),parcel.readString()!!,
                parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,
                parcel.readString()!!,parcel.readSerializable() as Date,
                parcel.readInt() != 0, parcel.readString()!!,
                parcel.readSerializable() as Date, parcel.readInt(),
                parcel.readInt(), parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readFloat(), parcel.readFloat(),
                parcel.readFloat(),parcel.readFloat(),parcel.readDouble())
        }

        override fun newArray(size: Int): Array<STPBundleInput?> {
            return arrayOfNulls(size)
        }

    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<STPBundleInput> = STPBundleInputCreator()
    }
}
