/*
 * Holds the inputs of a switch request, including the target scheme's identifiers, NAV and change
 * figures, as a Parcelable for passing between Android components. writeToParcel writes the fields
 * in constructor order, and SwitchBundleInputCreator, reachable through CREATOR, reads them back
 * in that same order. Both sequences must change together because a Parcel is read purely by
 * position.
 */
package com.calrirex.mobile.mutualfund.transactions

import android.os.Parcel
import android.os.Parcelable

data class SwitchBundleInput(
    val arn: String,
    val rmCode: String,
    val subBrokerCode: String,
    val folioNo: String,
    val units: String,
    val amount: Float,
    val switchSchemeISIN: String,
    val switchSchemeCode: String,
    val switchSchemeName: String,
    val switchSchemeNav: Float,
    val switchSchemeChange: Float,
    val switchSchemeChangePer: Float,
    val euinNumber: String,
    val isMFI: Boolean,
    val currentValuation: Float,
    val availableUnits: Double
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(arn)
        out.writeString(rmCode)
        out.writeString(subBrokerCode)
        out.writeString(folioNo)
        out.writeString(units)
        out.writeFloat(amount)
        // The three scheme strings follow amount, and the reader consumes them as ISIN, code,
        // name, matching both this order and the constructor.
        out.writeString(switchSchemeISIN)
        out.writeString(switchSchemeCode)
        out.writeString(switchSchemeName)
        out.writeFloat(switchSchemeNav)
        out.writeFloat(switchSchemeChange)
        out.writeFloat(switchSchemeChangePer)
        out.writeString(euinNumber)
        // The Boolean is written as 1 or 0 and restored as readInt() != 0.
        out.writeInt(if(isMFI) 1 else 0)
        out.writeFloat(currentValuation)
        out.writeDouble(availableUnits)
    }
    class SwitchBundleInputCreator: Parcelable.Creator<SwitchBundleInput>{
        override fun createFromParcel(parcel: Parcel): SwitchBundleInput {
            // Strings are forced non-null with !!, so a null string at any of these positions
            // throws instead of building an instance.
            return SwitchBundleInput(parcel.readString()!!,parcel.readString()!!,
                parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,
                parcel.readFloat(),parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readFloat(),parcel.readFloat(),parcel.readFloat(),
                parcel.readString()!!,parcel.readInt() != 0,
                (parcel.readFloat()),parcel.readDouble())
        }

        override fun newArray(size: Int): Array<SwitchBundleInput?> {
            return arrayOfNulls(size)
        }

    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<SwitchBundleInput> = SwitchBundleInputCreator()
    }
}
