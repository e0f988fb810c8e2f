/*
 * Describes one client holding: a folio number plus open quantity, available units and current
 * valuation as doubles. It is parcelled field by field in a fixed order and compared on all four
 * fields.
 */
package com.calrirex.mobile.coredata.model

import android.os.Parcel
import android.os.Parcelable

public class ClientHoldingData(
    @JvmField val folioNo: String,
    @JvmField val openQty: Double,
    @JvmField val availableUnits: Double,
    @JvmField val currentValuation: Double
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order is string, then three doubles. createFromParcel reads in this same sequence,
        // so reordering here breaks restore.
        out.writeString(this.folioNo)
        out.writeDouble(this.openQty)
        out.writeDouble(this.availableUnits)
        out.writeDouble(this.currentValuation)
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientHoldingData) return false

        if (folioNo != other.folioNo) return false
        // The doubles are compared with ==. A holding with NaN in any field is therefore unequal
        // to another holding with the same values, and equal only to its own instance through the
        // identity check above.
        if (openQty != other.openQty) return false
        if (availableUnits != other.availableUnits) return false
        if (currentValuation != other.currentValuation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = folioNo.hashCode()
        result = 31 * result + openQty.hashCode()
        result = 31 * result + availableUnits.hashCode()
        result = 31 * result + currentValuation.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClientHoldingData(folioNo=$folioNo, openQty=$openQty, availableUnits=$availableUnits, currentValuation=$currentValuation)"
    }


    public companion object CREATOR : Parcelable.Creator<ClientHoldingData> {
        override fun createFromParcel(parcel: Parcel): ClientHoldingData {
            // The !! throws NullPointerException if the parcel holds a null string where folioNo
            // is expected. The three doubles follow in written order.
            return ClientHoldingData(
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(parcelSize: Int): Array<ClientHoldingData?> {
            return arrayOfNulls(parcelSize)
        }
    }

}
